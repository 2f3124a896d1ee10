// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.io.File;

public class WindowsShortcut {
    private final String name;
    private final File target;
    private final File folder;
    private final String args;

    public WindowsShortcut(String name, File target, File folder, File icon, int iconId, String args,
                           File workDir, String description, int csidl) {
        this.name = name;
        this.target = target;
        this.folder = folder;
        this.args = args;
    }

    public String toString() {
        return name + " -> " + target + (args == null ? "" : " " + args) + (folder == null ? "" : " in " + folder);
    }
}
