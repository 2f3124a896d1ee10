// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import javax.swing.JButton;

public class DMButton extends JButton {
    public DMButton(String text) {
        super(text);
    }
}
