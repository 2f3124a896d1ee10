package com.zallador.distman.utils;

import com.wm.distman.install.Cleanup;
import com.wm.distman.install.DMButton;
import com.wm.distman.install.DMTextField;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;
import com.wm.distman.install.WindowsShortcut;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.UIManager;

public class SimplifiedInstallerUtils {

   private static Map<String, Boolean> dialogMap;

   /**
    * dialogKeys and dialogInts are parallel arrays and must keep the same length and order.
    */
   private static String[] dialogKeys = new String[] {
         "YES_NO",
         "INFORMATION_MESSAGE",
         "QUESTION_MESSAGE",
         "PLAIN_MESSAGE",
         "WARNING_MESSAGE",
         "ERROR_MESSAGE"
   };
   // message type for each entry of dialogKeys
   private static int[] dialogInts = new int[] {
         -1,
         1,
         3,
         -1,
         2,
         0
   };
   
   private static boolean ignoreSimplifiedEvents = false;


   /**
    * collects the spinner buttons of all textblock ids
    */
   private static List<DMButton> getSpinnerList(IInstallerAccess installerAccess,
         Vector idVector, Hashtable idPropHash) {
      // Only textblock ids are considered, in idVector order, and ids without a spinner are
      // skipped.
      ArrayList<DMButton> spinList = new ArrayList<DMButton>();
      Enumeration e = idVector.elements();

      while (e.hasMoreElements()) {
         String id = (String)e.nextElement();
         String type = (String)idPropHash.get(id+","+"type");
         if (!"textblock".equals(type)) {
            continue;
         }

         DMButton spinner = (DMButton)idPropHash.get(id + "," + "spinner");
         if (spinner!=null) {
            spinList.add(spinner);
         }
      }

      return spinList;
   }

   /**
    * sort of opposite of id2comp, this takes in a component, finds the ID for it
    * and returns the ID.  If no such id exists, returns null
    */
   private static String componentToID(IInstallerAccess installerAccess,
         Component searchComponent, Vector idVector, Hashtable idPropHash) {
      // Hashtable enumeration order is unspecified, so if a component is stored under more than
      // one id, any of them may be returned.
      Enumeration e = idPropHash.keys();

      while (e.hasMoreElements()) {
         String key = (String)e.nextElement();
         Object compareComp = idPropHash.get(key);
         // Matching is by identity, not equals(). Only the text before the first comma of the key
         // is returned, so an id containing a comma comes back cut short.
         if (compareComp==searchComponent) {

            String[] split = key.split(",");
            return split[0];
         }
      }

      return null;
   }

   /**
    * given a port, return the prev or next one
    */
   private static String prevNextPort(int port, boolean next) {
      // No range check is made, so 8080 gives "8081" or "8079", and 0 with next false gives "-1".
      return Integer.toString(next ? port+1 : port-1);
   }



   /**
    * add msg to list only if it is not already there
    */
   private static boolean addUnique(List<String> list, String msg) {
      return addUnique(list, -1, msg);
   }

   /**
    * A pos of -1 means append. Any other pos is passed to List.add, which throws if it is out of
    * range. The return value reports whether msg was added.
    */
   private static boolean addUnique(List<String> list, int pos, String msg) {
      if (!list.contains(msg)) {
         if (pos!=-1) {
            list.add(pos, msg);
         } else {
            list.add(msg);
         }
         return true;
      }
      return false;
   }


   /**
    * this puts the simplified installer vars in the global space
    */
   private static String globalVar(String var) {
      StringBuilder sb = new StringBuilder();
      // The fully qualified class name acts as a namespace, so these variables cannot collide with
      // other installer variables.
      sb.append("com.zallador.distman.utils.SimplifiedInstallerUtils.");
      sb.append(var);
      return sb.toString();
   }

