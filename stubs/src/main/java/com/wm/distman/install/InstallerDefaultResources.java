// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.awt.Font;
import javax.swing.UIManager;

public class InstallerDefaultResources {
    public static Font getDefaultFont() {
        return UIManager.getFont("Label.font");
    }
}
