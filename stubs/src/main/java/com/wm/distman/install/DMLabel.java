// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import javax.swing.JTextArea;

/** A read-only, wrapping text block whose text can be selected. */
public class DMLabel extends JTextArea {
    public DMLabel() {
        setEditable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
