package com.zallador.distman.utils;

import com.wm.distman.helpers.NetworkHelperException;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManGUIUtils;
import com.wm.distman.install.GenericInstallerWizardPanel;
import com.wm.distman.install.IInstallerAccess;
import com.wm.distman.install.InstallerExitListener;
import com.wm.distman.install.InstallerPanelManager;
import com.wm.distman.install.InstallerPanelStore;
import com.wm.distman.install.InstallerPersist;
import com.wm.distman.install.SilentInstallManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * SimplifiedInstallerWizardPanel
 *
 * Base class for simplified installer panels, a subclass of
 * GenericInstallerWizardPanel.
 *
 * Panel writers implement three methods:
 *
 *    beginPanel           - fill in panel elements, return true if the
 *                           panel should be enabled
 *    executePanel         - process panel elements
 *    endPanel             - clean up and report from panel elements
 *                           when the user moves forward or back
 *
 * Panel elements are identified by IDs.  Their values are stored and
 * read back per ID, so that values given in a previous run or in a
 * silent install script can be restored into the panel.
 */

public abstract class SimplifiedInstallerWizardPanel extends GenericInstallerWizardPanel {
    /**
     * keep the ids of the panel elements here, in the order they were added.
     */
    private Vector idVector;
    /**
     * keep id -> prop type here
     **/
    private Hashtable idPropHash;
    /**
     * this is a map of id -> SimplifiedActionListener for each listener
     * we have for particular elements
     */
    private Hashtable listenerHash;

    /**
     * Marks whether the console elements have already been processed
     * during the current execute stage.
     */
    private boolean consoleExecuted;

    /**
     * Cached result of beginPanel; null until the panel has been asked
     * whether it is enabled.
     */
    private Boolean panelEnabled;

    /**
     * this represents the values that the panel had when the defaults
     * were stored.
     *
     * If null, there's no restore defaults button right now
     */
    private Properties defaultProperties;

    /**
     * for those elements with ids that were disabled at the restore defaults
     * point, here is a list of ids
     */
    private Properties disabledProperties;

    /**
     * Registered during installExecute; when the installer exits, the
     * current property values are stored.  It is removed again once
     * installOkToContinue or installOkToPrevious return true.
     */
    private ExitListener exitListener;

    /**
     * Message type codes for displayMessage and simAddMessage.
     */
    public final int ERROR_MESSAGE = 0;
    public final int INFORMATION_MESSAGE = 1;
    public final int WARNING_MESSAGE = 2;
    public final int QUESTION_MESSAGE = 3;
    public final int PLAIN_MESSAGE = -1;
    /**
     * Results of the port checks. PORT_OUT_OF_RANGE is also the code simValidatePorts gives to
     * strings that are not numbers.
     */
    public final int PORT_SUCCESS = 0;
    public final int PORT_OUT_OF_RANGE = 1;
    public final int PORT_IN_USE = 2;

    /**
     * Panels of this type run in console and silent installs as well as in the GUI.
     */
    public boolean isConsoleEnabled() {
        return true;
    }

    public boolean isSilentEnabled() {
        return true;
    }

    /**
     * Registers the installer features and, on the first call only,
     * initializes the element tables.
     **/
    private void initSimplifiedPanel() {
        InstallerUtils.registerFeatures(installerAccess);
        // registerFeatures above runs on every call, but the element tables and stored defaults
        // are created only once. Elements added by an earlier beginPanel survive later calls.
        if (idVector != null) {
            // this has been initialized already...
            return;
        }

        idVector = new Vector();
        idPropHash = new Hashtable();
        listenerHash = new Hashtable();

        defaultProperties = null;
        disabledProperties = null;
    }

    public boolean isInstallPanelEnabled() {
        initSimplifiedPanel();
        if (panelEnabled != null) {
            return panelEnabled.booleanValue();
        }

        // beginPanel runs once. Its answer is cached in panelEnabled and reused by both the
        // install and uninstall checks until setPanelEnabled replaces it.
        boolean enablePanel = beginPanel(true);
        panelEnabled = new Boolean(enablePanel);
        DebugLog.println("SIWP> enablePanel (install)? : " + enablePanel);
        return enablePanel;
    }

    /**
     * Call this if you wish to override the return status of a panel.
     */
    protected void setPanelEnabled(boolean isPanelEnabled) {
        // Overrides the cached beginPanel answer. Both enabled checks then return this value
        // without calling beginPanel again.
        panelEnabled = new Boolean(isPanelEnabled);
    }

    public boolean isUninstallPanelEnabled() {

        // initSimplifiedPanel should be safe to call, since we'll not do
        // anything bad should there already be initialized values
        initSimplifiedPanel();

        if (panelEnabled != null) {
            return panelEnabled.booleanValue();
        }

        boolean enablePanel = beginPanel(false);
        panelEnabled = new Boolean(enablePanel);
        DebugLog.println("SIWP> enablePanel (uninstall)? : " + enablePanel);
        return enablePanel;
    }

    /**
     * This is what we call for the "init" methods that fill in panel stuff.
     * Return true if the panel should be enabled.
     */
    public abstract boolean beginPanel(boolean isInstall);

    /**
     * Called at the execute stage to process the panel elements.
     */

    public abstract void executePanel(boolean isInstall);

    /**
     * Called at either underlying panel movements (clicking "next" or
     * "back".)
     * <p/>
     * Cleanup is done here, reporting back is done here as well.
     * <p/>
     * The boolean returned determines if we may move on to the
     * following panel.
     */
    public abstract boolean endPanel(boolean isInstall, boolean forward);

    /**
     * Adds a text block without a separator.
     */
    public void addTextBlock(String id, String bundleKey, String[] bundleArgs) {
        addTextBlock(id, false, bundleKey, bundleArgs);
    }

    /**
     * Creates a text block identified by the given id using (optional)
     * formatted text specified by bundleKey and bundleArgs arguments,
     * optionally with a separator.
     */
    public void addTextBlock(String id, boolean separator, String bundleKey, String[] bundleArgs) {
        SimplifiedInstallerUtils.addTextBlock(installerAccess, separator,
                                              bundleKey, bundleArgs,
                                              id, idVector, idPropHash);
    }

