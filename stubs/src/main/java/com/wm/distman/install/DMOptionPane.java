// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.awt.Component;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/** JOptionPane in a GUI install, the console otherwise. */
public class DMOptionPane {
    public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
        if (InstallerDialog.gui) {
            JOptionPane.showMessageDialog(parent, message, title == null ? DistManGUIUtils.defaultTitle() : title, messageType);
        } else {
            InstallerDialog.show(String.valueOf(message), messageType);
        }
    }

    /** Returns JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION (CLOSED_OPTION for a closed dialog). */
    public static int showConfirmDialog(Component parent, Object message, String title, int optionType,
                                        int focusOption, int messageType, Icon icon, int unused) {
        int[] codes = optionType == JOptionPane.YES_NO_CANCEL_OPTION ? new int[] {4, 5, 2} : new int[] {4, 5};
        if (InstallerDialog.gui) {
            String[] names = codes.length == 3 ? new String[] {"Yes", "No", "Cancel"} : new String[] {"Yes", "No"};
            return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, names,
                names[Math.min(Math.max(focusOption, 0), names.length - 1)]);
        }
        int answer = InstallerDialog.buttonsMessage(String.valueOf(message), codes, codes[Math.min(Math.max(focusOption, 0), codes.length - 1)]);
        return answer == 4 ? JOptionPane.YES_OPTION : answer == 5 ? JOptionPane.NO_OPTION : JOptionPane.CANCEL_OPTION;
    }
}
