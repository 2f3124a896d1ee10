// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import com.wm.distman.helpers.INetworkHelper;
import com.wm.distman.helpers.NetworkHelperException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

/** The host's side of IInstallerAccess: one install or uninstall run, set up by the program that runs the panels. */
public class InstallerAccess implements IInstallerAccess {
    public enum Mode { GUI, CONSOLE, SILENT }

    private final Mode mode;
    private final File installDir;
    private boolean uninstall;
    private boolean recordScript;
    private final Set<String> features = new HashSet<String>(Arrays.asList(
        "setFeatureEnabled", "panelValuesProp", "simpleSilentInstallManager", "restoreDefaultsButton",
        "panelModifiedListener", "makeSpinnerButton", "replaceTilde", "windowsShortcutsClient",
        "installerDialogFocus"));
    private final Map<String, String> installVars = new TreeMap<String, String>();
    private final DMPanel panel = new DMPanel();
    private final DMLabel footerLabel = new DMLabel();
    private final DMButton restoreDefaultsButton = new DMButton("Restore Defaults");
    private ResourceBundle resourceBundle;
    private final InstallerPanelManager panelManager = new InstallerPanelManager();
    private final InstallerPersist persist;
    private InstallerProductProps productProps = new InstallerProductProps(new Properties());
    private final SilentInstallManager silentInstallManager = new SilentInstallManager();
    private final List<InstallerExitListener> exitListeners = new ArrayList<InstallerExitListener>();
    private final List<String> errors = new ArrayList<String>();
    private final List<String> shortcuts = new ArrayList<String>();

    public InstallerAccess(Mode mode, File installDir) {
        this.mode = mode;
        this.installDir = installDir;
        persist = new InstallerPersist(installDir);
        restoreDefaultsButton.setVisible(false);
        InstallerDialog.gui = mode == Mode.GUI;
        InstallerDialog.silent = mode == Mode.SILENT;
    }

    public void setUninstall(boolean uninstall) { this.uninstall = uninstall; }
    public void setRecordScript(boolean recordScript) { this.recordScript = recordScript; }
    public void setResourceBundle(ResourceBundle resourceBundle) { this.resourceBundle = resourceBundle; }
    public void setProducts(Properties products) { productProps = new InstallerProductProps(products); }
    public Map<String, String> getInstallVars() { return installVars; }
    public List<String> getErrors() { return errors; }
    public List<String> getShortcuts() { return shortcuts; }

    /** Tells the exit listeners that the installer is leaving. */
    public void exiting(Object response) {
        for (InstallerExitListener l : new ArrayList<InstallerExitListener>(exitListeners)) {
            l.installerExiting(response);
        }
    }

    public boolean isConsoleInstall() { return mode != Mode.GUI; }
    public boolean isSilentInstall() { return mode == Mode.SILENT; }
    public boolean isEditScriptInstall() { return false; }
    public boolean isInteractiveInstall() { return mode != Mode.SILENT; }
    public boolean isInstaller() { return !uninstall; }
    public boolean isScriptInstall() { return recordScript; }
    public boolean isImageWriterInstall() { return false; }
    public boolean isWriteImageScriptInstall() { return false; }
    public boolean isNoInstallDir() { return installDir == null; }
    public boolean isNonDefaultLocale() { return false; }

    public boolean isFeatureEnabled(String feature) { return features.contains(feature); }

    public void setFeatureEnabled(String owner, String feature) {
        DebugLog.println("host> " + owner + " registers feature " + feature);
    }

    public Object getInstallVar(String name) { return installVars.get(name); }

    public void setInstallVar(String name, String value) {
        if (value == null) {
            installVars.remove(name);
        } else {
            installVars.put(name, value);
        }
    }

    public DMPanel getPanel() { return panel; }
    public DMLabel getFooterLabel() { return footerLabel; }
    public DMButton makeSpinnerButton() { return new DMButton("*"); }
    public DMButton getRestoreDefaultsButton() { return restoreDefaultsButton; }

    public ResourceBundle getResourceBundle() { return resourceBundle; }
    public ResourceBundle getDefaultResourceBundle() { return resourceBundle; }
    public Locale getLocale() { return Locale.getDefault(); }
    public ClassLoader getInstallerClassLoader() { return InstallerAccess.class.getClassLoader(); }

    public InstallerPanelManager getInstallerPanelManager() { return panelManager; }
    public InstallerPersist getInstallerPersist() { return persist; }
    public InstallerProductProps getInstallerProductProps() { return productProps; }
    public SilentInstallManager getSilentInstallManager() { return silentInstallManager; }

    public INetworkHelper createNetworkHelper() {
        return () -> {
            throw new NetworkHelperException("listing active ports is not offered by this host");
        };
    }

    public String getInstallDir() { return installDir == null ? null : installDir.getAbsolutePath(); }

    public File getStandardLocation(String name) {
        return new File(installDir, "panelValuesProps".equals(name) ? "panelValues.properties" : name);
    }

    public void addExitListener(InstallerExitListener listener) {
        if (!exitListeners.contains(listener)) {
            exitListeners.add(listener);
        }
    }

    public void removeExitListener(InstallerExitListener listener) { exitListeners.remove(listener); }

    public void addGenericUpdateListener(String name, GenericUpdateListener listener) {
        DebugLog.println("host> update listener for " + name);
    }

    public void notifyPanelModifiedListeners() { DebugLog.println("host> panel modified"); }

    public void registerError(InstallerError error) { errors.add(error.toString()); }

    public void registerWindowsShortcut(WindowsShortcut shortcut, String[] products) {
        shortcuts.add(shortcut + " for " + Arrays.toString(products));
    }
}