    /**
     * Add a button, which can be pressed on a panel to perform a function.
     * <p/>
     * Actions to perform should be registered using
     * addSimplifiedActionListener.
     */
    public void addButton(String id, String guiLabelKey, String[] guiLabelArgs,
                          String consoleLabelKey, String[] consoleLabelArgs,
                          boolean consoleDefaultYes) {
        // buttons are not added in non-interactive console installs
        if (!installerAccess.isInteractiveInstall() && installerAccess.isConsoleInstall()) {
            // In a non-interactive console install the button is not added, and its id is not
            // registered here.
            return;
        }

        SimplifiedInstallerUtils.addButton(installerAccess, guiLabelKey, guiLabelArgs,
                                           consoleLabelKey, consoleLabelArgs, consoleDefaultYes,
                                           id, idVector, idPropHash);
    }

    /**
     * Creates a plain text field identified by the given id, without a label.
     */
    public void addTextField(String id) {
        // Defaults are a width of 10, no label and an empty initial text.
        addTextField(id, 10, false, null, null, null, new String[]{""});
    }

    /**
     * Adds a plain text field labelled with the formatted text specified
     * by labelBundleKey and labelBundleArgs arguments.
     * <br>
     * The initial value will be the formatted text specified by
     * initBundleKey and initBundleArgs arguments.
     */
    public void addTextField(String id,
                             String labelBundleKey, String[] labelBundleArgs,
                             String initBundleKey, String[] initBundleArgs) {
        addTextField(id, 10, false, labelBundleKey, labelBundleArgs, initBundleKey, initBundleArgs);
    }

    /**
     * Adds a text field of the given width, otherwise like the version
     * above.
     */
    public void addTextField(String id,
                             int width,
                             String labelBundleKey, String[] labelBundleArgs,
                             String initBundleKey, String[] initBundleArgs) {
        SimplifiedInstallerUtils.addTextField(installerAccess, width,
                                              0, false,
                                              labelBundleKey, labelBundleArgs,
                                              initBundleKey, initBundleArgs,
                                              id, idVector, idPropHash);
    }

    /**
     * Adds a text field labelled with the formatted text specified
     * by labelBundleKey and labelBundleArgs arguments.
     * The initial value will be the formatted text specified by
     * initBundleKey and initBundleArgs arguments.
     * <br>
     * Use width to specify the width of the field in characters.
     */
    public void addTextField(String id,
                             int width, boolean password,
                             String labelBundleKey, String[] labelBundleArgs,
                             String initBundleKey, String[] initBundleArgs) {
        SimplifiedInstallerUtils.addTextField(installerAccess, width,
                                              0, password,
                                              labelBundleKey, labelBundleArgs,
                                              initBundleKey, initBundleArgs,
                                              id, idVector, idPropHash);
    }

    /**
     * Adds a text field displaying multiple lines.
     */
    public void addTextField(String id,
                             int width, int height,
                             String labelBundleKey, String[] labelBundleArgs,
                             String initBundleKey, String[] initBundleArgs) {
        SimplifiedInstallerUtils.addTextField(installerAccess, width,
                                              height, false,
                                              labelBundleKey, labelBundleArgs,
                                              initBundleKey, initBundleArgs,
                                              id, idVector, idPropHash);
    }

    /**
     * Adds a file chooser without a label.
     */
    public void addFileChooser(String id,
                               boolean files, boolean dirs,
                               String initBundleKey, String[] initBundleArgs) {
        addFileChooser(id, files, dirs, null, null, initBundleKey, initBundleArgs);
    }

    /**
     * Adds a file chooser labelled with the formatted text specified
     * by labelBundleKey and labelBundleArgs arguments.
     * The initial value will be the formatted text specified by
     * initBundleKey and initBundleArgs arguments.
     */
    public void addFileChooser(String id,
                               boolean files, boolean dirs,
                               String labelBundleKey, String[] labelBundleArgs,
                               String initBundleKey, String[] initBundleArgs) {
        SimplifiedInstallerUtils.addFileChooser(installerAccess, files, dirs,
                                                labelBundleKey, labelBundleArgs,
                                                initBundleKey, initBundleArgs,
                                                id, idVector, idPropHash);
    }

    /**
     * Sets the text of the field identified by id to the formatted text
     * specified by messageKey and messageArgs.
     */
    public void setText(String id, String messageKey, String[] messageArgs) {
        SimplifiedInstallerUtils.setText(installerAccess, messageKey, messageArgs,
                                         id, idVector, idPropHash);
    }

    public String getText(String id) {
        return SimplifiedInstallerUtils.getText(installerAccess, id, idVector,
                                                idPropHash);
    }

    public boolean installSetupGUI() {
        setupUI(true);

        // print out the tree components if requested...
        if (installerAccess.isFeatureEnabled("debugComponentTree")) {
            DistManGUIUtils.debugComponentTree(installerAccess.getPanel());
        }

        // Once the elements exist, values from a silent install script are read into them.
        readValues(true);
        return true;
    }

    public boolean installSetupConsole() {
        setupUI(true);
        readValues(true);
        return true;
    }

    public boolean uninstallSetupGUI() {
        // Uninstall setup adds the elements but reads no values.
        setupUI(false);
        return true;
    }

    public boolean uninstallSetupConsole() {
        setupUI(false);
        return true;
    }

    private boolean setupUI(boolean install) {
        if (!installerAccess.isConsoleInstall()) {
            // GUI components are cleared first so that a repeated setup does not add the elements
            // twice. A console install has no panel to clear.
            topPanel.removeAll();
        }
        SimplifiedInstallerUtils.addElements(installerAccess, idVector, idPropHash, listenerHash);

        return true;
    }

