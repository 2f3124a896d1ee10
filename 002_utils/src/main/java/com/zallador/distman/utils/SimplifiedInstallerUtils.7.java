package com.zallador.distman.utils;

import com.wm.distman.install.Cleanup;
import com.wm.distman.install.Console;
import com.wm.distman.install.DMButton;
import com.wm.distman.install.DMLabel;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;
import com.wm.distman.install.InstallerDefaultResources;
import com.wm.distman.install.InstallerPanelManager;
import com.wm.distman.install.InstallerPanelStore;
import com.wm.distman.install.ProgressUpdater;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class SimplifiedInstallerUtils {
    /**
     * Parallel to anchorValues: index i of one names index i of the other, and adjustAnchor relies
     * on that order. Names are lower case.
     */
    public static final String[] anchorStrings = {"center", "north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    public static final int[] anchorValues = {GridBagConstraints.CENTER, GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST, GridBagConstraints.EAST, GridBagConstraints.SOUTHEAST, GridBagConstraints.SOUTH, GridBagConstraints.SOUTHWEST, GridBagConstraints.WEST, GridBagConstraints.NORTHWEST};

    private static List<String> prependMsgsList = null;

    private static List<String> appendMsgsList = null;

    private static List<String> prependYesNoMsgsList = null;

    private static List<String> appendYesNoMsgsList = null;

    public static void simControlSpinners(IInstallerAccess installerAccess, boolean start, Vector idVector, Hashtable idPropHash) {
        if (installerAccess.isConsoleInstall()) {
            return;
        }
        List<DMButton> spinList = getSpinnerList(installerAccess, idVector, idPropHash);
        for (Iterator<DMButton> it = spinList.iterator(); it.hasNext(); ) {
            DMButton spinButton = it.next();
            String id = componentToID(installerAccess, spinButton, idVector, idPropHash);
            if (id == null) {
                SimpleLog.println("SIU> warning: spinButton without an ID?");
                continue;
            }
            // A ProgressUpdater is created once per id and cached under "id,progressUpdater";
            // later calls reuse it.
            ProgressUpdater pu = (ProgressUpdater)idPropHash.get(id + ",progressUpdater");
            if (pu == null) {
                pu = new ProgressUpdater();
                Component label = (Component)idPropHash.get(id + ",component");
                // With no label the updater is still cached, without UI initialisation.
                if (label == null) {
                    SimpleLog.println("SIU> labelComponent is NULL?");
                } else if (label instanceof JLabel) {
                    pu.initUI(installerAccess, (JLabel)label);
                } else {
                    // Any label component other than a JLabel must be a DMLabel, else this cast
                    // throws.
                    pu.initUI(installerAccess, (DMLabel)(Object)label);
                }
                safePut(idPropHash, id, "progressUpdater", pu);
            }
            if (start) {
                pu.startCycle(true);
                continue;
            }
            pu.stopCycle(true);
        }
    }

    public static void setLabelText(IInstallerAccess installerAccess, String labelBundleKey, final String[] labelBundleArgs, final String id, final Vector idVector, final Hashtable idPropHash) {
        String labelString;
        String type = (String)idPropHash.get(id + ",type");
        if (type == null) {
            return;
        }
        String resolvedString = resolveString(installerAccess, labelBundleKey, labelBundleArgs);
        if (resolvedString == null) {
            labelString = "";
        } else {
            labelString = resolvedString;
        }
        // labelString is assigned on two branches, so it is not effectively final; this final copy
        // is what the anonymous Runnable can capture.
        final String labelStringCopy = labelString;
        if (type.equals("textblock")) {
            // The property is stored before the console check so console prompts see the new text
            // even though no widget is touched.
            safePut(idPropHash, id, "text", labelString);
        }
        if (type.equals("textfield") || type.equals("filechooser") || type.equals("checkbox") || type.equals("combobox") || type.equals("button")) {
            safePut(idPropHash, id, "label", labelString);
        }
        if (installerAccess.isConsoleInstall()) {
            return;
        }
        // invokeAndWait throws an Error when called from the event dispatch thread itself, so that
        // case calls the dispatch method directly.
        if (EventQueue.isDispatchThread()) {
            setLabelTextDispatch(installerAccess, labelStringCopy, id, idVector, idPropHash);
            return;
        }
        Runnable r = new Runnable() {
                @Override
                public void run() {
                    SimplifiedInstallerUtils.setLabelTextDispatch(installerAccess, labelStringCopy, id, idVector, idPropHash);
                }
            };
        try {
            EventQueue.invokeAndWait(r);
        } catch (Exception ie) {
            DebugLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils setLabelText (" + id + ")");
            Cleanup.printStackTrace(ie, "SIU> ");
        }
    }

    /**
     * Runs on the event dispatch thread. The caller has already checked that the id has a type.
     */
    private static void setLabelTextDispatch(IInstallerAccess installerAccess, String labelString, String id, Vector idVector, Hashtable idPropHash) {
        String type = (String)idPropHash.get(id + ",type");
        // Textblocks and buttons show the text on the component itself; the other types on a
        // separate label, which may be absent.
        if (type.equals("textblock") || type.equals("button")) {
            Object textblock = idPropHash.get(id + ",component");
            genericSetText(textblock, labelString);
            return;
        }
        if (type.equals("textfield") || type.equals("filechooser") || type.equals("checkbox") || type.equals("combobox")) {
            JLabel label = (JLabel)idPropHash.get(id + ",labelComponent");
            if (label == null) {
                return;
            }
            label.setText(labelString);
        }
    }

    /**
     * The disabled state is recorded in console mode too; only the widget update is skipped.
     */
    private static void setEnabledDispatch(IInstallerAccess installerAccess, int index, boolean enable, String id, Vector idVector, Hashtable idPropHash) {
        String type = (String)idPropHash.get(id + ",type");
        if (type == null) {
            DebugLog.println("SIU> id " + id + " doesn't exist, ignoring");
            return;
        }
        setDisabled(installerAccess, index, enable, id, idVector, idPropHash);
        if (installerAccess.isConsoleInstall()) {
            return;
        }
        applyDisabled(installerAccess, id, idVector, idPropHash);
    }

    private static void debugConstraints(String key, GridBagConstraints gBC) {
        String fill = null;
        // These are the GridBagConstraints values: NONE 0, BOTH 1, HORIZONTAL 2, VERTICAL 3; EAST
        // 13, WEST 17, NORTHWEST 18.
        switch (gBC.fill) {
            case 2:
                fill = "HORIZ";
                break;
            case 0:
                fill = "NONE";
                break;
            case 3:
                fill = "VERT";
                break;
            case 1:
                fill = "BOTH";
                break;
            default:
                fill = "????";
                break;
        }
        String anchor = null;
        switch (gBC.anchor) {
            case 17:
                anchor = "WEST";
                break;
            case 13:
                anchor = "EAST";
                break;
            case 18:
                anchor = "NORTHWEST";
                break;
            default:
                anchor = "????";
                break;
        }
    }

    private static String getDescription(Vector descriptions, int index) {
        if (descriptions == null) {
            return null;
        }
        // A description list shorter than the entry list is allowed; missing entries give null.
        if (index >= descriptions.size()) {
            return null;
        }
        return (String)descriptions.elementAt(index);
    }

    private static boolean hasSep(Hashtable idPropHash, String id) {
        String separator = (String)idPropHash.get(id + ",separator");
        // Any value other than "false" counts as a separator.
        if (separator == null || separator.equals("false")) {
            return false;
        }
        return true;
    }

    private static void genericSetText(Object textObject, String textString) {
        // A null text leaves the widget unchanged rather than clearing it; unsupported widget
        // types are ignored.
        if (textObject == null || textString == null) {
            return;
        }
        if (textObject instanceof DMLabel) {
            ((DMLabel)textObject).setText(textString);
            return;
        }
        if (textObject instanceof JLabel) {
            ((JLabel)textObject).setText(textString);
            return;
        }
        if (textObject instanceof JTextArea) {
            ((JTextArea)textObject).setText(textString);
            return;
        }
        if (textObject instanceof DMButton) {
            ((DMButton)textObject).setText(textString);
            return;
        }
    }

    private static String genericGetText(Object textObject) {
        if (textObject instanceof DMLabel) {
            return ((DMLabel)textObject).getText();
        }
        if (textObject instanceof JLabel) {
            return ((JLabel)textObject).getText();
        }
        if (textObject instanceof JTextArea) {
            return ((JTextArea)textObject).getText();
        }
        if (textObject instanceof DMButton) {
            return ((DMButton)textObject).getText();
        }
        // Null for null or unsupported objects.
        return null;
    }

    private static int findPanel(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int panelNum) {
        // A non-negative panelNum is only checked for existence (-1 if absent). A negative one
        // returns the count of panel ids; with panels numbered from 0 and no gaps, that count is
        // the next free number.
        if (panelNum > -1) {
            String panelExists = (String)idPropHash.get("com.wm.distman.utils_panel" + Integer.toString(panelNum) + ",type");
            if (panelExists == null) {
                return -1;
            }
            return panelNum;
        }
        int panelCount = 0;
        for (Enumeration e = idVector.elements(); e.hasMoreElements(); ) {
            String id = (String)e.nextElement();
            if (id.startsWith("com.wm.distman.utils_panel")) {
                panelCount++;
            }
        }
        return panelCount;
    }

    private static double totalPanelWeight(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash) {
        double totalWeighty = 0.0D;
        double lastWeighty = 0.0D;
        for (Enumeration e = idVector.elements(); e.hasMoreElements(); ) {
            String id = (String)e.nextElement();
            if (id.startsWith("com.wm.distman.utils_panel")) {
                // Every panel id must have a parseable ",weighty" entry, or this throws.
                double weighty = Double.parseDouble((String)idPropHash.get(id + ",weighty"));
                totalWeighty += weighty;
                lastWeighty = weighty;
            }
        }
        // the last panel's weight is not counted
        totalWeighty -= lastWeighty;
        return totalWeighty;
    }

    private static String[] scalarToArray(IInstallerAccess installerAccess, String scalar) {
        if (scalar == null) {
            return null;
        }
        // An empty scalar yields one empty element, not an empty array; null yields null.
        if (scalar.equals("")) {
            String[] returnVal0 = {""};
            return returnVal0;
        }
        int numCommas = 0;
        for (int i = 0; i < scalar.length(); i++) {
            if (scalar.charAt(i) == ',') {
                numCommas++;
            }
        }
        // Example: "a,,b," splits to [a, "", b] and gets one "" appended. Only one trailing empty
        // entry is restored, so "a,," gives [a, ""] and ",," gives [""].
        String[] returnVal = scalar.split(",");
        // split drops trailing empty entries, so keep one for a trailing comma
        if (scalar.endsWith(",")) {
            String[] newReturnVal = new String[returnVal.length + 1];
            for (int i = 0; i < returnVal.length; i++) {
                newReturnVal[i] = returnVal[i];
            }
            newReturnVal[returnVal.length] = "";
            returnVal = newReturnVal;
        }
        return returnVal;
    }

    private static void updateCheckBoxGUI(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
        // Selections are keyed by the decimal index as a string; only "true" means checked. Every
        // box is set, so unchecked ones are cleared too.
        Hashtable selectionHash = (Hashtable)idPropHash.get(id + ",selection");
        Vector textVector = (Vector)idPropHash.get(id + ",text");
        if (selectionHash == null || textVector == null || installerAccess.isConsoleInstall()) {
            DebugLog.println("SIU> checkbox " + id + " doesn't exist yet, skip");
            return;
        }
        for (int i = 0; i < textVector.size(); i++) {
            String checked = (String)selectionHash.get(Integer.toString(i));
            boolean isChecked = false;
            if (checked != null && checked.equals("true")) {
                isChecked = true;
            }
            selectGUICheckBox(installerAccess, i, isChecked, id, idVector, idPropHash);
        }
    }

    /**
     * Mode 1 has no key. Example: disable true, panel store class X, mode 3 gives
     * "simplifiedDisabledAPIData,X,<installDir>"; modes 2 and 4 omit the install dir, and a
     * missing panel store omits the class part.
     */
    private static String calculatePrefixKey(IInstallerAccess installerAccess, int mode, boolean disable) {
        if (mode == 1) {
            return null;
        }
        String panelClass = null;
        InstallerPanelManager iPM = null;
        InstallerPanelStore iPS = null;
        try {
            iPM = installerAccess.getInstallerPanelManager();
        } catch (IllegalAccessException iae) {
            DebugLog.println("SIU> illegal access trying to get installer panel manager!");
        }
        if (iPM != null)
            iPS = iPM.currentInstallerPanelStore();
        StringBuilder keySB = new StringBuilder();
        String prefixKey = "simplifiedAPIData";
        if (disable) {
            keySB.append("simplifiedDisabledAPIData");
        } else {
            keySB.append("simplifiedAPIData");
        }
        if (iPS != null)
            keySB.append(",").append(iPS.className);
        if (mode != 2 && mode != 4) {
            keySB.append(",").append(installerAccess.getInstallDir());
            return keySB.toString();
        }
        return keySB.toString();
    }

    private static Component scrollOnlyTextblock(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, String panelId) {
        boolean hitPanel = false;
        boolean hitTextblock = false;
        String tbId = null;
        // Matches only when panelId is followed directly by one textblock without a "true"
        // separator, and that textblock is followed by another panel or ends the list. Every id
        // after panelId up to that point must have a type.
        for (Enumeration e = idVector.elements(); e.hasMoreElements(); ) {
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get(id + ",type");
            if (hitTextblock) {
                if (type.equals("panel"))
                    return (Component)idPropHash.get(tbId + ",component");
                return null;
            }
            if (hitPanel) {
                if (!type.equals("textblock"))
                    return null;
                tbId = id;
                String sep = (String)idPropHash.get(id + ",separator");
                if (sep != null && sep.equals("true"))
                    return null;
                hitTextblock = true;
            }
            if (id.equals(panelId))
                hitPanel = true;
        }
        if (hitPanel && hitTextblock)
            return (Component)idPropHash.get(tbId + ",component");
        return null;
    }

    private static class TextblockComponentListener implements ComponentListener {
        public void componentHidden(ComponentEvent e) {}

        public TextblockComponentListener() {
        }

        public void componentMoved(ComponentEvent e) {}

        public void componentResized(ComponentEvent e) {}

        public void componentShown(ComponentEvent e) {
            Dimension prefSize = e.getComponent().getPreferredSize();
            // Narrows only when wider than 20, so the width stays positive.
            if (prefSize.getWidth() > 20.0D)
                prefSize.setSize(prefSize.getWidth() - 20.0D, prefSize.getHeight());
            e.getComponent().validate();
        }
    }

    private static void safePut(Hashtable idPropHash, String id, String key, Object value) {
        // Hashtable rejects null values, so a null value removes the key instead; callers can pass
        // null to clear a property.
        if (value == null) {
            idPropHash.remove(id + "," + key);
            return;
        }
        idPropHash.put(id + "," + key, value);
    }

    private static void setDefaultFont(IInstallerAccess installerAccess, Component comp) {
        // The default font is applied only when this feature is enabled.
        if (installerAccess.isFeatureEnabled("getSAGProductCode")) {
            Font defaultFont = InstallerDefaultResources.getDefaultFont();
            comp.setFont(defaultFont);
        }
    }

    /**
     * Returns true only when the user picked the continue char and activateSimplifiedAction
     * accepted it; an empty box list returns true at once.
     */
    private static boolean consoleElementsCheckbox(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, String id) {
        Vector boxVector = (Vector)idPropHash.get(id + ",text");
        if (boxVector.size() == 0)
            return true;
        String response = null;
        String nextString = resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxContinueChar", null);
        String toggleString = resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxToggleChar", null);
        Vector stringsVector = new Vector();
        Vector charVector = new Vector();
        Vector descriptionVector = (Vector)idPropHash.get(id + ",description");
        Hashtable selectionHash = (Hashtable)idPropHash.get(id + ",selection");
        int count = 0;
        String lastString = null;
        boolean lastSelected = false;
        String cbProp = (String)idPropHash.get(id + ",disable");
        Vector cbDisabledVec = new Vector();
        // The ",disable" property is a comma list of zero-based box indices whose entries get the
        // "Disabled" key variant and cannot be toggled.
        if (cbProp != null)
            cbDisabledVec = DistManUtils.arrayToVector(scalarToArray(installerAccess, cbProp));
        for (Enumeration boxElements = boxVector.elements(); boxElements.hasMoreElements(); ) {
            String boxString = (String)boxElements.nextElement();
            String hashString = Integer.toString(count);
            Integer.toString(count + 1);
            String selected = (String)selectionHash.get(hashString);
            String description = getDescription(descriptionVector, count);
            // An empty description is treated as absent.
            if (description != null && description.equals(""))
                description = null;
            String key = null;
            String line = null;
            if (selected != null && selected.equals("true")) {
                lastSelected = true;
                if (description == null) {
                    key = "SimplifiedInstaller.checkBoxConsoleEntryChecked";
                } else {
                    key = "SimplifiedInstaller.checkBoxConsoleEntryCheckedDescr";
                }
            } else {
                lastSelected = false;
                if (description == null) {
                    key = "SimplifiedInstaller.checkBoxConsoleEntryUnchecked";
                } else {
                    key = "SimplifiedInstaller.checkBoxConsoleEntryUncheckedDescr";
                }
            }
            if (cbDisabledVec.contains(Integer.toString(count)))
                key = key + "Disabled";
            if (description == null) {
                line = resolveSimplifiedString(installerAccess, key, new String[] { boxString });
            } else {
                line = resolveSimplifiedString(installerAccess, key, new String[] { boxString, description });
            }
            // Several boxes are chosen by number, 1 to n, which maps to index n-1; a single box is
            // printed above the prompt and toggled with the toggle char instead.
            if (boxVector.size() > 1) {
                stringsVector.add(line);
                charVector.add(Integer.toString(count + 1));
            }
            lastString = line;
            count++;
        }
        if (boxVector.size() == 1) {
            stringsVector.add(resolveSimplifiedString(installerAccess, lastSelected ? "SimplifiedInstaller.checkBoxToggleString2" : "SimplifiedInstaller.checkBoxToggleString1", null));
            charVector.add(toggleString);
        }
        stringsVector.add(resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxContinueString", null));
        charVector.add(nextString);
        System.out.println("");
        String labelText = (String)idPropHash.get(id + ",label");
        if (labelText != null && labelText.equals(""))
            labelText = null;
        // A single box prints its label here and clears it so ListQuery does not show it again.
        if (boxVector.size() == 1 && labelText != null) {
            System.out.println(labelText);
            System.out.println("");
            labelText = null;
        }
        if (boxVector.size() == 1)
            System.out.println(lastString);
        response = Console.ListQuery(labelText, resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxPrompt", null), resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxContinueChar", null), charVector, stringsVector, true);
        if (!response.equalsIgnoreCase(nextString)) {
            int selection = 0;
            // The toggle answer always means index 0; any other answer must be one of the numbers
            // offered.
            if (!response.equalsIgnoreCase(toggleString))
                selection = Integer.parseInt(response) - 1;
            String selected = (String)selectionHash.get(Integer.toString(selection));
            boolean checked = true;
            if (selected != null && selected.equals("true"))
                checked = false;
            if (cbDisabledVec.contains(Integer.toString(selection))) {
                System.out.println("");
                System.out.println(resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxDisabledMessage", new String[] { response }));
                System.out.println("");
            } else {
                setCheckBoxIndexDispatch(installerAccess, selection, checked, id, idVector, idPropHash);
            }
            Enumeration keyElements = selectionHash.keys();
            while (keyElements.hasMoreElements()) {
                String s = (String)keyElements.nextElement();
            }
        }
        boolean done;
        if (response.equalsIgnoreCase(nextString)) {
            done = true;
        } else {
            done = false;
        }
        // Even after continue, the action can keep the user on this checkbox.
        if (!activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, done))
            done = false;
        return done;
    }

    private static int adjustAnchor(IInstallerAccess installerAccess, int defaultAnchor, String id, Vector idVector, Hashtable idPropHash) {
        String anchorProp = (String)idPropHash.get(id + ",displayProp,anchor");
        if (anchorProp == null)
            return defaultAnchor;
        // Matching is case-insensitive; an unknown name falls back to the default anchor.
        anchorProp = anchorProp.toLowerCase();
        for (int i = 0; i < anchorStrings.length; i++) {
            if (anchorStrings[i].equals(anchorProp))
                return anchorValues[i];
        }
        return defaultAnchor;
    }

    private static boolean enforceNumberType(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
        if (id == null)
            return false;
        String type = (String)idPropHash.get(id + ",type");
        if (type == null)
            return false;
        if (!"textfield".equals(type))
            return false;
        String numberType = getDisplayProp(installerAccess, "numberType", id, idVector, idPropHash);
        if (numberType == null)
            return false;
        StringBuffer inBuf = new StringBuffer();
        StringBuffer tmpBuf = new StringBuffer();
        StringBuffer outBuf = new StringBuffer();
        inBuf.append(getText(installerAccess, id, idVector, idPropHash));
        // The filter runs on the trimmed text but compares against the untrimmed text, so
        // surrounding spaces alone trigger a rewrite.
        tmpBuf.append(getText(installerAccess, id, idVector, idPropHash).trim());
        boolean foundPeriod = false;
        int outBufCount = 0;
        // "any" keeps digits, a minus only as the first kept char and the first period; "integer"
        // keeps digits and a leading minus; any other numberType keeps digits only. Example with
        // "any": " -1.2.3a" becomes "-1.23". Example with "integer": "12.5" becomes "125" and
        // "5-3" becomes "53".
        for (int i = 0; i < tmpBuf.length(); i++) {
            char c = tmpBuf.charAt(i);
            if (Character.isDigit(c)) {
                outBuf.append(c);
                outBufCount++;
                continue;
            }
            if ("any".equals(numberType)) {
                if (outBufCount == 0 && c == '-') {
                    outBuf.append(c);
                    outBufCount++;
                }
                if (!foundPeriod && c == '.') {
                    outBuf.append(c);
                    outBufCount++;
                    foundPeriod = true;
                }
                continue;
            }
            if ("integer".equals(numberType) &&
                    outBufCount == 0 && c == '-') {
                outBuf.append(c);
                outBufCount++;
            }
        }
        if (!inBuf.toString().equals(outBuf.toString())) {
            StringBuffer dBuf = new StringBuffer();
            dBuf.append("SIU> textfield: ").append(id);
            dBuf.append(" has a numberType of ").append(numberType);
            dBuf.append(" so change the value from ").append(inBuf.toString());
            dBuf.append(" to ").append(outBuf.toString());
            SimpleLog.println(dBuf.toString());
            setText(installerAccess, null, new String[] { outBuf.toString() }, id, idVector, idPropHash);
            dBuf = null;
            if (installerAccess.isConsoleInstall()) {
                System.out.println("");
                String numbersOnlyWarning = resolveSimplifiedString(installerAccess, "SimplifiedInstaller.numbersOnlyWarning", null);
                System.out.println(numbersOnlyWarning);
                System.out.println("");
            }
            // Returns true only when the field value was changed.
            return true;
        }
        return false;
    }

    /**
     * Resets all four message lists together.
     */
    protected static void clearMsgs() {
        prependMsgsList = null;
        appendMsgsList = null;
        prependYesNoMsgsList = null;
        appendYesNoMsgsList = null;
    }
}
