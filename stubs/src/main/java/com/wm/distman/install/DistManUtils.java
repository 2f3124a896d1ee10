// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class DistManUtils {
    /** The bundle text of key with {0}, {1}.. filled in; the key itself when the bundle lacks it. */
    public static String msg(ResourceBundle rb, String key, String... args) {
        String text;
        try {
            text = rb.getString(key);
        } catch (MissingResourceException mre) {
            return key;
        }
        return args.length == 0 ? text : MessageFormat.format(text, (Object[]) args);
    }

    public static String replaceTilde(String path) {
        if (path != null && (path.equals("~") || path.startsWith("~/") || path.startsWith("~\\"))) {
            return System.getProperty("user.home") + path.substring(1);
        }
        return path;
    }

    public static String[] vectorToArray(Vector v) {
        return (String[]) v.toArray(new String[0]);
    }

    public static Vector arrayToVector(String[] array) {
        return new Vector(Arrays.asList(array));
    }

    public static String arrayToScalar(String[] array) {
        return String.join(",", array);
    }

    public static String[] scalarToArray2(String scalar) {
        return scalar.split(",", -1);
    }

    /** Compares dotted versions part by part by their leading digits: below 0, 0 or above 0. */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int d = Integer.compare(number(pa, i), number(pb, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static boolean isAnyWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    public static String getLineSeparator() {
        return System.lineSeparator();
    }
}