    public boolean installOkToContinue() {
        // the user clicked "next": store the current values first
        SimpleLog.println("SIWP> installOkToContinue: storeValues");
        // Values are written and stored before the actions run and before endPanel. They are kept
        // even when the panel then refuses to move on.
        writePanelValues();
        storeValues();

        // the console doesn't have activate*Actions...
        if (!installerAccess.isConsoleInstall()) {
            // These actions are activated only outside the console. A false result returns at
            // once, without calling endPanel.
            if (!SimplifiedInstallerUtils.activateSimplifiedActions(installerAccess, idVector, idPropHash,
                                                                    listenerHash, true)) {
                return false;
            }
        }

        DebugLog.println("SIWP> installOkToContinue: endPanel ()");
        boolean okValue = endPanel(true, true);
        // endPanel has already run, but a failed message or port check still vetoes moving on.
        // Pending messages are answered interactively only in a console install that is not
        // silent.
        if (!SimplifiedInstallerUtils.checkMsgsAndPorts(installerAccess, idVector,
                                                        installerAccess.isConsoleInstall() &&
                                                        !installerAccess.isSilentInstall (), null, idPropHash)) {
            okValue = false;
        }

        // The exit listener stays registered while the panel refuses to move on, so values are
        // still stored if the installer quits from here.
        if (okValue) {
            removeExitListener();
        }

        return okValue;
    }

    public boolean uninstallOkToContinue() {
        // Here, actions are activated in console installs as well, unlike the install path.
        if (!SimplifiedInstallerUtils.activateSimplifiedActions(installerAccess, idVector, idPropHash,
                                                                listenerHash, true)) {
            return false;
        }

        DebugLog.println("SIWP> uninstallOkToContinue: endPanel ()");
        boolean okValue = endPanel(false, true);
        // Messages are answered interactively in any console uninstall, silent or not.
        if (!SimplifiedInstallerUtils.checkMsgsAndPorts(installerAccess, idVector,
                                                        installerAccess.isConsoleInstall(), null, idPropHash)) {
            okValue = false;
        }
        return okValue;
    }

    public boolean installOkToPrevious() {
        // the user clicked "back": store the current values first
        storeValues();

        DebugLog.println("SIWP> installOkToPrevious: endPanel ()");
        boolean okValue = endPanel(true, false);
        // Pending messages are cleared whether or not endPanel allows the move back.
        SimplifiedInstallerUtils.clearMsgs();

        if (okValue) {
            removeExitListener();
        }

        return okValue;
    }

    public boolean uninstallOkToPrevious() {
        DebugLog.println("SIWP> uninstallOkToPreviou: endPanel ()");
        // Nothing is stored when moving back during an uninstall.
        boolean okValue = endPanel(false, false);
        SimplifiedInstallerUtils.clearMsgs();
        return okValue;
    }

    /**
     * Execute stage of the install: enables restore defaults, registers the
     * exit listener, restores saved values (before or after executePanel,
     * depending on the panel flag) and processes the console elements.
     */
    public boolean installExecute() {
        // This runs before executePanel, so defaults captured through simStoreDefaults during this
        // execute only enable the restore defaults button on a later execute of the panel.
        enableRestoreDefaults();
        addExitListener();

        // Reset so that executeConsole processes the console elements once in this stage. This
        // holds whether it is called from executePanel or below; a second call does nothing.
        consoleExecuted = false;

        if (isPanelFlagSet("SimplifiedRestoreSavedValuesBeforeExecuteType")) {
            readValues(false);
        }

        executePanel(true);

        // When this flag is not set, saved values are read after executePanel and replace what
        // executePanel put into the elements. When it is set, they are read first and executePanel
        // has the last word.
        if (!isPanelFlagSet("SimplifiedRestoreSavedValuesBeforeExecuteType")) {
            readValues(false);
        }

        if (installerAccess.isFeatureEnabled("panelModifiedListener")) {
            installerAccess.notifyPanelModifiedListeners();
        }

        // Runs last, after saved values are restored and modification listeners are notified.
        executeConsole();

        return true;
    }

    /**
     * Execute stage of the uninstall.
     */
    public boolean uninstallExecute() {
        enableRestoreDefaults();
        consoleExecuted = false;
        executePanel(false);

        executeConsole();

        return true;
    }

    public void executeConsole() {
        // Console elements are processed at most once per execute stage. The flag is set even in
        // GUI installs, where nothing else happens here.
        if (consoleExecuted) {
            return;
        }
        consoleExecuted = true;
        if (!installerAccess.isConsoleInstall()) {
            return;
        }

        SimplifiedInstallerUtils.consoleElements(installerAccess, idVector, idPropHash, listenerHash);
    }

    /**
     * Writes the panel values (mode 1) into the panel values properties
     * file, merging them with any values already stored there.
     */
    private void writePanelValues() {
        int userInputElementCount =
                SimplifiedInstallerUtils.userInputElementCount(installerAccess, idVector, idPropHash, listenerHash);

        // nothing is worth recording, since they never did anything,
        // or perhaps they had only static elements.
        if (userInputElementCount == 0) {
            // With no user input elements, the panel values file is neither read nor written.
            return;
        }

        try {
            SimpleLog.println("SIWP> storeValues for panelValues");
            // The file is used only when both features are enabled, in an installer that has an
            // install directory.
            if (installerAccess.isFeatureEnabled("panelValuesProp") &&
                installerAccess.isFeatureEnabled("simpleSilentInstallManager") &&
                installerAccess.isInstaller() && !installerAccess.isNoInstallDir()) {
                File panelValuesFile = installerAccess.getStandardLocation("panelValuesProps");
                SimpleLog.println(new String[]{"SIWP> use file ", panelValuesFile.getAbsolutePath()});

                // always prefer reading before writing, so modifications
                // don't just overwrite
                Properties props = new Properties();

                // An existing file is read first and merged, so values already recorded there,
                // such as those from other panels, are kept.
                if (panelValuesFile.exists()) {
                    SimpleLog.println("SIWP> read exisiting panelValuesProp");
                    SilentInstallManager sim = new SilentInstallManager();
                    try (FileInputStream in = new FileInputStream(panelValuesFile)) {
                        props = sim.processSilentProperties(in);
                    }
                }

                // Mode 1 is the mode that readValues uses for silent install scripts, so this file
                // holds values in script form.
                props = SimplifiedInstallerUtils.storeValues(installerAccess, idVector,
                                                             idPropHash,
                                                             SimplifiedInstallerUtils.SILENT_VALUES_TYPE,
                                                             props);

                SimpleLog.println(new String[]{"SIWP> properties now contain ",
                                  Integer.toString(props.size()), " keys"});
                SilentInstallManager sim = new SilentInstallManager();
                sim.setSilentProperties(props);
                sim.setWriteFilename(panelValuesFile.getAbsolutePath());
                sim.writeScript();
            }
        }
        catch (IOException ioe) {
            // An I/O failure is only logged and does not stop the panel from moving on.
            SimpleLog.println(new String[]{"SIWP> writePanelValues IO Exception ", ioe.getMessage()});
        }
    }

