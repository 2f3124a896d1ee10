/*
 * Drives a GUI install in the same JVM without showing its window. start runs the installer on its
 * own thread, and awaitUser polls until that thread blocks on the steps queue, which means the
 * panel is built. The tests then walk the host panel's component tree, make changes on the Swing
 * event thread and put NEXT or BACK on the queue. Each start replaces the installer and walk
 * fields. After the final NEXT, the test joins the thread and checks the global variables and the
 * files that were written.
 */
package com.zallador.distman.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.distman.install.DMButton;
import com.wm.distman.install.DMTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A GUI install driven through the example host, without its window: the panel is built and read headless. */
class ExampleGuiTest {

    @TempDir
    Path dir;

    private ExampleInstaller installer;
    private Thread walk;

    private void start(String flags) throws Exception {
        installer = new ExampleInstaller(new String[] {"--gui", "--dir", dir.toString(), "--flags", flags});
        // run blocks while it waits for steps, so it needs its own thread to keep the test free to
        // drive the form.
        walk = new Thread(() -> {
            try {
                installer.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        walk.start();
        awaitUser();
    }

    /** Waits until the host waits for Next or Back. */
    private void awaitUser() throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, so it waits about ten seconds before the assertion
        // fails.
        for (int i = 0; i < 500 && !installer.steps.hasWaitingConsumer(); i++) {
            Thread.sleep(20);
        }
        assertTrue(installer.steps.hasWaitingConsumer());
    }

    private <T extends Component> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(installer.access.getPanel(), type, found);
        return found;
    }

    /**
     * Visits the tree depth first, parent before children, so the list follows the panel's own
     * order of elements.
     */
    private static <T extends Component> void collect(Container parent, Class<T> type, List<T> found) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, found);
            }
        }
    }

    private DMTextField name() {
        // The first DMTextField in tree order is the name field; index 1 is the port field.
        return all(DMTextField.class).get(0);
    }

    @Test
    void setupBuildsEveryElementAndNextKeepsThePanelValues() throws Exception {
        start("SimplifiedUniversalValuesType");
        // The password field and the notes area are other Swing types, so they are not counted as
        // DMTextField.
        assertEquals(3, all(DMTextField.class).size()); // name, port, data folder
        assertEquals(1, all(JPasswordField.class).size());
        assertEquals(1, all(JTextArea.class).stream().filter(JTextArea::isEditable).count());
        assertEquals(2, all(JCheckBox.class).size());
        assertEquals(2, all(JRadioButton.class).size());
        assertTrue(all(JComboBox.class).get(0).isEditable());
        assertEquals(1, all(JSeparator.class).size());
        assertEquals(2, all(DMButton.class).size()); // Browse, Check port
        assertTrue(installer.access.getRestoreDefaultsButton().isVisible());

        // invokeAndWait finishes the changes on the event thread before the assertions below read
        // the fields.
        EventQueue.invokeAndWait(() -> {
            name().setText("Changed");
            all(DMTextField.class).get(1).setText("9999");
            installer.access.getRestoreDefaultsButton().doClick();
        });
        // Restore defaults brings back the values stored by simStoreDefaults: an empty name and
        // port 8080.
        assertEquals("", name().getText());
        assertEquals("8080", all(DMTextField.class).get(1).getText());

        EventQueue.invokeAndWait(() -> name().setText("Gui"));
        installer.steps.add(ExampleInstaller.Step.NEXT);
        // Waits up to 30 seconds for the install to run to its end.
        walk.join(30000);
        assertEquals("Gui", installer.access.getInstallVars().get("example.name"));
        // A saved panel value has the form name=__VERSION1__,value, the same form the silent
        // scripts in the console tests use.
        assertTrue(Files.readString(dir.resolve("panelValues.properties")).contains("name=__VERSION1__,Gui"));
        assertTrue(Files.readString(dir.resolve("example.conf")).startsWith("name=Gui\nport=8080\n"));
    }

    @Test
    void backAndReenterRestoresValuesAsTheStoreFlagsAsk() throws Exception {
        // Each flag value gets a fresh installer run.
        for (String flags : new String[] {"SimplifiedUniversalValuesType", "SimplifiedVolatileValuesType", "none"}) {
            start(flags);
            EventQueue.invokeAndWait(() -> name().setText("Typed"));
            installer.steps.add(ExampleInstaller.Step.BACK);
            // Gives the host time to take the step and leave the panel before awaitUser checks
            // again whether it waits.
            Thread.sleep(100);
            awaitUser();
            // With none, re-entering the panel shows the start value; the two value types keep the
            // typed text.
            assertEquals(flags.equals("none") ? "" : "Typed", name().getText(), flags);
            EventQueue.invokeAndWait(() -> {
                name().setText("Done");
                // The second check box is Samples; Documentation is already selected, so both
                // parts end up chosen.
                all(JCheckBox.class).get(1).doClick();
            });
            installer.steps.add(ExampleInstaller.Step.NEXT);
            walk.join(30000);
            assertEquals("Documentation,Samples", installer.access.getInstallVars().get("example.parts"));
        }
    }
}
