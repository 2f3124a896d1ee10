package com.zallador.distman.utils;

import com.wm.distman.install.DebugLog;
import com.wm.distman.install.GenericInstallerProgressGroupPanel;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Group panel implementation which simplifies development of code modules which
 * install/uninstall on the following
 * screens: Progress.
 */
public abstract class SimplifiedInstallerProgressGroupPanel extends GenericInstallerProgressGroupPanel
{
    /** List of ids of components added to install panel. */
    private Vector idVector;

    /** Hash table of properties attached to components, keys are string ids, values are Hashtables. */
    private Hashtable idPropHash;

    /** Hash table of group panel listeners. */
    private Hashtable listenerHash;

    /** Flag for whether console options have been executed. */
    private boolean consoleExecuted;

    /**
     * Number of work units for install modules; capturing this value is necessary because
     * sometimes these methods are called several times
     */
    private int numInstallWorkUnits = -1;

    /**
     * Number of work units for uninstall modules; capturing this value is necessary because
     * sometimes these methods are called several times
     */
    private int numUninstallWorkUnits = -1;

    /** Error message dialog. */
    public final int ERROR_MESSAGE = 0;

    /** Information message dialog. */
    public final int INFORMATION_MESSAGE = 1;

    /** Warning message dialog. */
    public final int WARNING_MESSAGE = 2;

    /** Question message dialog. */
    public final int QUESTION_MESSAGE = 3;

    /** Plain message dialog. */
    public final int PLAIN_MESSAGE = -1;

    /**
     * Return whether console execution is enabled.  Defaults to true.
     * @return Whether console execution is enabled.
     */
    public boolean isConsoleEnabled()
    {
        return true;
    }

    /**
     * Return whether silent execution is enabled.  Defaults to true.
     * @return Whether silent execution is enabled.
     */
    public boolean isSilentEnabled()
    {
        return true;
    }

    /**
     * Initialize the simplified installer panel.
     */
    private void initSimplifiedPanel()
    {
        // idVector serves as the "already initialised" marker. It is assigned only after
        // registerFeatures returns, so if registration throws, the next call retries it. The
        // work-unit and enable methods call this before beginPanel, so addTextBlock and setText
        // called from beginPanel get non-null collections.
        if (idVector != null)
        {
            return;
        }

        // register installation features so the other methods succeed
        InstallerUtils.registerFeatures(installerAccess);

        // All three collections are created together and are passed by reference to every
        // SimplifiedInstallerUtils call. Replacing them later drops every id and property recorded
        // so far.
        idVector = new Vector();
        idPropHash = new Hashtable();
        listenerHash = new Hashtable();
    }

    /**
     * Return the number of work units for install mode.
     * @return The number of work units.
     */
    public int getInstallWorkUnits()
    {
        return numInstallWorkUnits;
    }

    /**
     * Return the number of work units for uninstall mode.
     * @return The number of work units.
     */
    public int getUninstallWorkUnits()
    {
        return numUninstallWorkUnits;
    }

    /**
     * Return the number of work units for install mode.  This method assesses the number
     * of work units, and if necessary, sets it to zero; the method must do this at runtime,
     * since the vm installer may attempt to check the number of installation units before
     * the panel has called isEnabled.
     * @return The number of work units.
     */
    public int getInstallInitialWorkUnits()
    {
        initSimplifiedPanel();

        // -1 means "not yet assessed". beginPanel(true) runs only while the count is -1. Any
        // negative result is then stored as 0, so beginPanel is not asked a second time.
        if (numInstallWorkUnits == -1)
        {
            // call begin panel with install set to true
            numInstallWorkUnits = beginPanel(true);
            // modify the default screen to make sure we have a place for text to go
            SimplifiedInstallerUtils.ensureTextBlock(installerAccess, idVector, idPropHash);
            SimpleLog.println(new String[]{"SIPGP> initial work units: ", Integer.toString(numInstallWorkUnits)});
            // If beginPanel returns -1 (or -5), 0 is stored, so the installer is told there are no
            // initial work units.
            if (numInstallWorkUnits <= -1)
            {
                numInstallWorkUnits = 0;
            }
        }

        // anything above -1 is allowed to stand as the number of initial work units
        return numInstallWorkUnits;
    }