    /**
     * A private method - sets up the defaultProperties and disabledProperties
     * structures so that we can recall our defaults.
     */
    private void storeDefaults() {
        SimpleLog.println("SIWP> storeDefaults");
        int userInputElementCount =
                SimplifiedInstallerUtils.userInputElementCount(installerAccess, idVector, idPropHash, listenerHash);

        // nothing is worth recording, since they never did anything,
        // or perhaps they had only static elements.
        if (userInputElementCount == 0) {
            // With no user input elements, defaultProperties is left as it was. If it is still
            // null, no restore defaults function is offered.
            return;
        }

        defaultProperties = new Properties();
        SimpleLog.println("SIWP> storeValues for defaults");
        SimplifiedInstallerUtils.storeValues(installerAccess, idVector, idPropHash,
                                             SimplifiedInstallerUtils.SILENT_VALUES_TYPE, defaultProperties);
        SimpleLog.println("SIWP> storeValues for enabled defaults");
        // Records which elements were disabled at this point, so restoring defaults can bring back
        // their disabled state too.
        disabledProperties = SimplifiedInstallerUtils.storeOrRetrieveProperties(installerAccess, idVector, idPropHash,
                                                                                true,
                                                                                new String[]{"disable"},
                                                                                null);
    }

    /**
     * A private method - makes restore defaults button get enabled,
     * and adds the listener to make work the restore defaults function.
     */
    private void enableRestoreDefaults() {

        // There is nothing to restore until storeDefaults has captured values.
        if (defaultProperties == null) {
            return;
        }

        SimplifiedInstallerRestoreDefaultsListener sirdl =
                new SimplifiedInstallerRestoreDefaultsListener(installerAccess,
                                                               idVector, idPropHash,
                                                               defaultProperties,
                                                               disabledProperties);
        // check installerAccess for restoreDefaultsButton visible
        if (installerAccess.isFeatureEnabled("restoreDefaultsButton")) {
            // The console has no button, so the listener is registered as a generic
            // "restoreDefaults" update instead.
            if (installerAccess.isConsoleInstall()) {
                installerAccess.addGenericUpdateListener("restoreDefaults", sirdl);
            }
            else {
                SimpleLog.println("SIWP> make restoreDefaults Button visible");
                SimplifiedInstallerUtils.enableDefaultsButton(installerAccess.getRestoreDefaultsButton(), sirdl);
            }
        }
    }

    /**
     * A private method - reads the values into the panel elements, either
     * from the script (silent install) or from the stored panel values.
     */
    private void readValues(boolean readDataFromScript) {
        SimpleLog.println(new String[]{"SIWP> readValues: readDataFromScript? ", Boolean.toString(readDataFromScript)});
        // do not read values for image creation ..
        if (installerAccess.isImageWriterInstall() ||
            installerAccess.isFeatureEnabled("imageScript") &&
            installerAccess.isWriteImageScriptInstall()) {
            // do nothing here ..
        }
        else {
            if (readDataFromScript) {
                // Script values are read only in a silent install. In other installs the setup
                // stage restores nothing.
                if (installerAccess.isSilentInstall()) {
                    // this should only happen during script install ...
                    readValues(SimplifiedInstallerUtils.SILENT_VALUES_TYPE);
                }
            }
            else {
                // Stored values are read in the order volatile, universal, persistent.
                // Each is read only when the current panel store carries the matching flag, so
                // where sources overlap this order decides which is read last.
                if (SimplifiedInstallerUtils.storePanelValues(installerAccess)) {
                    // retrieve stored values of type volatile
                    if (simplifiedPersistentMode(SimplifiedInstallerUtils.VOLATILE_VALUES_TYPE)) {
                        readValues(SimplifiedInstallerUtils.VOLATILE_VALUES_TYPE);
                    }
                    // retrieve stored values of type universal
                    if (simplifiedPersistentMode(SimplifiedInstallerUtils.UNIVERSAL_VALUES_TYPE)) {
                        readValues(SimplifiedInstallerUtils.UNIVERSAL_VALUES_TYPE);
                    }
                    // retrieve stored values of type persistent
                    if (simplifiedPersistentMode(SimplifiedInstallerUtils.PERSISTENT_VALUES_TYPE)) {
                        readValues(SimplifiedInstallerUtils.PERSISTENT_VALUES_TYPE);
                    }
                }
            }
        }
    }

    /**
     * Reads the values into all the elements from the appropriate datasource,
     * ignoring simplified events while doing so.
     */
    private void readValues(int dataSource) {
        // Events are suppressed so that listeners are not fired by values set during the restore.
        SimplifiedInstallerUtils.setIgnoreSimplifiedEvents(true);
        SimplifiedInstallerUtils.readValues(installerAccess, idVector, idPropHash, dataSource, null);
        SimplifiedInstallerUtils.setIgnoreSimplifiedEvents(false);
    }

    /**
     * A private method - store to install variables
     */
    private void storeValues() {
        // do not store values for image creation ..
        if (installerAccess.isImageWriterInstall() ||
            installerAccess.isFeatureEnabled("imageScript") &&
            installerAccess.isWriteImageScriptInstall()) {
            return;
        }

        if (SimplifiedInstallerUtils.storePanelValues(installerAccess)) {
            // store panelValues either as volatile, or as universal
            // and persistent
            if (simplifiedPersistentMode(SimplifiedInstallerUtils.VOLATILE_VALUES_TYPE)) {
                storeValues(SimplifiedInstallerUtils.VOLATILE_VALUES_TYPE);
            }
            else {
                storeValues(SimplifiedInstallerUtils.UNIVERSAL_VALUES_TYPE);
                storeValues(SimplifiedInstallerUtils.PERSISTENT_VALUES_TYPE);

                InstallerPersist installerPersist =
                        installerAccess.getInstallerPersist();

                try {
                    installerPersist.writeOutProps();
                }
                catch (IOException ioe) {
                    // A write failure is only logged as a warning.
                    SimpleLog.warning("SIWP> could not write out panel properties: ", ioe.getMessage());
                }
            }
        }

        // For script installs the values are also stored as silent values, regardless of the
        // persistence modes above.
        if (installerAccess.isScriptInstall()) {
            storeValues(SimplifiedInstallerUtils.SILENT_VALUES_TYPE);
        }
    }

