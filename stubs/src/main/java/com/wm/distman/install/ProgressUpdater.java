// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/** Animates a text block's label with a turning mark at its end while a cycle runs. */
public class ProgressUpdater {
    private static final String[] FRAMES = {" |", " /", " -", " \\"};

    private JLabel label;
    private JTextComponent textLabel;
    private Timer timer;
    private String shown = "";
    private int frame;

    public void initUI(IInstallerAccess installerAccess, JLabel label) {
        this.label = label;
    }

    public void initUI(IInstallerAccess installerAccess, JTextComponent label) {
        this.textLabel = label;
    }

    public synchronized void startCycle(boolean start) {
        if (timer == null) {
            timer = new Timer(250, e -> turn(true));
        }
        timer.start();
    }

    public synchronized void stopCycle(boolean stop) {
        if (timer != null) {
            timer.stop();
        }
        turn(false);
    }

    private synchronized void turn(boolean on) {
        String text = label != null ? label.getText() : textLabel != null ? textLabel.getText() : null;
        if (text == null) {
            return;
        }
        if (!shown.isEmpty() && text.endsWith(shown)) {
            text = text.substring(0, text.length() - shown.length());
        }
        shown = on ? FRAMES[frame++ % FRAMES.length] : "";
        if (label != null) {
            label.setText(text + shown);
        } else {
            textLabel.setText(text + shown);
        }
    }
}
