package com.zallador.distman.utils;
import com.wm.distman.install.Cleanup;
import com.wm.distman.install.DMOptionPane;
import com.wm.distman.install.DMTextField;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManGUIUtils;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;
import com.wm.distman.install.InstallerDialog;
import com.wm.distman.install.InstallerPersist;
import com.wm.distman.install.InstallerPersistException;
import com.wm.distman.install.SilentInstallManager;
import java.awt.Component;
import java.awt.EventQueue;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 *
 * SimplifiedInstaller utilities class.
 *
 * This class has static utility functions to make it easy to deal with
 * setting and reading values for GUI elements as well as in silent install
 * mode.
 *
 */
public class SimplifiedInstallerUtils {

    /**
     * Get the text of a component. For checkbox and combobox elements the
     * text at the given index is returned.
     *
     * Note in the combobox, the text for index -1 is the edit text.
     */
    protected static String getString(IInstallerAccess installerAccess, String id, int index, Vector idVector, Hashtable idPropHash) {
        // Property keys have the form "id,attribute". A missing type entry throws
        // NullPointerException here.
        String type = (String)idPropHash.get(id + "," + "type");
        if (type.equals("textblock")) {
            Object label = idPropHash.get(id + "," + "component");
            // With no live component, the stored text is returned instead.
            if (label == null) {
                return (String)idPropHash.get(id + "," + "text");
            } else {
                return genericGetText(label);
            }
        } else if (type.equals("textfield")) {
            // Text fields must carry password and height entries. A non-password field with height
            // "0" is a single-line DMTextField, and any other height is a JTextArea.
            String pw = (String)idPropHash.get(id + "," + "password");
            String height = (String)idPropHash.get(id + "," + "height");
            if (pw.equals("true")) {
                JPasswordField jpwf = (JPasswordField)idPropHash.get(id + "," + "component");
                if (jpwf == null) {
                    return (String)idPropHash.get(id + "," + "text");
                } else {
                    return jpwf.getText();
                }
            } else {
                if (height.equals("0")) {
                    DMTextField dmtf = (DMTextField)idPropHash.get(id + "," + "component");
                    if (dmtf == null) {
                        return (String)idPropHash.get(id + "," + "text");
                    } else {
                        return dmtf.getText();
                    }
                } else {
                    JTextArea jta = (JTextArea)idPropHash.get(id + "," + "component");
                    if (jta == null) {
                        return (String)idPropHash.get(id + "," + "text");
                    } else {
                        return jta.getText();
                    }
                }
            }
        } else if (type.equals("filechooser")) {
            DMTextField dmtf = (DMTextField)idPropHash.get(id + "," + "component");
            String retVal;
            if (dmtf == null) {
                retVal = (String)idPropHash.get(id + "," + "text");
            } else {
                retVal = dmtf.getText();
                // Tilde replacement applies only to text read from the live field, not to the
                // stored text.
                if (installerAccess.isFeatureEnabled("replaceTilde")) {
                    retVal = DistManUtils.replaceTilde(retVal);
                }
            }
            return retVal;
        } else if (type.equals("checkbox")) {
            Vector v = (Vector)idPropHash.get(id + "," + "text");
            Vector comps = (Vector)idPropHash.get(id + "," + "component");
            if ((comps == null) || comps.isEmpty()) {
                if ((v == null) || (index < -1) || (index > v.size())) {
                    return null;
                } else {
                    int i = index;
                    return (String)v.elementAt(i);
                }
            } else {
                if ((index > comps.size()) || (index < -1)) {
                    return null;
                } else {
                    // When exclusive is "true" the components are radio buttons, otherwise check
                    // boxes. A stored component of the other kind fails the cast.
                    String excl = (String)idPropHash.get(id + "," + "exclusive");
                    if (excl.equals("true")) {
                        JRadioButton rb = (JRadioButton)comps.elementAt(index);
                        return rb.getText();
                    } else {
                        JCheckBox cb = (JCheckBox)comps.elementAt(index);
                        return cb.getText();
                    }
                }
            }
        } else if (type.equals("combobox")) {
            Vector v = (Vector)idPropHash.get(id + "," + "text");
            JComboBox cb = (JComboBox)idPropHash.get(id + "," + "component");
            if (cb == null) {
                // Index -1 always returns the edit text, with or without a live combobox.
                if (index == -1) {
                    return (String)idPropHash.get(id + "," + "editText");
                } else {
                    if ((v == null) || (index < -1) || (index > v.size())) {
                        return null;
                    } else {
                        return (String)v.elementAt(index);
                    }
                }
            } else {
                if (index == -1) {
                    return (String)idPropHash.get(id + "," + "editText");
                } else {
                    if ((index > cb.getItemCount()) || (index < -1)) {
                        return null;
                    } else {
                        return (String)cb.getItemAt(index);
                    }
                }
            }
        } else if (type.equals("button")) {
            Object label = idPropHash.get(id + "," + "component");
            if (label == null) {
                return (String)idPropHash.get(id + "," + "label");
            } else {
                return genericGetText(label);
            }
        }
        return null;
    }