    private void storeValues(int mode) {
        SimpleLog.println(new String[]{"SIWP> storeValues mode ", Integer.toString(mode)});
        SimplifiedInstallerUtils.storeValues(installerAccess, idVector, idPropHash, mode, false, null);
    }

    /**
     * Displays a message dialog of the given type.
     */
    public void displayMessage(int type, String messageKey, String[] messageArgs) {
        SimplifiedInstallerUtils.displayMessage(installerAccess, type, messageKey, messageArgs);
    }

    /**
     * Displays a plain message dialog box.
     */
    public void displayPlainMessage(String messageKey, String[] messageArgs) {
        SimplifiedInstallerUtils.displayPlainMessage(installerAccess, messageKey, messageArgs);
    }

    /**
     * Displays an information message dialog box.
     */
    public void displayInformationMessage(String messageKey, String[] messageArgs) {
        SimplifiedInstallerUtils.displayInformationMessage(installerAccess, messageKey, messageArgs);
    }

    /**
     * Displays an error message dialog box.
     */
    public void displayErrorMessage(String messageKey, String[] messageArgs) {
        SimplifiedInstallerUtils.displayErrorMessage(installerAccess, messageKey, messageArgs);
    }

    /**
     * Displays a warning message dialog box.
     */
    public void displayWarningMessage(String messageKey, String[] messageArgs) {
        SimplifiedInstallerUtils.displayWarningMessage(installerAccess, messageKey, messageArgs);
    }

    /**
     * Displays a yes/no question dialog box.
     */
    public boolean displayYesNo(boolean defaultYes, String messageKey, String[] messageArgs) {
        return SimplifiedInstallerUtils.displayYesNo(installerAccess, defaultYes, messageKey, messageArgs);
    }

    /**
     * Displays a yes/no/cancel question dialog box.
     */
    public int displayYesNoCancel(int defaultButton, String messageKey, String[] messageArgs) {
        return SimplifiedInstallerUtils.displayYesNoCancel(installerAccess, defaultButton, messageKey, messageArgs);
    }

    /**
     * Sets an install variable that can be accessed globally.
     */
    public void setGlobalVar(String name, String value) {
        try {
            // A refused write is only logged; the caller gets no signal.
            installerAccess.setInstallVar(name, value);
        }
        catch (IllegalAccessException iae) {
            DebugLog.println("SIPG> WARNING: setInstallVar of " + name + " threw a IllegalAccessException: " + iae);
        }
    }

    public Object getGlobalVar(String name) {
        try {
            return installerAccess.getInstallVar(name);
        }
        catch (IllegalAccessException iae) {
            // When access is refused, null is returned after logging.
            DebugLog.println("SIPG> WARNING: getInstallVar of " + name + " threw a IllegalAccessException: " + iae);
        }
        return null;
    }

    /**
     * Add the SimplifiedActionListener to the element with the given id.
     */
    public void addSimplifiedActionListener(String id, SimplifiedActionListener sal) {
        SimplifiedInstallerUtils.addListener(id, idVector, idPropHash, listenerHash, sal);
    }

    public void removeSimplifiedActionListener(String id, SimplifiedActionListener sal) {
        SimplifiedInstallerUtils.removeListener(id, idVector, idPropHash, listenerHash, sal);
    }

    /**
     * Creates a check box identified by the given id, without a label.
     */
    public void addCheckBox(String id) {
        // Defaults are a horizontal layout, not exclusive, with no selection allowed.
        addCheckBox(id, false, false, true, null, new String[]{""});
    }

    /**
     * Creates a check box identified by the given id, using (optional)
     * formatted text specified by labelKey and labelArgs arguments.
     */
    public void addCheckBox(String id, String labelKey, String[] labelArgs) {
        addCheckBox(id, false, false, true, labelKey, labelArgs);
    }

    /**
     * Creates a check box, optionally exclusive.
     */
    public void addCheckBox(String id, boolean exclusive,
                            String labelKey, String[] labelArgs) {
        SimplifiedInstallerUtils.addCheckBox(installerAccess, false, exclusive, true,
                                             labelKey, labelArgs, id, idVector, idPropHash);
    }

    /**
     * Creates a check box, optionally exclusive, and whether no selection
     * is allowed.
     */
    public void addCheckBox(String id, boolean exclusive, boolean allowNone,
                            String labelKey, String[] labelArgs) {
        SimplifiedInstallerUtils.addCheckBox(installerAccess, false, exclusive, allowNone,
                                             labelKey, labelArgs, id, idVector, idPropHash);
    }

    /**
     * Creates a check box with vertical or horizontal layout, optionally
     * exclusive, and whether no selection is allowed.
     */
    public void addCheckBox(String id, boolean vertical, boolean exclusive, boolean allowNone,
                            String labelKey, String[] labelArgs) {
        SimplifiedInstallerUtils.addCheckBox(installerAccess, vertical, exclusive, allowNone,
                                             labelKey, labelArgs, id, idVector, idPropHash);
    }

    /**
     * Creates a non-editable drop-down menu of choices identified by the
     * given id.
     */
    public void addComboBox(String id, String messageKey, String[] messageArgs) {
        // The combo box is non-editable and has no console label key.
        SimplifiedInstallerUtils.addComboBox(installerAccess, false, messageKey, messageArgs,
                                             null, new String[]{""},
                                             id, idVector, idPropHash);
    }

    /**
     * Creates a non-editable drop-down menu of choices with a console label.
     */
    public void addComboBox(String id, String guiLabelKey, String[] guiLabelArgs,
                            String consoleKey, String[] consoleArgs) {
        SimplifiedInstallerUtils.addComboBox(installerAccess, false, guiLabelKey, guiLabelArgs,
                                             consoleKey, consoleArgs,
                                             id, idVector, idPropHash);
    }

