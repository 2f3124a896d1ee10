// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

public class DMLog {
    public static void debug(Class source, String[] messages) {
        DebugLog.println(source.getSimpleName() + "> " + String.join("", messages));
    }
}
