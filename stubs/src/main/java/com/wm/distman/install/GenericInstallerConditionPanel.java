// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

/** A panel with no screen: the host runs it and goes on. */
public abstract class GenericInstallerConditionPanel {
    protected IInstallerAccess installerAccess;

    /** Called by the host before any other call. */
    public void setInstallerAccess(IInstallerAccess installerAccess) {
        this.installerAccess = installerAccess;
    }

    public abstract boolean installExecute();
    public abstract boolean uninstallExecute();
}
