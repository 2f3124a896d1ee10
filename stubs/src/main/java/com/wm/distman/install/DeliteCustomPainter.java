// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.awt.Color;
import javax.swing.UIManager;

public class DeliteCustomPainter {
    public static Color getDefaultBackgroundColor() {
        return UIManager.getColor("TextArea.selectionBackground");
    }

    public static Color getDefaultForegroundColor() {
        return UIManager.getColor("TextArea.selectionForeground");
    }
}
