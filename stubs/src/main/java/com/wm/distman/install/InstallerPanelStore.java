// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** What the host keeps of one panel: its class name and the flags it was declared with. */
public class InstallerPanelStore {
    public String className;
    private final Set<String> flags;

    public InstallerPanelStore(String className, String... flags) {
        this.className = className;
        this.flags = new HashSet<String>(Arrays.asList(flags));
    }

    public boolean isFlagType(String flag) {
        return flags.contains(flag);
    }
}