    /**
     * Return the number of work units for uninstall mode.  This method assesses the number
     * of work units, and if necessary, sets it to zero; the method must do this at runtime,
     * since the vm installer may attempt to check the number of uninstallation units before
     * the panel has called isEnabled.
     * @return The number of work units.
     */
    public int getUninstallInitialWorkUnits()
    {
        initSimplifiedPanel();

        // This uses the same -1 rule as install mode, applied to beginPanel(false) and
        // numUninstallWorkUnits.
        if (numUninstallWorkUnits == -1)
        {
            // call begin panel with install set to false
            numUninstallWorkUnits = beginPanel(false);
            SimplifiedInstallerUtils.ensureTextBlock(installerAccess, idVector, idPropHash);
            if (numUninstallWorkUnits <= -1)
            {
                numUninstallWorkUnits = 0;
            }
        }
        // anything above -1 is allowed to stand as the number of initial work units
        return numUninstallWorkUnits;
    }

    /**
     * Return whether to add this panel to installation.  This method assesses the number
     * of work units, and if necessary, modifies it; the method must do this at runtime,
     * since the vm installer may call isEnabled before the panel has
     * called isEnabled.  Returns true if the number of work units is positive; negative
     * values are treated as zero.  This method includes some logic to set up the panel
     * appropriately, since later calls to setText would not have succeeded before init.
     * @return True if the number of work units is non-zero.
     */
    public boolean isInstallPanelEnabled()
    {
        initSimplifiedPanel();

        // numInstallWorkUnits is shared with getInstallInitialWorkUnits, so whichever runs first
        // calls beginPanel(true) and ensureTextBlock.
        if (numInstallWorkUnits != -1)
        {
            // After installExecute has counted the units down to 0, this returns false.
            return numInstallWorkUnits != 0;
        }

        // call begin panel with install set to true
        numInstallWorkUnits = beginPanel(true);

        // modify the default screen to make sure we have a place for text to go
        SimplifiedInstallerUtils.ensureTextBlock(installerAccess, idVector, idPropHash);

        // Clamping comes after ensureTextBlock and before the log line, so the log shows the
        // clamped value. Any negative count becomes 0, which disables the panel.
        if (numInstallWorkUnits <= -1)
        {
            numInstallWorkUnits = 0;
        }
        SimpleLog.println(new String[]{"SIPGP> enablePanel (units)? : ", Integer.toString(numInstallWorkUnits)});

        if (numInstallWorkUnits == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Return whether to add this panel to uninstallation.  This method assesses the number
     * of work units, and if necessary, modifies it; the method must do this at runtime,
     * since the vm installer may call isEnabled before the panel has
     * called isEnabled.  Returns true if the number of work units is positive; negative
     * values are treated as zero.  This method includes some logic to set up the panel
     * appropriately, since later calls to setText would not have succeeded before init.
     * @return True if the number of work units is non-zero.
     */
    public boolean isUninstallPanelEnabled()
    {
        initSimplifiedPanel();

        // numUninstallWorkUnits is shared with getUninstallInitialWorkUnits, so whichever runs
        // first calls beginPanel(false) and ensureTextBlock.
        if (numUninstallWorkUnits != -1)
        {
            return numUninstallWorkUnits != 0;
        }

        // call begin panel with install set to false
        numUninstallWorkUnits = beginPanel(false);

        // modify the default screen to make sure we have a place for text to go
        SimplifiedInstallerUtils.ensureTextBlock(installerAccess, idVector, idPropHash);

        if (numUninstallWorkUnits <= -1)
        {
            numUninstallWorkUnits = 0;
        }
        SimpleLog.println(new String[]{"SIPGP> enablePanel (units)? : ", Integer.toString(numUninstallWorkUnits)});

        if (numUninstallWorkUnits == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Called when the panel starts.  May affect the GUI (this method can be
     * expected to be called immediately before installSetupGUI, which is most
     * likely to affect the GUI directly).
     * @param install Whether installation is occurring.
     * @return The number of work units to report.  Returns -1 if they should not be used.
     */
    public abstract int beginPanel(boolean install);

    /**
     * Performs the panel's work; called from the execute methods.
     * @param install Whether installation is occurring.
     * @param workUnits The number of work units left.
     */
    public abstract void executePanel(boolean install, int workUnits);

    /**
     * Add a text block to the panel, without a separator.  The text is resolved from the
     * bundle key with the passed arguments.
     * @param id The text block id.
     * @param bundleKey The key for which to use the value present in the bundle for this label.
     * @param defaultText The arguments used when resolving the bundle text.
     */
    public void addTextBlock(String id, String bundleKey, String[] defaultText)
    {
        SimplifiedInstallerUtils.addTextBlock(installerAccess, false, bundleKey, defaultText, id,
                                              idVector, idPropHash);
    }

    /**
     * Add a text block to the panel, optionally preceded by a separator.  The text is resolved
     * from the bundle key with the passed arguments.
     * @param id The text block id.
     * @param addSeparator Whether to add a separator.
     * @param bundleKey The key for which to use the value present in the bundle for this label.
     * @param defaultText The arguments used when resolving the bundle text.
     */
    public void addTextBlock(String id, boolean addSeparator, String bundleKey,
                             String[] defaultText)
    {
        SimplifiedInstallerUtils.addTextBlock(installerAccess, addSeparator, bundleKey,
                                              defaultText, id, idVector, idPropHash);
    }

    /**
     * Set the text of a block identified by the passed name.
     * @param id The name identifier text block to set.
     * @param bundleKey The key for which to use the value present in the bundle for this label, or null if this is
     * being used for a non-i18n version.
     * @param defaultText The arguments used when resolving the bundle text.
     */
    public void setText(String id, String bundleKey, String[] defaultText)
    {
        SimplifiedInstallerUtils.setText(installerAccess, bundleKey, defaultText, id,
                                         idVector, idPropHash);
    }

    /**
     * Return the text of the identified text element.
     * @param id The name identifier text block to get.
     * @return The text value.
     */
    public String getText(String id)
    {
        return SimplifiedInstallerUtils.getText(installerAccess, id, idVector,
                                                idPropHash);
    }

    /**
     * Creates the panel interfaces comprising the Progress GUI, including the configuration of any message (such as
     * message text areas).  Returns true if successful, otherwise false.  This method has no idea whether the
     * installation is, in fact, 'silent', or not, so the code in this method should be very minimal.
     * @return Whether GUI setup succeeded.
     */
    public boolean installSetupGUI()
    {
        // installSetupGUI and installSetupConsole take the same path. Whether topPanel is cleared
        // depends on isConsoleInstall, not on which of the two methods was called.
        return setupUI(true);
    }

    /**
     * Creates the panel interface comprising the Progress console screen.  Returns true if successful, otherwise
     * false.
     * @return Whether console setup succeeded.
     */
    public boolean installSetupConsole()
    {
        return setupUI(true);
    }

    /**
     * Creates the panel interfaces comprising the Progress GUI, including the configuration of any message (such as
     * message text areas).  Returns true if successful, otherwise false.  This method has no idea whether the
     * installation is, in fact, 'silent', or not, so the code in this method should be very minimal.
     * @return Whether GUI setup succeeded.
     */
    public boolean uninstallSetupGUI()
    {
        return setupUI(false);
    }

    /**
     * Creates the panel interface comprising the Progress screen.  Returns true if successful, otherwise false.
     * @return Whether console setup succeeded.
     */
    public boolean uninstallSetupConsole()
    {
        return setupUI(false);
    }

    /**
     * Private method that creates the GUI or console panel interface.  Returns true if successful, otherwise
     * false.
     * @param install Whether creation for an installation or uninstallation.
     * @return Whether GUI/console setup succeeded.
     */
    private boolean setupUI(boolean install)
    {
        // Only the GUI has a topPanel to clear. It is emptied before addElements rebuilds the
        // elements from idVector, so a repeated setup starts from an empty panel.
        if (!installerAccess.isConsoleInstall())
        {
            topPanel.removeAll();
        }

        // The elements added here are those recorded in idVector and idPropHash, including any
        // added by beginPanel and by ensureTextBlock. Listeners are recorded in listenerHash.
        SimplifiedInstallerUtils.addElements(installerAccess, idVector, idPropHash, listenerHash);

        return true;
    }

    /**
     * Performs the installation work: runs the console elements once, then the panel's
     * executePanel with the remaining work units.
     * @return Whether the installation work was successful or not.
     */
    public boolean installExecute()
    {
        // The console step runs before executePanel. From the second execute call on, it returns
        // at once.
        executeConsole();
        DebugLog.println("SIPGP> installExecute panel with " + numInstallWorkUnits + " workUnits left");
        executePanel(true, numInstallWorkUnits);
        // The decrement follows executePanel, so the panel sees the count before this pass: with 3
        // units, successive calls pass 3, 2 and 1. Once the count drops to -1 the "not yet
        // assessed" value is back, and the next getInstallInitialWorkUnits or
        // isInstallPanelEnabled call runs beginPanel(true) again.
        numInstallWorkUnits--;
        return true;
    }

    /**
     * Performs the uninstallation work: runs the console elements once, then the panel's
     * executePanel with the remaining work units.
     * @return Whether the uninstallation work was successful or not.
     */
    public boolean uninstallExecute()
    {
        executeConsole();
        DebugLog.println("SIPGP> uninstallExecute panel with " + numUninstallWorkUnits + " workUnits left");
        executePanel(false, numUninstallWorkUnits);
        // As in installExecute, the uninstall panel sees the count before the decrement, for
        // example 2 and then 1. At -1 the next uninstall assessment calls beginPanel(false) again.
        numUninstallWorkUnits--;
        return true;
    }

    /**
     * This method encapsulates behavior required for executing on a user console; the method is generally called once from
     * the execute methods, although it could be called elsewhere.
     */
    protected void executeConsole()
    {
        // consoleExecuted is shared by install and uninstall. Only the first execute call on this
        // instance, in either mode, reaches the console elements.
        if (consoleExecuted)
        {
            // only one console action occurs
            return;
        }
        // The flag is set before the console check and before consoleElements. A GUI run therefore
        // also marks it done, and a console run whose consoleElements throws is not repeated.
        consoleExecuted = true;

        if (!installerAccess.isConsoleInstall())
        {
            return;
        }

        SimplifiedInstallerUtils.consoleElements(installerAccess, idVector, idPropHash,
                                                 listenerHash);
    }

    /**
     * Display a message.
     * @param type The type of message, one of: ERROR_MESSAGE, INFORMATION_MESSAGE,
     * WARNING_MESSAGE, QUESTION_MESSAGE, or PLAIN_MESSAGE.
     * @param bundleKey The key for which to use the value present in the bundle for this label.
     * @param defaultMessage The arguments used when resolving the bundle text.
     */
    public void displayMessage(int type, String bundleKey, String[] defaultMessage)
    {
        SimplifiedInstallerUtils.displayMessage(installerAccess, type, bundleKey,
                                                defaultMessage);
    }

    /**
     * Display a "plain" message.
     * @param bundleKey The key for which to use the value present in the bundle.
     * @param defaultMessage The arguments used when resolving the bundle text.
     */
    public void displayPlainMessage(String bundleKey, String[] defaultMessage)
    {
        SimplifiedInstallerUtils.displayPlainMessage(installerAccess, bundleKey, defaultMessage);
    }

    /**
     * Display an "information" message.
     * @param bundleKey The key for which to use the value present in the bundle.
     * @param defaultMessage The arguments used when resolving the bundle text.
     */
    public void displayInformationMessage(String bundleKey, String[] defaultMessage)
    {
        SimplifiedInstallerUtils.displayInformationMessage(installerAccess, bundleKey,
                                                           defaultMessage);
    }

    /**
     * Display a "warning" message.
     * @param bundleKey The key for which to use the value present in the bundle.
     * @param defaultMessage The arguments used when resolving the bundle text.
     */
    public void displayWarningMessage(String bundleKey, String[] defaultMessage)
    {
        SimplifiedInstallerUtils.displayWarningMessage(installerAccess, bundleKey, defaultMessage);
    }

    /**
     * Display an "error" message.
     * @param bundleKey The key for which to use the value present in the bundle.
     * @param defaultMessage The arguments used when resolving the bundle text.
     */
    public void displayErrorMessage(String bundleKey, String[] defaultMessage)
    {
        SimplifiedInstallerUtils.displayErrorMessage(installerAccess, bundleKey, defaultMessage);
    }

    /**
     * Display a yes/no question.  Returns true if the user chooses yes, otherwise false.
     * @param yesDefault Whether the default is yes, or no.
     * @param bundleKey The key for which to use the value present in the bundle.
     * @param defaultMessage The arguments used when resolving the bundle text.
     * @return True if the user chooses yes, otherwise false.
     */
    public boolean displayYesNo(boolean yesDefault, String bundleKey, String[] defaultMessage)
    {
        return SimplifiedInstallerUtils.displayYesNo(installerAccess, yesDefault, bundleKey,
                                                     defaultMessage);
    }

    /**
     * Display a yes/no/cancel question.  Returns the code corresponding to the value chosen.
     * @param defaultButton The default button.
     * @param bundleKey The key for which to use the value present in the bundle.
     * @param defaultMessage The arguments used when resolving the bundle text.
     * @return The code of the chosen option.
     */
    public int displayYesNoCancel(int defaultButton, String bundleKey, String[] defaultMessage)
    {
        return SimplifiedInstallerUtils.displayYesNoCancel(installerAccess, defaultButton, bundleKey,
                                                           defaultMessage);
    }

    /**
     * Set an install variable shared within the installer.  An IllegalAccessException is logged
     * and otherwise ignored.
     * @param var The variable by which the value can be later accessed.
     * @param val The value being set.
     */
    public void setGlobalVar(String var, String val)
    {
        try
        {
            // A denied write is only logged. The caller gets no sign that the variable was not
            // set.
            installerAccess.setInstallVar(var, val);
        }
        catch(IllegalAccessException iae)
        {
            DebugLog.println("SIPG> WARNING: setInstallVar of " + var + " threw a IllegalAccessException: " + iae);
        }
    }

    /**
     * Get an install variable shared within the installer.  Returns null if access is denied.
     * @param var The variable by which the value was stored.
     * @return The Object stored, or null.
     */
    public Object getGlobalVar(String var)
    {
        try
        {
            return installerAccess.getInstallVar(var);
        }
        catch(IllegalAccessException iae)
        {
            // Denied access is returned as null, which the caller cannot tell apart from a
            // variable that holds null.
            DebugLog.println("SIPG> WARNING: getInstallVar of " + var + " threw a IllegalAccessException: " + iae);
            return null;
        }
    }

    /**
     * Sets a busy cursor.
     * @param isBusy Whether "is busy", or not.
     */
    public void setBusyCursor(boolean isBusy)
    {
        // The busy state is applied through the recorded components, so it should be called after
        // initSimplifiedPanel has run.
        SimplifiedInstallerUtils.setBusyCursor(installerAccess, isBusy, idVector, idPropHash);
    }

    /**
     * Set a display property on a component.
     * @param id The id corresponding to the component to which action should occur.
     * @param prop The display property of the component to set.
     * @param val The value to which that property should be set.
     */
    public void setDisplayProp(String id, String prop, String val)
    {
        SimplifiedInstallerUtils.setDisplayProp(installerAccess, prop, val, id, idVector, idPropHash);
    }

    /**
     * Set progress text.
     * @param top Whether this is the top (versus bottom) progress bar.
     * @param bundleKey The key for which to use the value present in the bundle for this label, or null if this is
     * being used for a non-i18n version.
     * @param defaultText The arguments used when resolving the bundle text.
     */
    public void setProgressText(boolean top, String bundleKey, String[] defaultText)
    {
        SimplifiedInstallerUtils.setProgressText(installerAccess, top, bundleKey, defaultText, idVector, idPropHash);
    }

    /**
     * Resolve a string from the bundle.
     * @param bundleKey The key for which to use the value present in the bundle for this label, or null if this is
     * being used for a non-i18n version.
     * @param defaultText The arguments used when resolving the bundle text.
     * @return The resolved text.
     */
    public String getString(String bundleKey, String[] defaultText)
    {
        return SimplifiedInstallerUtils.resolveString(installerAccess, bundleKey, defaultText);
    }

    /**
     * Start or stop the simulated progress spinners.
     * @param active Whether active, or not.
     */
    public void simControlSpinners(boolean active)
    {
        SimplifiedInstallerUtils.simControlSpinners(installerAccess, active, idVector, idPropHash);
    }

    /**
     * Add a shortcut to the operating system, without any icon information.
     * @param products The product ids (without versions) to which this shortcut should be assigned.
     * @param bundleKey The key for which to use the passed Arguments as substitution.
     * @param shortcutNameArguments The arguments for which names should be substituted.
     * @param targetFile The file to which the shortcut points.
     */
    public void addShortcut(String[] products, String bundleKey, String[] shortcutNameArguments,
                            File targetFile)
    {
        SimplifiedInstallerUtils.addShortcut(installerAccess, products, bundleKey, shortcutNameArguments,
                                             targetFile);
    }

    /**
     * Add a shortcut to the operating system.
     * @param products The product ids (without versions) to which this shortcut should be assigned.
     * @param bundleKey The key for which to use the passed Arguments as substitution.
     * @param shortcutNameArguments The arguments for which names should be substituted.
     * @param targetPathFile The file to which the shortcut points.
     * @param folderPathFile The folder where the new shortcut should appear.
     */
    public void addShortcut(String[] products, String bundleKey, String[] shortcutNameArguments,
                            File targetPathFile, File folderPathFile)
    {
        SimplifiedInstallerUtils.addShortcut(installerAccess, products, bundleKey, shortcutNameArguments,
                                             targetPathFile, folderPathFile);
    }

    /**
     * Add a shortcut to the operating system.
     * @param products The product ids (without versions) to which this shortcut should be assigned.
     * @param bundleKey The key for which to use the passed Arguments as substitution.
     * @param shortcutNameArguments The arguments for which names should be substituted.
     * @param targetPathFile The file to which the shortcut points.
     * @param folderPathFile The folder where the new shortcut should appear.
     * @param iconPathFile The file in which the icon is found.
     * @param iconID The icon identifier in the file.
     */
    public void addShortcut(String[] products, String bundleKey, String[] shortcutNameArguments,
                            File targetPathFile, File folderPathFile, File iconPathFile, int iconID)
    {
        SimplifiedInstallerUtils.addShortcut(installerAccess, products, bundleKey, shortcutNameArguments,
                                             targetPathFile, folderPathFile, iconPathFile, iconID);
    }

    /**
     * Add a shortcut to the operating system with arguments, working directory, description and location.
     */
    public void addShortcut(String[] products, String bundleKey, String[] shortcutNameArguments,
                            File targetPathFile, File folderPathFile, File iconPathFile, int iconID,
                            String commandLineArgumentsStr, File workingDirPathFile, String descriptionStr, int csidl)
    {
        SimplifiedInstallerUtils.addShortcut(installerAccess, products, bundleKey, shortcutNameArguments,
                                             targetPathFile, folderPathFile, iconPathFile, iconID,
                                             commandLineArgumentsStr, workingDirPathFile, descriptionStr, csidl);
    }
}
