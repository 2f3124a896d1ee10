// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

/** A panel that shows progress while the host runs its work units. */
public abstract class GenericInstallerProgressGroupPanel {
    protected IInstallerAccess installerAccess;
    protected DMPanel topPanel;

    /** Called by the host before any other call; the panel draws on the host's panel. */
    public void setInstallerAccess(IInstallerAccess installerAccess) {
        this.installerAccess = installerAccess;
        topPanel = installerAccess.getPanel();
    }

    public abstract boolean isInstallPanelEnabled();
    public abstract boolean isUninstallPanelEnabled();
    public abstract int getInstallInitialWorkUnits();
    public abstract int getUninstallInitialWorkUnits();
    public abstract boolean installSetupGUI();
    public abstract boolean installSetupConsole();
    public abstract boolean uninstallSetupGUI();
    public abstract boolean uninstallSetupConsole();
    public abstract boolean installExecute();
    public abstract boolean uninstallExecute();
}
