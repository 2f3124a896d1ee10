// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

/** The installer's debug log: written to standard error when -Ddistman.debug=true is given. */
public class DebugLog {
    private static final boolean ON = Boolean.getBoolean("distman.debug");

    public static void println(String message) {
        debug(16, message, true);
    }

    public static void println(int level, String message) {
        debug(level, message, true);
    }

    public static void debug(int level, String message) {
        debug(level, message, true);
    }

    public static void debug(int level, String message, boolean newline) {
        if (ON) {
            System.err.print(newline ? message + System.lineSeparator() : message);
        }
    }
}