   private static void setGlobalVar(IInstallerAccess installerAccess, String var, String val) {
      try {
         installerAccess.setInstallVar(globalVar(var), val);
      } catch (IllegalAccessException iae) {
         DebugLog.println("SIU> WARNING: setInstallVar of " + var + " threw a IllegalAccessException: " + iae);
      }
   }

   private static String getGlobalVar(IInstallerAccess installerAccess, String var) {
      try {
         String val = (String)installerAccess.getInstallVar(globalVar(var));
         return val;
      } catch (IllegalAccessException iae) {
         DebugLog.println("SIU> WARNING: getInstallVar of " + var + " threw a IllegalAccessException: " + iae);
         return null;
      }
   }

   /**
    * map strings to ints,
    */
   static int[] stringsToInts(String[] portStrings) {
      if (portStrings==null) {
         return null;
      }
      int[] intArray = new int[portStrings.length];
      for (int i=0; i<intArray.length; i++) {
         // Null or non-numeric entries become 0, so {"80", null, "x"} yields {80, 0, 0}. A null
         // array returns null.
         intArray[i] = 0;
         if (portStrings[i]!=null) {
            try {
               intArray[i] = Integer.parseInt(portStrings[i]);
            } catch (NumberFormatException nfe) {
               // ok, not an int, just make it 0
            }
         }
      } // for

      return intArray;
   }


   private static void storeEncodedDisabled(IInstallerAccess installerAccess, Properties properties,
         int mode, String id, Vector idVector, Hashtable idPropHash) {

      // Nothing is stored unless the install is interactive and not editing a script.
      if (!storePanelValues(installerAccess)) {
         return;
      }

      int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);
      String prefKey = calculatePrefixKey(installerAccess, mode, true);

      String val = null;
      // A single -1 or -2 is written as "0" (none disabled) or "1" (all disabled). Any other
      // result becomes one flag per item, with 1 for disabled. For 4 items with {1, 3} disabled,
      // that gives "0,1,0,1".
      if (disabledInts.length==1) {
         if (disabledInts[0]==-1) {
            val = "0";
         }
         if (disabledInts[0]==-2) {
            val = "1";
         }
      }
      if (val!=null) {
         SimpleLog.println(new String[] {"SIU> storeEncodedDisabled: ", val});
         storeValue(installerAccess, mode, false, prefKey, id, val, properties);
         return;
      }
      
      // else need to create a comma separated list of 1s and 0s

      Set<Integer> disabledSet = new HashSet<Integer>();
      for (int i=0; i<disabledInts.length; i++) {
         disabledSet.add(new Integer(disabledInts[i]));
      }

      
      StringBuilder sb = new StringBuilder();
      // Checkbox ids are expected to carry a "text" Vector; its size is the item count.
      Vector v = (Vector)idPropHash.get(id + "," + "text");
      int numElements = v.size();
      for (int i=0; i<numElements; i++) {
         if (i>0) {
            sb.append(",");
         }
         if (disabledSet.contains(new Integer(i))) {
            sb.append("1");
         } else {
            sb.append("0");
         } 
      } // for

