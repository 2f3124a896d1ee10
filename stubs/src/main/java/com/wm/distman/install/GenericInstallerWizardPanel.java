// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

/** A panel the user fills in and leaves with Next or Back. */
public abstract class GenericInstallerWizardPanel {
    protected IInstallerAccess installerAccess;
    protected DMPanel topPanel;

    /** Called by the host before any other call; the panel draws on the host's panel. */
    public void setInstallerAccess(IInstallerAccess installerAccess) {
        this.installerAccess = installerAccess;
        topPanel = installerAccess.getPanel();
    }

    public abstract boolean isInstallPanelEnabled();
    public abstract boolean isUninstallPanelEnabled();
    public abstract boolean installSetupGUI();
    public abstract boolean installSetupConsole();
    public abstract boolean uninstallSetupGUI();
    public abstract boolean uninstallSetupConsole();
    public abstract boolean installExecute();
    public abstract boolean uninstallExecute();
    public abstract boolean installOkToContinue();
    public abstract boolean uninstallOkToContinue();
    public abstract boolean installOkToPrevious();
    public abstract boolean uninstallOkToPrevious();
}