    /**
     * Display a plain message.
     */
    static void displayPlainMessage(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        InstallerDialog.displayMessage(messageString);
    }

    /**
     * Display an information message.
     */
    static void displayInformationMessage(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        InstallerDialog.informationMessage(messageString);
    }

    /**
     * Display a warning message.
     */
    static void displayWarningMessage(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        InstallerDialog.warningMessage(messageString);
    }

    /**
     * Display an error message.
     */
    static void displayErrorMessage(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        InstallerDialog.errorMessage(messageString);
    }

    /**
     * Display a message of a specified type.
     *
     * @param type The message type, use JOptionPane public static ints.
     */
    public static void displayMessage(IInstallerAccess installerAccess, int type, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        Component parent = null;
        // A console install, or one without a panel, shows the dialog with no parent component.
        if ((installerAccess.isConsoleInstall() == false) && (installerAccess.getPanel() != null)) {
            parent = installerAccess.getPanel();
        }
        DMOptionPane.showMessageDialog(
            parent, messageString, null, type);
    }

    /**
     * Display a blocking GUI yes/no question.
     *
     * @return whether yes was selected
     */
    public static boolean displayYesNo(IInstallerAccess installerAccess, boolean defaultYes, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);

        // option pane when the dialog focus feature is off
        if (!installerAccess.isFeatureEnabled("installerDialogFocus")) {
            int focus = JOptionPane.YES_OPTION;
            if (!defaultYes) {
                focus = JOptionPane.NO_OPTION;
            }
            int response = DMOptionPane.showConfirmDialog(null, messageString,
                DistManGUIUtils.defaultTitle(), JOptionPane.YES_NO_OPTION, focus, JOptionPane.QUESTION_MESSAGE, null, 0);
            return (response == JOptionPane.YES_OPTION);

        // installer dialog buttons otherwise
        } else {
            // InstallerDialog codes 4 and 5 are treated as yes and no, as the response check below
            // shows.
            int focus = 4;
            if (!defaultYes) {
                focus = 5;
            }
            int response = InstallerDialog.buttonsMessage(
                messageString,
                new int[] { 4, 5 },
                focus);
            return (response == 4);
        }
    }

    /**
     * Display a blocking GUI yes/no/cancel question.
     *
     * @param defaultButton 0 for yes, 1 for no, 2 for cancel
     * @return 0 for yes, 1 for no, 2 for cancel
     */
    static int displayYesNoCancel(IInstallerAccess installerAccess, int defaultButton, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);

        // option pane when the dialog focus feature is off
        if (!installerAccess.isFeatureEnabled("installerDialogFocus")) {
            int focus = JOptionPane.YES_OPTION;
            if (defaultButton == 1) {
                focus = JOptionPane.NO_OPTION;
            } else if (defaultButton == 2) {
                focus = JOptionPane.CANCEL_OPTION;
            }
            int response = DMOptionPane.showConfirmDialog(null, messageString,
                DistManGUIUtils.defaultTitle(), JOptionPane.YES_NO_CANCEL_OPTION, focus, JOptionPane.QUESTION_MESSAGE, null, 0);
            // Any response other than yes or no, including closing the dialog, counts as cancel.
            switch (response) {
            case JOptionPane.YES_OPTION:
                return 0;
            case JOptionPane.NO_OPTION:
                return 1;
            case JOptionPane.CANCEL_OPTION:
            default:
                return 2;
            }

        // installer dialog buttons otherwise
        } else {
            int focus = 4;
            if (defaultButton == 1) {
                focus = 5;
            } else if (defaultButton == 2) {
                // Code 2 is the cancel button, which maps back to 2 below.
                focus = 2;
            }
            int response = InstallerDialog.buttonsMessage(
                messageString,
                new int[] { 4, 5, 2 },
                focus);
            // Any response other than 4 or 5 counts as cancel.
            switch (response) {
            case 4:
                return 0;
            case 5:
                return 1;
            case 2:
            default:
                return 2;
            }
        }
    }

    /**
     * Read a specific value given a key. Silent mode reads the silent
     * properties, mode 4 reads the persisted value and any other mode
     * queries the install variable.
     *
     * If the key has no entry, null is returned.
     *
     * @param prefixKey A prefix key prepended to the variable name, or null
     * @param var The property name
     * @param properties Properties object to read silent values or null to have me retrieve them
     */
    public static String readValue(IInstallerAccess installerAccess, int mode, String prefixKey, String var, Properties properties) {
        // The prefix is joined with a comma, so prefix "p" and var "name" give the key "p,name".
        if (prefixKey != null) {
            var = prefixKey + "," + var;
        }
        // Mode 1 reads the silent properties. They are fetched here only when the caller passed
        // none.
        if (mode == 1) {
            if (properties == null) {
                SilentInstallManager sim = installerAccess.getSilentInstallManager();
                properties = sim.getSilentProperties();
            }
            return properties.getProperty(var);
        } else if (mode == 4) {
            InstallerPersist installerPersist = installerAccess.getInstallerPersist();
            String retVal = null;
            try {
                retVal = installerPersist.getPersist(
                    installerAccess.getInstallDir(), 4L, var);
            } catch (InstallerPersistException ipe) {
                // A persistence failure is logged and yields null, the same as a missing key.
                DebugLog.println("SIU> get InstallerPersistException: " + ipe.getMessage());
            }
            return retVal;
        } else {
            try {
                return (String)installerAccess.getInstallVar(var);
            } catch (IllegalAccessException iae) {
                // An access failure is logged and treated as no value.
                DebugLog.println("SIU> WARNING: getInstallVar of " + var + " threw a IllegalAccessException: " + iae);
                return null;
            }
        }
    }

    /**
     * Read all silent GUI values for the container.
     *
     * @return Properties the silent property set read
     */
    public static Properties readSilentValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash) {
        return readValues(installerAccess, idVector, idPropHash, 1, null);
    }

    /**
     * Read all GUI values for the container.
     *
     * @param properties Properties object to read silent values or null to have me retrieve them
     * @return Properties the properties used, the silent property set in silent mode
     */
    public static Properties readValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int mode, Properties properties) {
        return readValues(installerAccess, idVector, idPropHash, mode, false, properties);
    }

    /**
     * Read all GUI values for the container, optionally including textblocks.
     *
     * @param properties Properties object to read silent values or null to have me retrieve them
     * @return Properties the properties used, the silent property set in silent mode
     */
    public static Properties readValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int mode, boolean readTextblocks, Properties properties) {

        DebugLog.println("SIU> readValues: silent? "
            + installerAccess.isSilentInstall()
            + " is edit script install? "
            + installerAccess.isEditScriptInstall());

        // The prefix is computed once and applied to every id of the container.
        String prefixKey = calculatePrefixKey(installerAccess, mode, false);

        // Fetch the silent set once here, so readValue does not fetch it again for each id.
        if ((mode == 1) && (properties == null)) {
            SilentInstallManager sim = installerAccess.getSilentInstallManager();
            properties = sim.getSilentProperties();
        }

        Enumeration e = idVector.elements();
        while (e.hasMoreElements()) {
            String id = (String)e.nextElement();
            // Every id in idVector must have a type entry. A missing one throws
            // NullPointerException at the type checks below.
            String type = (String)idPropHash.get(id + "," + "type");
            SimpleLog.println("SIU> readValues on id " + id + " type: " + type + " mode: " + mode);

            // disabled filtering
            readEncodedDisabled(installerAccess, properties, mode, id, idVector, idPropHash);

            // textboxes take a single string
            if ((readTextblocks && (type.equals("textblock")))
                || type.equals("textfield") || type.equals("filechooser")) {
                String silentProp = readValue(installerAccess, mode, prefixKey, id, properties);
                if (silentProp != null) {
                    String[] silentProps = scalarToArray(installerAccess, silentProp);
                    // Only the __VERSION1__ format is understood. Any other tag skips just this id
                    // and leaves its current value.
                    if (!silentProps[0].equals("__VERSION1__")) {
                        DebugLog.println("SIU> can't deal with silent string type " + silentProps[0]);
                        continue;
                    }
                    String decodeString = null;
                    try {
                        // Text was URL-encoded in UTF-8 when stored, so decoding restores commas
                        // and other characters that the stored form cannot hold.
                        decodeString = URLDecoder.decode(silentProps[1], "UTF-8");
                    } catch (UnsupportedEncodingException uee) {
                        DebugLog.println("SIU> WARNING: cannot deecode " + silentProps[1] + " Exception: " + uee);
                        continue;
                    }
            debugProps(id, decodeString);
            setText(installerAccess, null, new String[] { decodeString }, id, idVector, idPropHash);
                }

            // controls that take multiple values
            } else if (type.equals("checkbox") || type.equals("combobox")) {
                String silentProp = readValue(installerAccess, mode, prefixKey, id, properties);
                if (silentProp == null) {
                    continue;
                }
                debugProps(id, silentProp);
                // Box values are stored as the "__VERSION1__" tag, the element count, and one
                // index token per element, with a trailing "_" on selected ones; decodeSilentBoxes
                // reads the further fields. For example, "__VERSION1__,3,0,1_,2,..." restores
                // three entries with index 1 selected.
                String[] commaSep = scalarToArray(installerAccess, silentProp);
                if (!commaSep[0].equals("__VERSION1__")) {
                    DebugLog.println("SIU> can't deal with silent string type " + commaSep[0]);
                    continue;
                }
                String[] decodeSilentBoxes = decodeSilentBoxes(id, commaSep);
                if (decodeSilentBoxes == null) {
                    continue;
                }
                // commaSep[1] is the element count, and the index tokens follow from commaSep[2].
                // A non-numeric count or token throws NumberFormatException out of this method,
                // since this parsing is not guarded.
                int numElements = Integer.parseInt(commaSep[1]);
                for (int i = 0; i < numElements; i++) {
                    setIndexText(installerAccess, i, null, new String[] { decodeSilentBoxes[i] }, id, idVector, idPropHash);
                }
                String editable = (String)idPropHash.get(id + "," + "editable");
                if ((editable != null) && editable.equals("true")) {
                    int selectedIndex = 0;
                    for (int i = 0; i < numElements; i++) {
                        // An editable box takes the last index token marked with "_" as its
                        // selected index, or 0 when none is marked.
                        if (commaSep[2+i].endsWith("_")) {
                            String checkString = commaSep[2+i];
                            checkString = checkString.substring(0, checkString.length() - 1);
                            selectedIndex = Integer.parseInt(checkString);
                        }
                    }
                    // The final decoded string is the edit text. It is stored before setString
                    // reads it back from idPropHash, so this order matters.
                    safePut(idPropHash, id, "editText", decodeSilentBoxes[decodeSilentBoxes.length - 1]);
            String editText = (String)idPropHash.get(id + "," + "editText");
                    setString(id, editText, selectedIndex, idVector, idPropHash);
                }
                // Selection is kept as index strings mapped to "true", and unmarked indexes are
                // removed so they no longer count as selected. Comboboxes also update the
                // component through setIndex. Checkbox and combobox ids must have a selection
                // entry, or this loop throws NullPointerException.
                Hashtable selectionHash = (Hashtable)idPropHash.get(id + "," + "selection");
                for (int i = 0; i < numElements; i ++) {
                    if (commaSep[2+i].endsWith("_")) {
                        String checkString = commaSep[2+i];
                        checkString = checkString.substring(0, checkString.length() - 1);
                        selectionHash.put(checkString, "true");
                        if (type.equals("combobox")) {
                            setIndex(installerAccess, Integer.parseInt(checkString), true, id, idVector, idPropHash);
                        }
                    } else {
                        selectionHash.remove(commaSep[2+i]);
                        if (type.equals("combobox")) {
                            setIndex(installerAccess, Integer.parseInt(commaSep[2+i]), false, id, idVector, idPropHash);
                        }
                    }
                }

                // refresh the checkboxes on the GUI, on the event dispatch thread
                if (!installerAccess.isConsoleInstall() && type.equals("checkbox")) {
                    if (EventQueue.isDispatchThread()) {
                        updateCheckBoxGUI(installerAccess, id, idVector, idPropHash);
                    } else {
                        final IInstallerAccess iaRef = installerAccess;
                        final String idRef = id;
                        final Vector vecRef = idVector;
                        final Hashtable propRef = idPropHash;
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                updateCheckBoxGUI(iaRef, idRef, vecRef, propRef);
                            }
                        };
                        try {
                            EventQueue.invokeAndWait(r);
                        } catch (Exception ie) {
                            DebugLog.println("SIU> WARNING: exception thrown (" + id + ")");
                            Cleanup.printStackTrace(ie, "SIU> ");
                        }
                    }
                }
            }
        }

        return properties;
    }

    /**
     * Store a specific value given a key. Silent mode sets the silent
     * properties, mode 4 persists the value and any other mode sets the
     * install variable.
     *
     * @param password Whether the value is a password, which is not persisted in mode 4
     * @param prefixKey A prefix key prepended to the variable name, or null
     * @param var The property name
     * @param val The property value
     * @param properties Properties object to store silent values
     */
    public static Properties storeValue(IInstallerAccess installerAccess, int mode, boolean password, String prefixKey, String var, String val, Properties properties) {
        // The prefix is joined with a comma, so prefix "p" and var "name" give the key "p,name".
        if (prefixKey != null) {
            var = prefixKey + "," + var;
        }
        // In mode 1 the properties must not be null here. Only readValue and storeValues fetch the
        // silent set when null is passed.
        if (mode == 1) {
            properties.setProperty(var, val);
            return properties;
        } else if (mode == 4) {
            // Passwords are never persisted. The caller's properties come back unchanged.
            if (password) {
                return properties;  // passwords are the one exception
            }
            InstallerPersist installerPersist = installerAccess.getInstallerPersist();
            try {
                installerPersist.setPersist(
                    2L, var, val);
            } catch (InstallerPersistException ipe) {
                DebugLog.println("SIU> set InstallerPersistException: " + ipe.getMessage());
            }
            return properties;
        } else {
            try {
                installerAccess.setInstallVar(var, val);
            } catch (IllegalAccessException iae) {
                DebugLog.println("SIU> WARNING: setInstallVar of " + var + " threw a IllegalAccessException: " + iae);
            }
            return properties;
        }
    }

    /**
     * Save all silent install values for the container.
     */
    public static Properties storeSilentValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash) {
        return storeValues(installerAccess, idVector, idPropHash, 1, null);
    }

    /**
     * Save all GUI values for the container.
     *
     * @param properties Properties object to store silent values or null to have me retrieve them
     */
    public static Properties storeValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int mode, Properties properties) {
        return storeValues(installerAccess, idVector, idPropHash, mode, false, properties);
    }

    /**
     * Save all GUI values for the container, optionally including textblocks.
     *
     * @param properties Properties object to store silent values or null to have me retrieve them
     */
    public static Properties storeValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int mode, boolean storeTextblocks, Properties properties) {
        SimpleLog.println(new String[] { "SIU> storeValues, number of ids to process ", Integer.toString(idVector.size()) });
        if ((mode == 1) && (properties == null)) {
            SilentInstallManager sim = installerAccess.getSilentInstallManager();
            properties = sim.getSilentProperties();
        }
        String prefixKey = calculatePrefixKey(installerAccess, mode, false);

        Enumeration e = idVector.elements();
        while (e.hasMoreElements()) {
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get(id + "," + "type");

            // disabled state
            storeEncodedDisabled(installerAccess, properties, mode, id, idVector, idPropHash);

            SimpleLog.println("SIU> storeSilentValues on id " + id + " type: " + type + " mode: " + mode);
            if ((storeTextblocks && (type.equals("textblock")))
                || type.equals("textfield") || type.equals("filechooser")) {
                String textValue = getText(installerAccess, id, idVector, idPropHash);
                // A missing text is stored as an empty string rather than being left out.
                if (textValue == null) {
                    textValue = "";
                }
                String encodedText = null;
                try {
                    // URL encoding turns commas into %2C and spaces into +, so the only comma in
                    // the stored value is the one after the tag. For example, "a,b c" is stored as
                    // "__VERSION1__,a%2Cb+c". If encoding fails, this id is skipped.
                    encodedText = URLEncoder.encode(textValue, "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    SimpleLog.warning("SIU> WARNING: cannot encode ", textValue, " Exception: ", uee.getMessage());
                    continue;
                }
                String pw = (String)idPropHash.get(id + "," + "password");
                // Only an explicit "true" marks a password, and a missing entry counts as false.
                // In mode 4 storeValue drops password values.
                boolean password = false;
                if ((pw != null) && pw.equals("true")) {
                    password = true;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("__VERSION1__").append(",");
                sb.append(encodedText);
                debugProps(id, sb.toString());
                storeValue(installerAccess, mode, password, prefixKey, id, sb.toString(), properties);
            } else if (type.equals("checkbox") || type.equals("combobox")) {
                // Box values are stored without the password flag, so they are always persisted in
                // mode 4.
                String[] values = encodeSilentBoxes(id, idVector, idPropHash);
                SimpleLog.println(new String[] { "SIU> set silent/defaults box props of ", id, " encoded: ", DistManUtils.arrayToScalar(values) });
                storeValue(installerAccess, mode, false, prefixKey, id, DistManUtils.arrayToScalar(values), properties);
            }
        }

        // In mode 1 this is the silent set fetched above when null was passed.
        return properties;
    }

    /**
     * Get the text for a specified index for a choice-based component.
     */
    protected static String getIndexText(IInstallerAccess installerAccess, int index, String id, Vector idVector, Hashtable idPropHash) {
        String type = (String)idPropHash.get(id + "," + "type");
        if ((type == null) || (!(type.equals("checkbox") || type.equals("combobox")))) {
            DebugLog.println("SIU> WARNING: getIndexText request on " + id + " failed: does not exist or is wrong type (" + type + ")");
            return null;
        }
        Vector texts = (Vector)idPropHash.get(id + "," + "text");
        if (texts == null) {
            DebugLog.println("SIU> WARNING: getIndexText request on " + id + " failed: not ready to be queried yet");
            return null;
        } else if ((index < 0) || (index > texts.size())) {
            DebugLog.println("SIU> WARNING: getIndexText request on " + id + " failed: index " + index + " out of range");
            return null;
        } else {
            return (String)texts.elementAt(index);
        }
    }

    /**
     * Get the index selected for a choice GUI object.
     *
     * @return int[] An array of one or more integers identifying the selected index/indexes
     */
    protected static int[] getIndexes(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
        String type = (String)idPropHash.get(id + "," + "type");
        if (type == null) {
            DebugLog.println("SIU> getIndexes called on non-existant ID " + id);
            return null;
        } else if (!(type.equals("combobox") || type.equals("checkbox"))) {
            DebugLog.println("SIU> getIndexes called on wrong type of element " + type);
            return null;
        }
        if (type.equals("combobox")) {
            Hashtable selectionHash = (Hashtable)idPropHash.get(id + "," + "selection");
            // A combobox yields a single index. Non-numeric keys are skipped, and an empty hash
            // gives {-1}. With several numeric keys, the one enumerated last wins.
            int index = -1;
            Enumeration selectionKeys = selectionHash.keys();
            while (selectionKeys.hasMoreElements()) {
                String select = (String)selectionKeys.nextElement();
                try {
                    index = Integer.parseInt(select);
                } catch (NumberFormatException nfe) {
                    ;
                }
            }
            return new int[] { index };
        } else {
            Vector texts = (Vector)idPropHash.get(id + "," + "text");
            if (texts == null) {
                DebugLog.println("SIU> WARNING: getIndex request on " + id + " failed: not ready to be queried yet");
                return null;
            }
            int numTexts = texts.size();
            // Having no texts, or nothing selected, gives {-1} and never an empty array.
            if (numTexts == 0) {  // no components to check
                return new int[] { -1 };
            }
            Hashtable selectionHash = (Hashtable)idPropHash.get(id + "," + "selection");
            // Count first so the result array has the exact size. For example, with three texts
            // and selection {"0":"true","2":"true"}, the result is {0, 2}.
            int numSelected = 0;
            for (int i = 0; i < numTexts; i++) {
                String selection = (String)selectionHash.get(Integer.toString(i));
                if ((selection != null) && selection.equals("true")) {
                    numSelected++;
                }
            }
            if (numSelected == 0) {  // nothing selected
                return new int[] { -1 };
            }
            int[] retVal = new int[numSelected];
            numSelected = 0;
            for (int i = 0; i < numTexts; i++) {
                String selection = (String)selectionHash.get(Integer.toString(i));
                if ((selection != null) && selection.equals("true")) {
                    retVal[numSelected] = i;
                    numSelected++;
                }
            }
            return retVal;
        }
    }

    /**
     * Grab the locale used to obtain the right resource bundle: the
     * installer's locale if it is not the default one, otherwise the
     * default locale.
     */
    protected static Locale grabLocaleForBundle(IInstallerAccess installerAccess) {
        // A non-default installer locale wins; otherwise the JVM default locale is used.
        if (installerAccess.isNonDefaultLocale()) {
            return installerAccess.getLocale();
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * Get the resource bundle file for the SimplifiedInstaller, falling back
     * to the installer's default bundle if it cannot be found.
     */
    protected static ResourceBundle getResourceBundle(IInstallerAccess installerAccess) {
        try {
            return getBundle(installerAccess,
               "com.zallador.distman.utils.SimplifiedInstallerMessages",
               grabLocaleForBundle(installerAccess),
               installerAccess.getInstallerClassLoader());
        } catch (MissingResourceException mre) {
            // A missing bundle falls back to the installer's default bundle instead of failing.
            DebugLog.println("SIU> WARNING: Cannot find resource bundle com.zallador.distman.utils.SimplifiedInstallerMessages");
            return installerAccess.getDefaultResourceBundle();
        }
    }

    /**
     * Fetch a resource bundle.
     *
     * @param bundleName Name including package of the bundle file
     * @param loc The locale to interrogate
     * @param classLoader Class loader for loading resources, or null
     * @exception MissingResourceException If a resource bundle is not available.
     * @return ResourceBundle The bundle instance
     */
    protected static ResourceBundle getBundle(IInstallerAccess installerAccess, String bundleName, Locale loc, ClassLoader classLoader) throws MissingResourceException {

        // without a class loader use the default lookup
        if (classLoader == null) {
            // Without a class loader, ResourceBundle uses the caller's class loader.
            return ResourceBundle.getBundle(bundleName, loc);
        } else {
            return ResourceBundle.getBundle(bundleName, loc, classLoader);
        }
    }

    /**
     * Register a listener for any one of the components.
     *
     * You may add multiple listeners for any component you wish; a listener
     * already registered for the id is not added again.
     */
    public static void addListener(String id, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, SimplifiedActionListener simplifiedActionListener) {

        // nothing to register
        if (simplifiedActionListener == null) {
            // A null listener is ignored, so listener vectors never hold null.
            return;
        }

        // Each id's listener vector is created on first registration.
        Vector listenerVector = (Vector)listenerHash.get(id);
        if (listenerVector == null) {
            listenerVector = new Vector();
            listenerHash.put(id, listenerVector);
        }
        // contains uses equals, so a listener equal to one already registered is not added again.
        if (listenerVector.contains(simplifiedActionListener)) {
            return;  // already there, adding again sounds like a mistake
        }
        listenerVector.add(simplifiedActionListener);
    }
}