    /**
     * Creates a drop-down menu of choices, optionally editable, with a
     * console label.
     */
    public void addComboBox(String id, boolean editable,
                            String guiLabelKey, String[] guiLabelArgs,
                            String consoleKey, String[] consoleArgs) {
        SimplifiedInstallerUtils.addComboBox(installerAccess, editable, guiLabelKey, guiLabelArgs,
                                             consoleKey, consoleArgs,
                                             id, idVector, idPropHash);
    }

    /**
     * Adds a new index to the element identified by the specified id, using
     * the formatted text specified by bundleKey and bundleArgs arguments.
     * The description is the formatted text specified by descrKey and
     * descrArgs arguments.
     */
    public void addIndex(String id,
                         String bundleKey, String[] bundleArgs,
                         String descrKey, String[] descrArgs) {
        SimplifiedInstallerUtils.addIndex(installerAccess, bundleKey, bundleArgs,
                                          descrKey, descrArgs,
                                          id, idVector, idPropHash);
    }

    /**
     * Adds one index per bundle key, with the matching description key
     * where one is given.
     */
    public void addIndexes(String id,
                           String[] bundleKeys, String[] descrKeys) {
        // A null array adds nothing.
        if (bundleKeys == null) {
            return;
        }
        for (int i = 0; i < bundleKeys.length; i++) {
            // descrKeys may be null or shorter than bundleKeys, and keys beyond its end get no
            // description. With 3 bundle keys and 2 description keys, the third index has no
            // description.
            if ((descrKeys != null) && (i < descrKeys.length)) {
                addIndex(id, bundleKeys[i], null,
                         descrKeys[i], null);
            }
            else {
                addIndex(id, bundleKeys[i], null,
                         null, null);
            }
        }
    }

    public void addIndex(String id, String labelKey, String[] labelArgs) {
        addIndex(id, labelKey, labelArgs, null, null);
    }

    public void addIndexes(String id, String[] bundleKeys) {
        if (bundleKeys == null) {
            return;
        }
        for (int i = 0; i < bundleKeys.length; i++) {
            addIndex(id, bundleKeys[i], null, null, null);
        }
    }

    /**
     * clears out the indexes for the element identified with the specified id
     */
    public void clearIndex(String id) {
        SimplifiedInstallerUtils.clearIndex(installerAccess, id, idVector, idPropHash);
    }

    /**
     * same as clearIndex
     */
    public void clearIndexes(String id) {
        SimplifiedInstallerUtils.clearIndex(installerAccess, id, idVector, idPropHash);
    }
    
    /**
     * Removes the given index from the element identified by the specified id.
     */
    public void removeIndex(String id, int index) {
        SimplifiedInstallerUtils.removeIndex(installerAccess, index, id, idVector, idPropHash);
    }

    /**
     * Returns the first selected index of the element, or -1 if no indexes
     * were returned.
     */
    public int getIndex(String id) {
        int[] indexes = getIndexes(id);
        // A null result from getIndexes is reported as -1.
        if (indexes == null) {
            return -1;
        }
        return indexes[0];
    }

    /**
     * Returns the selected indexes of the element.
     */
    public int[] getIndexes(String id) {
        return SimplifiedInstallerUtils.getIndexes(installerAccess, id, idVector, idPropHash);
    }

    /**
     * get the text corresponding to the index.
     */
    public String getIndexText(String id, int index) {
        return SimplifiedInstallerUtils.getIndexText(installerAccess, index, id, idVector, idPropHash);
    }

    /**
     * sets (checks) the index.
     */
    public void setIndex(String id, int index) {
        setIndex(id, index, true);
    }

    /**
     * sets the index, checking or unchecking it.
     */
    public void setIndex(String id, int index, boolean check) {
        SimplifiedInstallerUtils.setIndex(installerAccess, index, check,
                                          id, idVector, idPropHash);
    }

    /**
     * sets the text label of one index.
     */
    public void setIndexText(String id, int index,
                             String labelKey, String[] labelArgs) {
        SimplifiedInstallerUtils.setIndexText(installerAccess, index, labelKey, labelArgs,
                                              id, idVector, idPropHash);
    }

    /**
     * Get the size (number of indexes) of the element.
     */
    public int getSize(String id) {
        return SimplifiedInstallerUtils.getSize(installerAccess, id, idVector, idPropHash);
    }

    public void addSeparator() {
        SimplifiedInstallerUtils.addSeparator(installerAccess, idVector, idPropHash);
    }

    /**
     * Adds a separator with the given id.
     */
    public void addSeparator(String id) {
        SimplifiedInstallerUtils.addSeparator(installerAccess, id, idVector, idPropHash);
    }

    /**
     * Turns the busy cursor on or off.
     */
    public void setBusyCursor(boolean busy) {
        SimplifiedInstallerUtils.setBusyCursor(installerAccess, busy, idVector, idPropHash);
    }

    /**
     * Sets a display property of the element with the given id.
     */
    public void setDisplayProp(String id, String prop, String val) {
        SimplifiedInstallerUtils.setDisplayProp(installerAccess, prop, val, id, idVector, idPropHash);
    }

    /**
     * method to split up the panels of a particular simplified installer.
     */
    public void addPanel() {
        // The default weight is 0 and the panel is not scrollable.
        addPanel(0, false);
    }

    /**
     * method to split up the panels of a particular simplified installer,
     * but with a weighting factor to determine the vertical space this panel
     * should take up.
     */
    public void addPanel(double weighty) {
        addPanel(weighty, false);
    }

    /**
     * method to split up the panels of a particular simplified installer,
     * but with a weighting factor to determine the vertical space this panel
     * should take up, and if it's scrollable or not.
     */
    public void addPanel(double weighty, boolean scrollable) {
        SimplifiedInstallerUtils.addPanel(installerAccess, weighty, scrollable, idVector, idPropHash);
    }

    /**
     * enables or disables the whole element.
     */
    public void setEnabled(String elementId, boolean enable) {
        // An index of -1 addresses the whole element.
        setEnabled(elementId, -1, enable);
    }

