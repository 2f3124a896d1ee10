package com.zallador.distman.utils;
import com.wm.distman.install.Cleanup;
import com.wm.distman.install.Console;
import com.wm.distman.install.DMTextField;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.IInstallerAccess;
import java.awt.EventQueue;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class SimplifiedInstallerUtils {

  /**
   * Walks the registered ids in registration order and prompts for each on the console. An element
   * is repeated until its action and the message check both succeed. Each property is stored under
   * the key "id,property".
   */
  public static void consoleElements(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, Hashtable listenerHash) {
    Enumeration e = idVector.elements();
    while (e.hasMoreElements()) {
      String id = (String) e.nextElement();
      String type = (String) idPropHash.get(id + ",type");
      String disabled = (String) idPropHash.get(id + ",disable");
      // In a silent install that is not an edit-script run nothing is prompted. Each element's
      // action runs once with its stored values, before the disabled check, so disabled elements
      // run too. The first failing action ends the process with status 1.
      if (installerAccess.isSilentInstall() && !installerAccess.isEditScriptInstall()) {
        if (activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true)) continue;
        else Cleanup.exit(1);
      }
      boolean actionSuccess = false;
      // Disabled elements are skipped in console mode only; the silent branch above has already
      // run their actions.
      if (disabled != null && disabled.equals("true")) continue;
      if (type.equals("textblock")) {
        String text = (String) idPropHash.get(id + ",text");
        System.out.println("");
        System.out.println(text);
        System.out.println("");
      } else if (type.equals("textfield")) {
        do {
          String label = (String) idPropHash.get(id + ",label");
          String password = (String) idPropHash.get(id + ",password");
          String value = (String) idPropHash.get(id + ",text");
          String newText = null;
          if (password.equals("true")) {
            newText = Console.PasswordQuery(null, label, value);
          } else {
            newText = Console.TextQuery(null, label, value);
          }
          // The new text is stored before checking because enforceNumberType, checkMsgsAndPorts
          // and the action all read it from idPropHash. Every rejection puts the previous value
          // back, and the loop then prompts again with that value as the default.
          safePut(idPropHash, id, "text", newText);
          // A true result here means the input was rejected.
          if (enforceNumberType(installerAccess, id, idVector, idPropHash)) {
            safePut(idPropHash, id, "text", value);
          } else if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) {
            safePut(idPropHash, id, "text", value);
          } else {
            boolean actionResult = activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true);
            // Messages are checked again after the action, since the action itself can turn an
            // accepted input into a failure.
            if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) actionResult = false;
            if (actionResult) {
              actionSuccess = true;
            } else {
              actionSuccess = false;
              safePut(idPropHash, id, "text", value);
            }
          }
        } while (!actionSuccess);
      } else if (type.equals("filechooser")) {
        do {
          String label = (String) idPropHash.get(id + ",label");
          String value = (String) idPropHash.get(id + ",text");
          String newText = null;
          newText = Console.TextQuery(null, label, value);
          safePut(idPropHash, id, "text", newText);
          boolean actionResult = activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true);
          if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) actionResult = false;
          if (actionResult) {
            actionSuccess = true;
          } else {
            actionSuccess = false;
            safePut(idPropHash, id, "text", value);
          }
        } while (!actionSuccess);
      } else if (type.equals("checkbox")) {
        boolean checkBoxDone = false;
        do {
          checkBoxDone = consoleElementsCheckbox(installerAccess, idVector, idPropHash, listenerHash, id);
        } while (!checkBoxDone);
      } else if (type.equals("combobox")) {
        do {
          Vector boxVector = (Vector) idPropHash.get(id + ",text");
          String response = null;
          int responseInt = -1;
          Vector stringsVector = new Vector();
          Vector charVector = new Vector();
          String defaultEntry = "1";
          Hashtable selectionHash = (Hashtable) idPropHash.get(id + ",selection");
          String editable = (String) idPropHash.get(id + ",editable");
          String consoleLabel = (String) idPropHash.get(id + ",consoleLabel");
          // Selection keys are 0-based entry indices, while the console list is 1-based, so the
          // default is the selected key plus one: a selection of {"2"} gives default "3". With no
          // selection the default stays "1". With several keys, whichever key Hashtable enumerates
          // last wins.
          Enumeration e3 = selectionHash.keys();
          while (e3.hasMoreElements()) {
            String hashKey = (String) e3.nextElement();
            int hashInt = Integer.parseInt(hashKey);
            hashInt++;
            defaultEntry = Integer.toString(hashInt);
          }
          int count = 0;
          Enumeration e2 = boxVector.elements();
          while (e2.hasMoreElements()) {
            String boxString = (String) e2.nextElement();
            String hashString = Integer.toString(count);
            Integer.toString(count + 1);
            String selected = (String) selectionHash.get(hashString);
            String key = null;
            if (selected != null && selected.equals("true")) {
              key = "SimplifiedInstaller.checkBoxConsoleEntryChecked";
            } else {
              key = "SimplifiedInstaller.checkBoxConsoleEntryUnchecked";
            }
            String line = resolveSimplifiedString(installerAccess, key, new String[] { boxString });
            stringsVector.add(line);
            charVector.add(Integer.toString(count + 1));
            count++;
          }
          System.out.println("");
          String labelText = (String) idPropHash.get(id + ",label");
          if (labelText != null && labelText.equals("")) labelText = null;
          response = Console.ListQuery(labelText,
                                       resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxPrompt", null),
                                       defaultEntry, charVector, stringsVector, true);
          // The answer is 1-based, so "3" becomes selection key "2" and replaces any previous
          // selection. A non-numeric answer is only logged. It keeps the old selection and leaves
          // responseInt at -1, which skips the edit prompt below.
          try {
            responseInt = Integer.parseInt(response);
            response = Integer.toString(responseInt - 1);
            selectionHash.clear();
            selectionHash.put(response, "true");
          } catch (NumberFormatException nfe) {
            DebugLog.println("SIU> NumberFormatException in consoleElements, id " + id + " : " + nfe);
          }
          actionSuccess = false;
          boolean editableOk = false;
          // The bounds check keeps elementAt from throwing when the answer was out of range or not
          // a number.
          if (editable.equals("true") && responseInt - 1 >= 0 && responseInt - 1 < boxVector.size()) {
            String newText = Console.TextQuery(null, consoleLabel, (String) boxVector.elementAt(responseInt - 1));
            safePut(idPropHash, id, "editText", newText);
            editableOk = true;
          }
          boolean actionResult = activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true);
          if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) actionResult = false;
          if (actionResult) {
            actionSuccess = true;
          } else {
            actionSuccess = false;
            // A failed action puts editText back to the unedited entry, so the next pass starts
            // again from the list.
            if (editableOk) safePut(idPropHash, id, "editText", (String) boxVector.elementAt(responseInt - 1));
          }
        } while (!actionSuccess);
      } else if (type.equals("button")) {
        do {
          String label = (String) idPropHash.get(id + ",label");
          String consoleDefault = (String) idPropHash.get(id + ",consoleDefaultYes");
          int consoleDefaultInt = 0;
          if (consoleDefault != null && consoleDefault.equals("true")) consoleDefaultInt = 1;
          int response = Console.YesNoQuery(label, consoleDefaultInt);
          // Answering no leaves the loop without running the action. A yes runs it, and a failing
          // yes asks again. The default answer is yes only when consoleDefaultYes is "true".
          if (response == 0) break;
          actionSuccess = activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true);
          if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) actionSuccess = false;
        } while (!actionSuccess);
      }
    }
  }

  public static void addTextBlock(IInstallerAccess installerAccess, boolean separator, String bundleKey, String[] bundleArgs,
                                  String id, Vector idVector, Hashtable idPropHash) {
    // A second registration of the same id is logged and ignored, so the first one wins. A missing
    // bundle string leaves the text property unset.
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addTextBlock failed, id " + id + " already exists, ignoring");
      return;
    }
    String textBlockString = resolveString(installerAccess, bundleKey, bundleArgs);
    if (textBlockString == null) {
      DebugLog.println("SIU> addTextBlock problems, resolvestring returns null for " + id);
    }
    idVector.add(id);
    safePut(idPropHash, id, "type", "textblock");
    if (textBlockString != null) safePut(idPropHash, id, "text", textBlockString);
    safePut(idPropHash, id, "separator", (separator ? "true" : "false"));
  }

  public static void addButton(IInstallerAccess installerAccess, String guiLabelKey, String[] guiLabelArgs,
                               String consoleLabelKey, String[] consoleLabelArgs, boolean consoleDefaultYes, String id,
                               Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addButton failed, id " + id + " already exists, ignoring");
      return;
    }
    String buttonString = null;
    if (installerAccess.isConsoleInstall()) {
      buttonString = resolveString(installerAccess, consoleLabelKey, consoleLabelArgs);
    } else {
      buttonString = resolveString(installerAccess, guiLabelKey, guiLabelArgs);
    }
    // The label is stored even when null. The console label is used in a console install and the
    // GUI label otherwise.
    if (buttonString == null) { DebugLog.println("SIU> addButton problems, resolvestring returns null for " + id); }
    idVector.add(id);
    safePut(idPropHash, id, "type", "button");
    if (consoleDefaultYes) {
      safePut(idPropHash, id, "consoleDefaultYes", "true");
    } else {
      safePut(idPropHash, id, "consoleDefaultYes", "false");
    }
    safePut(idPropHash, id, "label", buttonString);
  }

  public static void addTextField(IInstallerAccess installerAccess, int width, int height, boolean password, String labelBundleKey,
                                  String[] labelBundleArgs, String initBundleKey, String[] initBundleArgs, String id,
                                  Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addTextField failed, id " + id + " already exists, ignoring");
      return;
    }
    // Missing bundle strings are stored as "", so later reads of label and text do not get null.
    String labelString = resolveString(installerAccess, labelBundleKey, labelBundleArgs);
    String initString = resolveString(installerAccess, initBundleKey, initBundleArgs);
    idVector.add(id);
    safePut(idPropHash, id, "type", "textfield");
    safePut(idPropHash, id, "label", (labelString != null ? labelString : ""));
    safePut(idPropHash, id, "text", (initString != null ? initString : ""));
    safePut(idPropHash, id, "password", (password ? "true" : "false"));
    safePut(idPropHash, id, "width", Integer.toString(width));
    safePut(idPropHash, id, "height", Integer.toString(height));
  }

  public static void addFileChooser(IInstallerAccess installerAccess, boolean files, boolean dirs, String labelBundleKey,
                                    String[] labelBundleArgs, String initBundleKey, String[] initBundleArgs, String id,
                                    Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addFileChooser failed, id " + id + " already exists, ignoring");
      return;
    }
    String labelString = resolveString(installerAccess, labelBundleKey, labelBundleArgs);
    String initString = resolveString(installerAccess, initBundleKey, initBundleArgs);
    idVector.add(id);
    safePut(idPropHash, id, "type", "filechooser");
    safePut(idPropHash, id, "label", (labelString != null ? labelString : ""));
    safePut(idPropHash, id, "text", (initString != null ? initString : ""));
    safePut(idPropHash, id, "files", (files ? "true" : "false"));
    safePut(idPropHash, id, "dirs", (dirs ? "true" : "false"));
  }

  public static void addSeparator(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash) {
    int sepCount = 0;
    String sepPrefix = "com.wm.distman.utils_separator";
    Enumeration e = idVector.elements();
    while (e.hasMoreElements()) {
      String id = (String) e.nextElement();
      if (id.startsWith(sepPrefix)) sepCount++;
    }
    // The generated id counts the separator ids already registered: with two present, the new id
    // ends in "2".
    addSeparator(installerAccess, sepPrefix + Integer.toString(sepCount), idVector, idPropHash);
  }

  public static void addSeparator(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addSeparator failed, id " + id + " already exists, ignoring");
      return;
    }
    idVector.add(id);
    safePut(idPropHash, id, "type", "separator");
  }

  public static void addPanel(IInstallerAccess installerAccess, double weighty, boolean scrollable, Vector idVector,
                              Hashtable idPropHash) {
    // weighty is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
    if (weighty < 0.) weighty = 0.;
    if (weighty > 1.) weighty = 1.;
    int panelNum = findPanel(installerAccess, idVector, idPropHash, -1);
    // Panels skip the duplicate check and safePut. The id and the index property both carry the
    // number returned by findPanel.
    idVector.add("com.wm.distman.utils_panel" + Integer.toString(panelNum));
    idPropHash.put("com.wm.distman.utils_panel" + Integer.toString(panelNum) + ",type", "panel");
    idPropHash.put("com.wm.distman.utils_panel" + Integer.toString(panelNum) + ",weighty", Double.toString(weighty));
    idPropHash.put("com.wm.distman.utils_panel" + Integer.toString(panelNum) + ",index", Integer.toString(panelNum));
    if (scrollable) idPropHash.put("com.wm.distman.utils_panel" + Integer.toString(panelNum) + ",scrollable", "true");
  }

  /**
    Use the addCheckBox method to register a checkbox under a new id.
    <P>
    @param vertical if true, the checkbox will appear with the checkbox items in
                    a vertical column, if false, then they will appear in a horizontal
                    row.
    @param exclusive if true, the checkbox items in the component will be mutually exclusive
                     (e.g. radio buttons), if false, they will not be exclusive (e.g. checkboxes).
    @param allowNone if true, then all projects could be deselected on the GUI.
                     If false, then once the user selects a
                     project someone has to be selected.
    @param bundleKey the string that can be resolved in the bundle property file as the
                     label text.
    @param bundleArgs a String array providing one String per replacement specifier.
  */
  public static void addCheckBox(IInstallerAccess installerAccess, boolean vertical, boolean exclusive, boolean allowNone,
                                 String bundleKey, String[] bundleArgs, String id, Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addCheckbox failed, id " + id + " already exists, ignoring");
      return;
    }
    String labelString = resolveString(installerAccess, bundleKey, bundleArgs);
    // text and component are indexed alike, so entry i of each belongs to the same item, and
    // setString relies on that.
    idVector.add(id);
    safePut(idPropHash, id, "type", "checkbox");
    safePut(idPropHash, id, "label", (labelString != null ? labelString : ""));
    safePut(idPropHash, id, "vertical", (vertical ? "true" : "false"));
    safePut(idPropHash, id, "exclusive", (exclusive ? "true" : "false"));
    safePut(idPropHash, id, "allowNone", (allowNone ? "true" : "false"));
    safePut(idPropHash, id, "component", new Vector()); // must be populated before using
    safePut(idPropHash, id, "text", new Vector()); // must be populated before using
    safePut(idPropHash, id, "selection", new Hashtable());
    safePut(idPropHash, id, "description", new Vector()); // must be populated before using
  }

  public static void addComboBox(IInstallerAccess installerAccess, boolean editable, String bundleKey, String[] bundleArgs,
                                 String consoleKey, String[] consoleArgs, String id, Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addCombobox failed, id " + id + " already exists, ignoring");
      return;
    }
    String labelString = resolveString(installerAccess, bundleKey, bundleArgs);
    String consoleString = resolveString(installerAccess, consoleKey, consoleArgs);
    idVector.add(id);
    safePut(idPropHash, id, "type", "combobox");
    safePut(idPropHash, id, "label", (labelString != null ? labelString : ""));
    safePut(idPropHash, id, "consoleLabel", (consoleString != null ? consoleString : ""));
    safePut(idPropHash, id, "editable", (editable ? "true" : "false"));
    safePut(idPropHash, id, "text", new Vector()); // must be populated before using
    // selection maps an entry's 0-based index, as a string, to "true". The console prompt leaves
    // at most one key.
    safePut(idPropHash, id, "selection", new Hashtable());
  }

  public static void setText(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs, String id,
                             Vector idVector, Hashtable idPropHash) {
    String textString = resolveString(installerAccess, bundleKey, bundleArgs);
    String type = (String) idPropHash.get(id + ",type");
    if (type == null) {
      DebugLog.println("SIU> WARNING: setText on non-existant id " + id + " ignoring");
      return;
    }
    // A console install has no components, so only the stored text changes.
    if (installerAccess.isConsoleInstall()) {
      safePut(idPropHash, id, "text", textString);
      return;
    }
    // In GUI mode the Swing update is handed to the event dispatch thread, and invokeAndWait
    // blocks the caller until it has run. An exception there is logged and swallowed, and the text
    // may not have been applied.
    if (!installerAccess.isConsoleInstall() && !EventQueue.isDispatchThread()) {
      final String idRef = id;
      final String textStringRef = textString;
      final Vector idVectorRef = idVector;
      final Hashtable idPropHashRef = idPropHash;
      if (EventQueue.isDispatchThread()) {
        setString(idRef, textStringRef, -1, idVectorRef, idPropHashRef);
      } else {
        Runnable r = new Runnable() {
          public void run() {
            setString(idRef, textStringRef, -1, idVectorRef, idPropHashRef);
          }
        };
        try {
          EventQueue.invokeAndWait(r);
        } catch (Exception ie) {
          DebugLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils getText (" + id + ")");
          Cleanup.printStackTrace(ie, "SIU> ");
        }
      }
      return;
    }
    // Reached only in GUI mode on the event dispatch thread, where the component can be updated
    // directly.
    setString(id, textString, -1, idVector, idPropHash);
  }

  public static String getText(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
    String type = (String) idPropHash.get(id + ",type");
    if (type == null) {
      DebugLog.println("SIU> WARNING: getText on non-existant id " + id + " ignoring");
      return null;
    }
    // On the event dispatch thread, or in a console install, the value is read directly. Elsewhere
    // the read runs on the dispatch thread and the caller waits for it.
    if (EventQueue.isDispatchThread() || installerAccess.isConsoleInstall()) {
      return getString(installerAccess, id, -1, idVector, idPropHash);
    } else {
      final StringBuffer sB = new StringBuffer();
      final IInstallerAccess installerAccessRef = installerAccess;
      final StringBuffer sBRef = sB;
      final String idRef = id;
      final Vector idVectorRef = idVector;
      final Hashtable idPropHashRef = idPropHash;
      Runnable r = new Runnable() {
        public void run() {
          // StringBuffer.append turns a null result into the text "null". If invokeAndWait throws,
          // whatever was appended so far is returned, possibly "".
          sBRef.append(getString(installerAccessRef, idRef, -1, idVectorRef, idPropHashRef));
        }
      };
      try {
        EventQueue.invokeAndWait(r);
      } catch (Exception ie) {
        DebugLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils getText (" + id + ")");
        Cleanup.printStackTrace(ie, "SIU> ");
      }
      return sB.toString();
    }
  }

  /**
   * The id must already be registered, since its type is used without a null check. Null text is
   * stored as "". The stored value is updated before the component, so it is kept even when no
   * component has been built yet.
   */
  protected static void setString(String id, String textString, int index, Vector idVector, Hashtable idPropHash) {
    String type = (String) idPropHash.get(id + ",type");
    if (textString == null) textString = "";
    if (type.equals("textblock")) {
      safePut(idPropHash, id, "text", textString);
      Object label = (Object) idPropHash.get(id + ",component");
      genericSetText(label, textString);
    } else if (type.equals("textfield")) {
      safePut(idPropHash, id, "text", textString);
      String height = (String) idPropHash.get(id + ",height");
      String pw = (String) idPropHash.get(id + ",password");
      if (pw.equals("true")) {
        JPasswordField jpwf = (JPasswordField) idPropHash.get(id + ",component");
        if (jpwf == null) return;
        jpwf.setText(textString);
        jpwf.repaint();
      } else if (height.equals("0")) {
        DMTextField dmtf = (DMTextField) idPropHash.get(id + ",component");
        if (dmtf == null) return;
        dmtf.setText(textString);
        dmtf.repaint();
      } else {
        JTextArea jta = (JTextArea) idPropHash.get(id + ",component");
        if (jta == null) return;
        jta.setText(textString);
        jta.repaint();
      }
    } else if (type.equals("filechooser")) {
      safePut(idPropHash, id, "text", textString);
      DMTextField dmtf = (DMTextField) idPropHash.get(id + ",component");
      if (dmtf == null) return;
      dmtf.setText(textString);
    } else if (type.equals("checkbox")) {
      Vector v = (Vector) idPropHash.get(id + ",text"); // id must exist
      // List types need an index into the text vector. setText passes -1, which is always rejected
      // here with a log line.
      if (v == null || index < 0 || index >= v.size()) {
        DebugLog.println("SIU> cannot setIndexText on id " + id + " index " + index);
        return;
      }
      // Text i and component i belong to the same entry, so both are updated at the same index.
      v.setElementAt(textString, index);
      Vector comps = (Vector) idPropHash.get(id + ",component");
      // There may be fewer components than texts; in that case only the stored text changes.
      if (index >= comps.size()) return;
      String excl = (String) idPropHash.get(id + ",exclusive");
      if (excl.equals("true")) {
        JRadioButton rb = (JRadioButton) comps.elementAt(index);
        rb.setText(textString);
      } else {
        JCheckBox cb = (JCheckBox) comps.elementAt(index);
        cb.setText(textString);
      }
    } else if (type.equals("combobox")) {
      Vector v = (Vector) idPropHash.get(id + ",text"); // id must exist
      if (v == null || index < 0 || index >= v.size()) {
        DebugLog.println("SIU> cannot setIndexText on id " + id + " index " + index);
        return;
      }
      v.setElementAt(textString, index);
      // selections are left unchanged, since this replaces existing text rather than inserting
      JComboBox cb = (JComboBox) idPropHash.get(id + ",component");
      if (cb == null) return;
      SimpleLog.println(new String[] { "SIU> setString on combobox: ", textString });
      // Removing and re-inserting at the same index replaces the entry in place.
      cb.removeItemAt(index);
      cb.insertItemAt(textString, index);
    } else if (type.equals("button")) {
      safePut(idPropHash, id, "label", textString);
      Object label = (Object) idPropHash.get(id + ",component");
      genericSetText(label, textString);
    }
  }
}
