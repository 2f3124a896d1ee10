// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Cleanup {
    /** Ends the installer process with the given status. */
    public static void exit(int status) {
        System.out.flush();
        System.exit(status);
    }

    public static void printStackTrace(Throwable t, String prefix) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        DebugLog.println(prefix + sw);
    }
}
