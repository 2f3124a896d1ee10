// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.awt.Component;
import java.awt.Container;

public class DistManGUIUtils {
    /** Walks child indexes such as "2,2,0,3" from parent; null when a step is missing. */
    public static Component grabChild(Container parent, String indexPath) {
        Component c = parent;
        for (String step : indexPath.split(",")) {
            int i = Integer.parseInt(step.trim());
            if (!(c instanceof Container) || i < 0 || i >= ((Container) c).getComponentCount()) {
                return null;
            }
            c = ((Container) c).getComponent(i);
        }
        return c;
    }

    public static void debugComponentTree(Component c) {
        debugComponentTree(c, "");
    }

    private static void debugComponentTree(Component c, String indent) {
        DebugLog.println(indent + c.getClass().getName());
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                debugComponentTree(child, indent + "  ");
            }
        }
    }

    public static String defaultTitle() {
        return "Installer";
    }
}