    /**
     * just like the above, but with indexes; -1 affects the whole element.
     */
    public void setEnabled(String elementId, int index, boolean enable) {
        SimplifiedInstallerUtils.setEnabled(installerAccess, index, enable, elementId, idVector, idPropHash);
    }

    /**
     * Sets the label text of the element with the given id.
     */
    public void setLabelText(String elementId, String messageKey, String[] messageArgs) {
        SimplifiedInstallerUtils.setLabelText(installerAccess, messageKey, messageArgs,
                                              elementId, idVector, idPropHash);
    }

    private boolean isPanelFlagSet(String flag) {
        InstallerPanelManager panelManager = null;
        InstallerPanelStore panelStore = null;

        try {
            panelManager = installerAccess.getInstallerPanelManager();
        }
        catch (IllegalAccessException iae) {
            DebugLog.println("SIWP> illegal access trying to get installer panel manager!");
            return false;
        }

        // Without a panel manager no flag counts as set, so callers take their default path.
        if (panelManager == null) {
            return false;
        }

        panelStore = panelManager.currentInstallerPanelStore();
        // Flags are read from the current panel store, so the answer is per panel.
        if (panelStore.isFlagType(flag)) {
            return true;
        }

        return false;
    }

    private boolean simplifiedPersistentMode(int modeToCheck) {
        InstallerPanelManager panelManager = null;
        InstallerPanelStore panelStore = null;

        try {
            panelManager = installerAccess.getInstallerPanelManager();
        }
        catch (IllegalAccessException iae) {
            DebugLog.println("SIWP> illegal access trying to get installer panel manager!");
            return false;
        }

        if (panelManager == null) {
            return false;
        }

        panelStore = panelManager.currentInstallerPanelStore();

        // Each mode maps to its panel store flag. Any other mode, including SILENT_VALUES_TYPE,
        // gives false.
        if (modeToCheck == SimplifiedInstallerUtils.UNIVERSAL_VALUES_TYPE) {
            if (panelStore.isFlagType("SimplifiedUniversalValuesType")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (modeToCheck == SimplifiedInstallerUtils.VOLATILE_VALUES_TYPE) {
            if (panelStore.isFlagType("SimplifiedVolatileValuesType")) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (modeToCheck == SimplifiedInstallerUtils.PERSISTENT_VALUES_TYPE) {
            if (panelStore.isFlagType("SimplifiedPersistentValuesType")) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            // all the options run dry
            return false;
        }
    }

    /**
     * get at the locale string.
     */
    public String getString(String keyValue, String[] placeholderValues) {
        return SimplifiedInstallerUtils.resolveString(installerAccess, keyValue, placeholderValues);
    }

    /**
     * validates a port in the range 1024 - 65535 and returns one of
     * PORT_SUCCESS, PORT_OUT_OF_RANGE or PORT_IN_USE.
     */
    public int simValidatePort(int portNum) throws NetworkHelperException {
        int[] retInts = SimplifiedInstallerUtils.validatePorts(installerAccess, null,
                                                               InstallerUtils.VALIDATE_PORT_START,
                                                               InstallerUtils.VALIDATE_PORT_END,
                                                               new int[]{portNum});
        // A single port is passed in, so its result is at index 0.
        return retInts[0];
    }

    /**
     * just like the int version
     */
    public int simValidatePort(String portNum) throws NetworkHelperException {
        // The default range is 1024 to 65535, the same as the int version.
        return simValidatePort(InstallerUtils.VALIDATE_PORT_START, InstallerUtils.VALIDATE_PORT_END,
                               portNum);
    }

    /**
     * Same idea, but with a given port range.
     */
    public int simValidatePort(int beginPort, int endPort, int portNum) throws NetworkHelperException {
        int[] retInts = SimplifiedInstallerUtils.validatePorts(installerAccess, null,
                                                               beginPort, endPort,
                                                               new int[]{portNum});
        return retInts[0];
    }

    /**
     * just like the int version
     */
    public int simValidatePort(int beginPort, int endPort, String portNum) throws NetworkHelperException {
        int[] retInts = simValidatePorts(beginPort, endPort, new String[]{portNum});
        return retInts[0];
    }

    /**
     * validates several ports in the range 1024 - 65535.
     */
    public int[] simValidatePorts(int[] portNums) throws NetworkHelperException {
        return SimplifiedInstallerUtils.validatePorts(installerAccess, null,
                                                      InstallerUtils.VALIDATE_PORT_START,
                                                      InstallerUtils.VALIDATE_PORT_END,
                                                      portNums);
    }

    /**
     * just like the int[] version
     */
    public int[] simValidatePorts(String[] portNums) throws NetworkHelperException {
        return simValidatePorts(InstallerUtils.VALIDATE_PORT_START, InstallerUtils.VALIDATE_PORT_END,
                                portNums);
    }

    /**
     * validates several ports in the given range.
     */
    public int[] simValidatePorts(int beginPort, int endPort, int[] portNums) throws NetworkHelperException {
        return SimplifiedInstallerUtils.validatePorts(installerAccess, null,
                                                      beginPort, endPort,
                                                      portNums);
    }

    /**
     * validates several ports in the given range; entries that are not
     * numbers are reported as PORT_OUT_OF_RANGE.
     */
    public int[] simValidatePorts(int beginPort, int endPort, String[] portNums) throws NetworkHelperException {
        // One flag per port string, set to PORT_OUT_OF_RANGE until the string parses as an int.
        // Only flagged slots override the validator's answers below.
        int[] badStrings = new int[portNums.length];
        for (int i = 0; i < badStrings.length; i++) {
            badStrings[i] = PORT_OUT_OF_RANGE;
            try {
                Integer.parseInt(portNums[i]);
            }
            catch (NumberFormatException nfe) {
                SimpleLog.println(new String[]{"SIWP> ", portNums[i], " is not a number: ", nfe.getMessage()});
                continue;
            }
            badStrings[i] = PORT_SUCCESS;
        }
        int[] responses = SimplifiedInstallerUtils.validatePorts(installerAccess, null,
                                                                 beginPort, endPort,
                                                                 SimplifiedInstallerUtils.stringsToInts(portNums));
        // A port string that failed to parse keeps PORT_OUT_OF_RANGE, replacing whatever the
        // validator reported for that slot. For {"8080", "x"} the second response is forced to
        // PORT_OUT_OF_RANGE and the first is left as validated.
        for (int i = 0; i < badStrings.length; i++) {
            if (badStrings[i] != PORT_SUCCESS) {
                responses[i] = badStrings[i];
            }
        }
        return responses;
    }

    /**
     * Adds either a yes/no message or an error message.
     */
    public void simAddMessage(boolean yesNo, String messageKey, String[] messageArgs) {
        simAddMessage(yesNo, true, messageKey, messageArgs);
    }

    public void simAddMessage(boolean yesNo, boolean append,
                              String messageKey, String[] messageArgs) {
        if (yesNo) {
            simAddYesNoMessage(append, messageKey, messageArgs);
        }
        else {
            simAddMessage(ERROR_MESSAGE, append, messageKey, messageArgs);
        }
    }

    /**
     * Adds a yes/no message, appended, with the focus on "yes".
     */
    public void simAddYesNoMessage(String messageKey, String[] messageArgs) {
        simAddYesNoMessage(true, true, false, messageKey, messageArgs);
    }

    /**
     * Adds a yes/no message with the focus on "yes".
     */
    public void simAddYesNoMessage(boolean append,
                                   String messageKey, String[] messageArgs) {
        simAddYesNoMessage(append, true, false, messageKey, messageArgs);
    }

    /**
     * Adds a yes/no message; the focus is set by yesFocus.
     */
    public void simAddYesNoMessage(boolean append, boolean yesFocus,
                                   String messageKey, String[] messageArgs) {
        simAddYesNoMessage(append, yesFocus, false, messageKey, messageArgs);
    }

    /**
     * Adds a yes/no message; the focus is set by yesFocus, and
     * yesPanelReturn gives the panel return for "yes".
     */
    public void simAddYesNoMessage(boolean append, boolean yesFocus,
                                   boolean yesPanelReturn,
                                   String messageKey, String[] messageArgs) {
        // Yes/no messages are always added with ERROR_MESSAGE as their type and the yes/no flag
        // set.
        SimplifiedInstallerUtils.simAddMessage(installerAccess, append,
                                               ERROR_MESSAGE, true,
                                               yesFocus,
                                               yesPanelReturn,
                                               messageKey, messageArgs);
    }

    public void simAddMessage(int messageType, String messageKey, String[] messageArgs) {
        // Typed messages are added with append false by default, while the shorter yes/no variants
        // pass true.
        simAddMessage(messageType, false, messageKey, messageArgs);
    }

    public void simAddMessage(int messageType, boolean append,
                              String messageKey, String[] messageArgs) {
        SimplifiedInstallerUtils.simAddMessage(installerAccess, append,
                                               messageType, false, false, false,
                                               messageKey, messageArgs);
    }

    public void simControlSpinners(boolean start) {
        SimplifiedInstallerUtils.simControlSpinners(installerAccess, start, idVector, idPropHash);
    }

    private void addExitListener() {
        // One listener instance is kept per panel, so the instance removed later is the same one
        // that was added.
        if (exitListener == null) {
            exitListener = new ExitListener(installerAccess);
        }
        exitListener.addExitListener();
    }

    /**
     * stores the panel values when the installer exits
     */
    private class ExitListener implements InstallerExitListener {

        private IInstallerAccess installerAccess;

        public ExitListener(IInstallerAccess installerAccess) {
            this.installerAccess = installerAccess;
        }

        private void addExitListener() {
            installerAccess.addExitListener(this);
        }

        private void removeExitListener() {
            if (installerAccess != null) {
                installerAccess.removeExitListener(this);
            }
        }

        /**
         * Runs the outer storeValues, so the panel values reach the install variables even when
         * the installer is left without pressing next or back.
         */
        public void installerExiting(Object response) {
            SimpleLog.println("SIWP> installer exiting, store values");
            storeValues();
        }
    }

    private void removeExitListener() {
        // There is nothing to remove if installExecute never ran.
        if (exitListener != null) {
            exitListener.removeExitListener();
        }
    }

    /**** SHORTCUT STUFF ****/

    /**
     * Adds a shortcut with this name for the given products.
     */
    public void addShortcut(String[] products,
                            String shortcutKey, String[] shortcutArgs,
                            File targetFile) {
        SimplifiedInstallerUtils.addShortcut(installerAccess, products,
                                             shortcutKey, shortcutArgs,
                                             targetFile);
    }

    /**
     * Adds a shortcut with this name for the given products, in the given
     * folder.
     */
    public void addShortcut(String[] products,
                            String shortcutKey, String[] shortcutArgs,
                            File targetFile,
                            File folderPath) {
        SimplifiedInstallerUtils.addShortcut(installerAccess, products,
                                             shortcutKey, shortcutArgs,
                                             targetFile, folderPath);
    }

    /**
     * Adds a shortcut with this name for the given products, in the given
     * folder, with the given icon.
     */
    public void addShortcut(String[] products,
                            String shortcutKey, String[] shortcutArgs,
                            File targetFile,
                            File folderPath,
                            File iconPathFile, int iconID) {
        SimplifiedInstallerUtils.addShortcut(installerAccess, products,
                                             shortcutKey, shortcutArgs,
                                             targetFile, folderPath,
                                             iconPathFile, iconID);
    }

    /**
     * Adds a shortcut with this name for the given products, with
     * arguments, working directory, description and csidl.
     */
    public void addShortcut(String[] products,
                            String shortcutKey, String[] shortcutArgs,
                            File targetFile,
                            File folderPath,
                            File iconPathFile, int iconID,
                            String args,
                            File workingDirFile,
                            String description,
                            int csidl) {
        SimplifiedInstallerUtils.addShortcut(installerAccess, products,
                                             shortcutKey, shortcutArgs,
                                             targetFile, folderPath,
                                             iconPathFile, iconID,
                                             args, workingDirFile,
                                             description, csidl);
    }

    public void simStoreDefaults() {
        // Public entry for storeDefaults. The captured defaults take effect at the start of the
        // next execute stage.
        storeDefaults();
    }
}
