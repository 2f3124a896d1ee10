// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import com.wm.distman.helpers.INetworkHelper;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

/** What the installer host offers its panels. */
public interface IInstallerAccess {
    boolean isConsoleInstall();
    boolean isSilentInstall();
    boolean isEditScriptInstall();
    boolean isInteractiveInstall();
    boolean isInstaller();
    boolean isScriptInstall();
    boolean isImageWriterInstall();
    boolean isWriteImageScriptInstall();
    boolean isNoInstallDir();
    boolean isNonDefaultLocale();

    boolean isFeatureEnabled(String feature);
    void setFeatureEnabled(String owner, String feature);

    Object getInstallVar(String name) throws IllegalAccessException;
    void setInstallVar(String name, String value) throws IllegalAccessException;

    DMPanel getPanel();
    DMLabel getFooterLabel();
    DMButton makeSpinnerButton();
    DMButton getRestoreDefaultsButton();

    ResourceBundle getResourceBundle();
    ResourceBundle getDefaultResourceBundle();
    Locale getLocale();
    ClassLoader getInstallerClassLoader();

    InstallerPanelManager getInstallerPanelManager() throws IllegalAccessException;
    InstallerPersist getInstallerPersist();
    InstallerProductProps getInstallerProductProps();
    SilentInstallManager getSilentInstallManager();
    INetworkHelper createNetworkHelper();

    String getInstallDir();
    File getStandardLocation(String name);

    void addExitListener(InstallerExitListener listener);
    void removeExitListener(InstallerExitListener listener);
    void addGenericUpdateListener(String name, GenericUpdateListener listener);
    void notifyPanelModifiedListeners();
    void registerError(InstallerError error);
    void registerWindowsShortcut(WindowsShortcut shortcut, String[] products);
}
