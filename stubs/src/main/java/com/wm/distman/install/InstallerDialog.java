// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import javax.swing.JOptionPane;

/**
 * Messages to the user: a Swing dialog in a GUI install, the console otherwise. A silent install
 * prints them and answers a question with its focused button.
 */
public class InstallerDialog {
    static boolean gui = false;
    static boolean silent = false;

    private static final int[] CODES = {4, 5, 2};
    private static final String[] NAMES = {"Yes", "No", "Cancel"};

    public static void displayMessage(String message) {
        show(message, JOptionPane.PLAIN_MESSAGE);
    }

    public static void informationMessage(String message) {
        show(message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void warningMessage(String message) {
        show(message, JOptionPane.WARNING_MESSAGE);
    }

    public static void errorMessage(String message) {
        show(message, JOptionPane.ERROR_MESSAGE);
    }

    static void show(String message, int type) {
        if (gui) {
            JOptionPane.showMessageDialog(null, message, DistManGUIUtils.defaultTitle(), type);
        } else {
            System.out.println();
            System.out.println(message);
            System.out.println();
        }
    }

    /** Asks with the given buttons (4 yes, 5 no, 2 cancel) and returns the code of the one chosen. */
    public static int buttonsMessage(String message, int[] buttons, int focus) {
        String[] names = new String[buttons.length];
        int focusIndex = 0;
        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < CODES.length; j++) {
                if (CODES[j] == buttons[i]) {
                    names[i] = NAMES[j];
                }
            }
            if (buttons[i] == focus) {
                focusIndex = i;
            }
        }
        if (gui) {
            int chosen = JOptionPane.showOptionDialog(null, message, DistManGUIUtils.defaultTitle(),
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, names, names[focusIndex]);
            return chosen < 0 ? buttons[buttons.length - 1] : buttons[chosen];
        }
        System.out.println();
        System.out.println(message);
        if (silent) {
            return focus;
        }
        while (true) {
            System.out.print(String.join("/", names) + " [" + names[focusIndex] + "]: ");
            System.out.flush();
            String answer = Console.readLine().trim();
            if (answer.isEmpty()) {
                return focus;
            }
            for (int i = 0; i < names.length; i++) {
                if (names[i].toLowerCase().startsWith(answer.toLowerCase())) {
                    return buttons[i];
                }
            }
        }
    }
}
