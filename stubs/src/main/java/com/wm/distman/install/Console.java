// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Vector;

/** Console prompts: each prints its prompt and reads one line of standard input. */
public class Console {
    public static String TextQuery(String title, String label, String defaultValue) {
        return query(title, label, defaultValue, defaultValue);
    }

    public static String PasswordQuery(String title, String label, String defaultValue) {
        String shown = defaultValue == null || defaultValue.isEmpty() ? "" : "****";
        java.io.Console tty = System.console();
        if (tty == null) {
            return query(title, label, defaultValue, shown);
        }
        char[] answer = tty.readPassword("%s [%s]: ", label, shown);
        return answer == null || answer.length == 0 ? defaultValue : new String(answer);
    }

    /** Offers lines, each behind its char, and returns the char chosen (case ignored). */
    public static String ListQuery(String label, String prompt, String defaultChoice, Vector chars, Vector lines,
                                   boolean ignoreCase) {
        if (label != null) {
            System.out.println(label);
        }
        for (int i = 0; i < chars.size(); i++) {
            System.out.println("  " + chars.elementAt(i) + ") " + lines.elementAt(i));
        }
        while (true) {
            String answer = query(null, prompt, defaultChoice, defaultChoice).trim();
            for (Object c : chars) {
                if (ignoreCase ? answer.equalsIgnoreCase((String) c) : answer.equals(c)) {
                    return (String) c;
                }
            }
            System.out.println("Please answer one of " + chars);
        }
    }

    /** Returns 1 for yes and 0 for no. */
    public static int YesNoQuery(String label, int defaultYes) {
        String def = defaultYes == 0 ? "n" : "y";
        while (true) {
            String answer = query(null, label + " (y/n)", def, def).trim().toLowerCase();
            if (answer.startsWith("y")) {
                return 1;
            }
            if (answer.startsWith("n")) {
                return 0;
            }
        }
    }

    private static String query(String title, String label, String defaultValue, String shownDefault) {
        if (title != null) {
            System.out.println(title);
        }
        System.out.print((label == null ? "" : label) + " [" + (shownDefault == null ? "" : shownDefault) + "]: ");
        System.out.flush();
        String line = readLine();
        if (line.isEmpty()) {
            return defaultValue == null ? "" : defaultValue;
        }
        return line;
    }

    /** Reads one line byte by byte, so nothing past it is taken from standard input. */
    static String readLine() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = System.in.read()) != '\n') {
                if (b == -1) {
                    if (bytes.size() > 0) {
                        break;
                    }
                    System.out.println();
                    System.out.println("Console> standard input ended, the installer stops");
                    Cleanup.exit(1);
                    return "";
                }
                if (b != '\r') {
                    bytes.write(b);
                }
            }
        } catch (IOException ioe) {
            Cleanup.exit(1);
        }
        return new String(bytes.toByteArray(), Charset.defaultCharset());
    }
}