      SimpleLog.println(new String[] {"SIU> storeEncodedDisabled: ", sb.toString(), " prefKey: ", prefKey});
      storeValue(installerAccess, mode, false, prefKey, id, sb.toString(), properties);
   }

   /**
    * only works for checkboxes
    */
   private static void readEncodedDisabled(IInstallerAccess installerAccess, Properties properties,
         int mode, String id, Vector idVector, Hashtable idPropHash) {

      if (!storePanelValues(installerAccess)) {
         return;
      }
      // The prefix key is built with the same arguments as in storeEncodedDisabled, so reads find
      // what was stored.
      String prefKey = calculatePrefixKey(installerAccess, mode, true);
      String dis = readValue(installerAccess, mode, prefKey, id, properties);

      SimpleLog.println(new String[] {"SIU> readEncodedDisabled for ", id, " : ", dis, " prefKey: ", prefKey});

      if (dis==null) { // unknown, just leave it alone
         return;
      }
      
      // DIS is a comma separated list of 0s and 1s
      if ("0".equals(dis)) { // disabled none
         setDisabled(installerAccess, -1, true, id, idVector, idPropHash);
      } else if ("1".equals(dis)) { // disabled all
         setDisabled(installerAccess, -1, false, id, idVector, idPropHash);
      } else {
         String[] disArray = DistManUtils.scalarToArray2(dis);
         for (int i=0; i<disArray.length; i++) {
            setDisabled(installerAccess, i, "0".equals(disArray[i]), id, idVector, idPropHash);
         }
      }

      // The set calls above only change idPropHash; this pushes the result onto the Swing
      // components.
      applyDisabled(installerAccess, id, idVector, idPropHash);

   }
   /**
    * set enabled on component index.
    *
    * for a checkbox, index is either -1 (the entire checkbox) or the index within the checkbox,
    * stored as a scalar array of strings.
    * for other components, this applies to the whole component
    */
   private static void setDisabled(IInstallerAccess installerAccess, int index,
                  boolean enable, String id, Vector idVector, Hashtable idPropHash) {

      String type = (String)idPropHash.get(id + "," + "type");

      if (index!=-1 &&
            ("checkbox".equals(type))) {
         Vector v = (Vector)idPropHash.get(id + "," + "text");
         int numElements = v.size();

         // Indexes past the end of the checkbox's text list are logged and dropped without
         // changing anything.
         if (index >= numElements) {
            DebugLog.println("WARNING: setDisabled ignoring index " + Integer.toString(index) + " out of range (count is " + numElements + ") for id " + id);
            return;
         }

         int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);

         Set<String> disabledHash = new HashSet<String>();

         // The encoding is the only place {-1} and {-2} are widened: -2 becomes every index so a
         // single item can then be re-enabled, and -1 starts from an empty set.
         if (disabledInts[0]==-2) {
            for (int i=0; i<numElements; i++) {
               disabledHash.add(Integer.toString(i));
            }
         } else if (disabledInts[0]==-1) {
            ; // do nothing
         } else {
            for (int i=0; i<disabledInts.length; i++) {
               disabledHash.add(Integer.toString(disabledInts[i]));
            } // for disabledInts
         }

         if (enable) {
            disabledHash.remove(Integer.toString(index));
         } else {
            disabledHash.add(Integer.toString(index));
         }

         // When nothing is left disabled, the property is set to null instead of an empty list, so
         // getDisabled reports {-1}.
         if (disabledHash.size() == 0) {
            safePut(idPropHash, id, "disable", null);
            return;
         } else {
            // Indexes are rebuilt in ascending order from 0 to numElements-1, so the stored list
            // stays sorted whatever order calls arrive in. With 3 items, disabling 2 and then 0
            // stores "0,2", and enabling 0 afterwards leaves "2".
            StringBuilder sb = new StringBuilder();
            // do it this way so item order is maintained
            for (int i=0; i<numElements; i++) {
               String intString = Integer.toString(i);
               if (disabledHash.contains(intString)) {
                  if (sb.length()>0) {
                     sb.append(",");
                  }
                  sb.append(intString);
               }
            } // for each index that exists
            safePut(idPropHash, id, "disable", sb.toString());
            return;
         }
      }
      else {
          // just disable or enable the whole component
         safePut(idPropHash, id, "disable", enable ? null : "true");
      }

   }

   /**
    * for this component, what are disabled?
    * returns {-1} if nothing is disabled, {-2} means everything disabled, or
    * a list of INDEXES of items in a checkbox that are disabled
    */
   private static int[] getDisabled(IInstallerAccess installerAccess,
         String id, Vector idVector, Hashtable idPropHash) {

      String type = (String)idPropHash.get(id + "," + "type");

      new Vector<String>();
      String cbProp = (String)idPropHash.get(id + "," + "disable");

      // Callers test only element 0 for -1 or -2, so those markers are always returned as
      // one-element arrays.
      if (cbProp==null || "false".equals(cbProp)) {
         return new int[] { -1 };
      } else if ("true".equals(cbProp)) {
         return new int[] { -2 };
      }
      if (!"checkbox".equals(type)) {
         DebugLog.println("WARNING: nonsensical disabled property on non-checkbox type " + id + " ignoring");
         return new int[] { -1 };
      }

      String[] compStrings = scalarToArray(installerAccess, cbProp);
      if (compStrings==null || compStrings.length==0) {
         return new int[] { -1 };
      }

      Vector v = (Vector)idPropHash.get(id + "," + "text");
      int numElements = v.size();
      // Listing every item collapses to "true", and that value is written back into idPropHash, so
      // this read also rewrites the stored property.
      if (compStrings.length==numElements) {
         safePut(idPropHash, id, "disable", "true");
         return new int[] { -2 };
      }

      // For a 4-item checkbox whose list yields the strings 1 and 3, this returns {1, 3}. Results
      // follow checkbox order, not the order of the stored list.
      int[] retVal = new int[compStrings.length];
      int retIndex = 0;

      boolean done = false;
      for (int i=0; i<numElements; i++) {
         for (int j=0; j<compStrings.length; j++) {
            done = false;
            if (Integer.toString(i).equals(compStrings[j])) {
               retVal[retIndex++] = i;
               done = true;
               break;
            }
            if (done) {
               break;
            }

         } // for j, the disabled entries
      } // for i, the entries in the real checkbox

      return retVal;
   }


   private static void applyDisabled(IInstallerAccess installerAccess,
         String id, Vector idVector, Hashtable idPropHash) {
      String type = (String)idPropHash.get(id + "," + "type");

      if (type==null) {
         DebugLog.println("SIU> id " + id + " doesn't exist, ignoring");
         return;
      }

      boolean enable = allEnabled(installerAccess, id, idVector, idPropHash);

      if (type.equals("textblock")) {
         // small blurb or horizontal line
         Component comp = (Component)idPropHash.get(id + "," + "component");
         if (comp!=null) {
            comp.setEnabled(enable);
         }
         JSeparator sep = (JSeparator)idPropHash.get(id + "," + "separatorComponent");
         if (sep!=null) {
            sep.setEnabled(enable);
         }
      }
      else if (type.equals("textfield")) {
         JLabel label = (JLabel)idPropHash.get(id + "," + "labelComponent");
         if (label!=null) {
            label.setEnabled(enable);
         }
         Component comp = (Component)idPropHash.get(id + "," + "component");
         if (comp!=null) {
            comp.setEnabled(enable);
         }

         // to make disabled components look good
         String height = (String)idPropHash.get(id + "," + "height");
         // A disabled field with a height takes its parent's background so it blends in, and
         // returns to white when enabled again.
         if (height!=null && !height.equals("0") && comp!=null && comp.getParent()!=null) {

            comp.setBackground(enable ? Color.white : comp.getParent().getBackground());

         }
         // end make disabled component look good
      }
      else if (type.equals("filechooser")) {
         JLabel label = (JLabel)idPropHash.get(id + "," + "labelComponent");
         if (label!=null) {
            label.setEnabled(enable);
         }
         DMTextField textField = (DMTextField)idPropHash.get(id + "," + "component");
         if (textField!=null) {
            textField.setEnabled(enable);
         }
         DMButton button = (DMButton)idPropHash.get(id + "," + "buttonComponent");
         if (button!=null) {
            button.setEnabled(enable);
         }
      }
      else if (type.equals("checkbox")) {
         Vector comps = (Vector)idPropHash.get(id + "," + "component");
         Vector texts = (Vector)idPropHash.get(id + "," + "text");
         JLabel label = (JLabel)idPropHash.get(id + "," + "labelComponent");
         if (label!=null) {
            label.setEnabled(enable);
         }
         
         String excl = (String)idPropHash.get(id + "," + "exclusive");

         int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);
         boolean allEnabled = enable;
         boolean allDisabled = allDisabled(installerAccess, id, idVector, idPropHash);

         // Each item is handled in one of three ways: fully enabled, only the listed indexes
         // disabled, or everything disabled.
         for (int i=0; i<comps.size(); i++) {
            JComponent comp = (JComponent)comps.elementAt(i);
            if (allEnabled) {
               comp.setEnabled(true);
            }
            else if (!allDisabled) {
               // just disable the ONE
               boolean disable = false;
               for (int j=0; j<disabledInts.length; j++) {
                  if (disabledInts[j]==i) {
                     disable = true;
                     break;
                  }
               } // for each disableInt
               comp.setEnabled(!disable);
            }
            else {
               comp.setEnabled(false);
            }
         } // for each checkbox on the component

      }
      else if (type.equals("combobox")) {
         JLabel label = (JLabel)idPropHash.get(id + "," + "labelComponent");
         if (label!=null) {
            label.setEnabled(enable);
         }

         JComboBox cBox = (JComboBox)idPropHash.get(id + "," + "component");
         if (cBox!=null) {
            cBox.setEnabled(enable);

            // if the looks aren't updated, do it here
            SimpleLog.println(new String[] {"SIU> combobox background color? ", cBox.getBackground().toString(), " enabled? ", Boolean.toString(enable)});

            Color cbBGColor = cBox.getBackground();
            Color uiBGColor = UIManager.getColor("ComboBox.background");
            // This restores the look-and-feel default background only when enabling and only if
            // the colour still differs.
            if (enable && uiBGColor!=null && cbBGColor!=null && !uiBGColor.equals(cbBGColor)) {
               SimpleLog.println("SIU> background of combobox was not updated, do it manually");
               cBox.setBackground(uiBGColor);
            }
            // end is this the real background
         }
      }
      else if (type.equals("button")) {
         DMButton button = (DMButton)idPropHash.get(id + "," + "component");
         if (button!=null) {
            button.setEnabled(enable);
         }
      }

   }


   /**
    * is this ID entirely disabled?  takes in the disabled property, if present.
    */
   private static boolean allDisabled(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
      int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);
      if (disabledInts[0]==-2) {
         return true;
      }
      return false;
   }

   /**
    * is this ID enabled?  takes in the disabled property, if present.
    */
   private static boolean allEnabled(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
      int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);
      if (disabledInts[0]==-1) {
         return true;
      }
      return false;
   }

   /**
    * @return the string version of the integer message type
    */
   private static String dialogTypeToString(int msgType) {
      // Two keys share -1, and the first match wins, so -1 maps to "YES_NO" and never to
      // "PLAIN_MESSAGE". Unknown types also fall back to "YES_NO".
      for (int i=0; i<dialogInts.length; i++) {
         if (dialogInts[i]==msgType) {
            return dialogKeys[i];
         }
      }
      return dialogKeys[0];
   }

   /**
    * The map is created lazily and without synchronization.
    */
   private static void initDialogMap() {
      if (dialogMap==null) {
         dialogMap = new HashMap<String, Boolean>();
      }
   }

   private static int dialogStringToType(String dialogString) {
      for (int i=0; i<dialogKeys.length; i++) {
         if (dialogKeys[i].equals(dialogString)) {
            return dialogInts[i];
         }
      }
      // An unknown name maps to -1, the value at index 0.
      return dialogInts[0];   }

   /**
    * look at parameters, set the bool property of type's property dialogMsg
    * stash this in the map
    */
   private static void setDialogBoolProperty(String dialogMsg, String type, String property, boolean value) {
      initDialogMap();

      String key = dialogPropertyKey(dialogMsg, type, property);
      dialogMap.put(key, new Boolean(value));
   }

   /**
    * retrieve the bool property from the map, or false if it doesn't exist
    */
   private static boolean getDialogBoolProperty(String dialogMsg, String type, String property) {
      initDialogMap();

      String key = dialogPropertyKey(dialogMsg, type, property);
      Boolean dialogBool = dialogMap.get(key);
      // A flag that was never set reads as false.
      if (dialogBool==null) {
         return false;
      }
      return dialogBool;
   }

   /**
    * The key format is "type,property,message".
    */
   private static String dialogPropertyKey(String dialogMsg, String type, String property) {
      StringBuilder sb = new StringBuilder();
      sb.append(type);
      sb.append(",");
      sb.append(property);
      sb.append(",");
      sb.append(dialogMsg);
      return sb.toString();
   }

   /**
    * copies the named properties of every id from idPropHash into disabledProperties (store)
    * or back from disabledProperties into idPropHash (retrieve); the disabled property is
    * applied to the components after each copy
    */
   public static Properties storeOrRetrieveProperties(IInstallerAccess installerAccess,
         Vector idVector, Hashtable idPropHash, boolean store, String[] propertyNames, Properties disabledProperties) {

      if (disabledProperties==null) {
         disabledProperties = new Properties();
      }

      SimpleLog.println(new String[] {"SIU> storeOrRetrieveProperties: store? ", Boolean.toString(store)});

      // Properties is a Hashtable, so the same copy loop serves both directions by swapping source
      // and target.
      Hashtable toHashtable = disabledProperties;
      Hashtable fromHashtable = idPropHash;

      if (!store) {
         toHashtable = idPropHash;
         fromHashtable = disabledProperties;
      }

      Enumeration e = idVector.elements();
      while (e.hasMoreElements()) {
         String id = (String)e.nextElement();

         for (int i=0; i<propertyNames.length; i++) {
            String prop = propertyNames[i];
            String propVal = getIDString(fromHashtable, id, prop);
            // A missing source value removes the target key, so a retrieve also clears properties
            // that were absent when stored.
            setIDString(toHashtable, id, prop, propVal);
            if (prop.equals("disable")) {
               // This always reads idPropHash, so after a store it re-applies the current state,
               // and after a retrieve it applies the restored state.
               applyDisabled(installerAccess, id, idVector, idPropHash);
            }

         } // for propertyNames
      } // for idVector

      // When null was passed in, a new Properties object is created, so callers must keep the
      // returned object.
      return disabledProperties;
   }


   private static String getIDString(Hashtable idPropHash, String id, String key) {
      StringBuilder sb = new StringBuilder();
      sb.append(id).append(",").append(key);
      return (String)idPropHash.get(sb.toString());
   }
   private static void setIDString(Hashtable idPropHash, String id, String key, String val) {
      StringBuilder sb = new StringBuilder();
      sb.append(id).append(",").append(key);

      if (val==null) {
         idPropHash.remove(sb.toString());
      } else {
         idPropHash.put(sb.toString(), val);
      }
   }


   /**
    * Both accessors synchronize on the class, so the flag is seen consistently across threads.
    */
   public static synchronized void setIgnoreSimplifiedEvents(boolean ignoreSimplifiedEvents) {
      SimplifiedInstallerUtils.ignoreSimplifiedEvents = ignoreSimplifiedEvents;
   }

   public static synchronized boolean getIgnoreSimplifiedEvents() {
      return ignoreSimplifiedEvents;
   }

   /**
    * takes string keys and args, in case the string is localized, also accepts
    * the products the shortcut belongs to
    */
   public static void addShortcut(IInstallerAccess installerAccess, String[] products, String shortcutNameKey, String[] shortcutNameArgs, File targetPathFile) {
      addShortcut(installerAccess, products, shortcutNameKey, shortcutNameArgs, targetPathFile, null);
   }

   public static void addShortcut(IInstallerAccess installerAccess, String[] products, String shortcutNameKey, String[] shortcutNameArgs, File targetPathFile,
         File folderPathFile) {
      addShortcut(installerAccess, products, shortcutNameKey, shortcutNameArgs, targetPathFile, folderPathFile, null, 0);
   }

   /**
    * @param installerAccess adapter necessary to get access to the 'real' installer
    * @param products the internal names of the products
    * @param shortcutNameKey resource key of the shortcut name
    * @param shortcutNameArgs args to shortcutNameKey, or null
    * @param targetPathFile the absolute target of the link
    * @param folderPathFile the absolute parent of the link location, or null
    */
   public static void addShortcut(IInstallerAccess installerAccess, String[] products, String shortcutNameKey, String[] shortcutNameArgs, File targetPathFile,
         File folderPathFile, File iconPathFile, int iconID) {
      // The shorter overloads pass null for args, working directory and description, and pass 23
      // as csidl unchanged.
      addShortcut(installerAccess, products, shortcutNameKey, shortcutNameArgs, targetPathFile, folderPathFile, iconPathFile, iconID, null, null, null, 23);
   }

   /**
    * registers a Windows shortcut; ignored on other platforms
    */
   public static void addShortcut(IInstallerAccess installerAccess, String[] products, String shortcutNameKey, String[] shortcutNameArgs,
         File targetPathFile, File folderPathFile, File iconPathFile, int iconID,
         String args, File workingDirFile, String description, int csidl) {

      String shortcutName = resolveString(installerAccess, shortcutNameKey, shortcutNameArgs);

      // Checks run in this order: missing name or target, then non-Windows, then an older client.
      // Each case is logged and then ignored.
      if (shortcutName==null || targetPathFile==null) {
         SimpleLog.warning("SIU> shortcut request ", shortcutName, " has shortcutName or targetPath as null, ignoring");
         return;
      }

      if (!DistManUtils.isAnyWindows()) {
         SimpleLog.println(new String[] {"SIU> ignoring request ", shortcutName, " shortcut on non-Windows platform"});
         return;
      }

      if (!installerAccess.isFeatureEnabled("windowsShortcutsClient")) {
         SimpleLog.warning("SIU> shortcut request ", shortcutName, " not supported by a client that is too old, ignoring");
         return;
      }

      WindowsShortcut shortcut = new WindowsShortcut(shortcutName, targetPathFile, folderPathFile, iconPathFile, iconID, args, workingDirFile, description, csidl);
      installerAccess.registerWindowsShortcut(shortcut, products);
   }


   /**
    * panel values are stored only for interactive installs that are not editing a script
    */
   public static boolean storePanelValues(IInstallerAccess installerAccess) {
      if (!installerAccess.isInteractiveInstall()) {
         return false;
      }
      if (installerAccess.isEditScriptInstall()) { // no panel values saved because no panels shown
         return false;
      }
      return true;
   }

   /**
    * shows the defaults button and attaches the listener, on the event dispatch thread
    */
   static void enableDefaultsButton(final DMButton defaultsButton, final SimplifiedInstallerRestoreDefaultsListener sirdl) {

      // invokeAndWait throws if called on the dispatch thread, so the work is done directly there.
      // Otherwise this method is re-entered on that thread and the caller blocks until it
      // finishes.
      if (EventQueue.isDispatchThread()) {
         defaultsButton.setVisible(true);
         defaultsButton.addActionListener(sirdl);
      } else {

         Runnable r = new Runnable() {
            @Override
            public void run() {
               enableDefaultsButton(defaultsButton, sirdl);
            }
         };
         try {
            EventQueue.invokeAndWait(r);
         } catch (Exception ie) {
            SimpleLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils enableDefaultsButton");
            Cleanup.printStackTrace(ie, "SIU> ");
         }

      }
   }
}
