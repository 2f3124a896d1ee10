// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import javax.swing.JTextField;

public class DMTextField extends JTextField {
    public DMTextField(int columns) {
        super(columns);
    }
}
