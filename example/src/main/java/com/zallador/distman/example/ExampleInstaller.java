/*
 * A runnable host for three sample panels. The constructor turns the command-line options into an
 * InstallerAccess and hands it to each panel. run() then visits the panels in list order by kind:
 * a condition panel executes once, a progress panel executes once per work unit, and a wizard
 * panel repeats until it accepts Next or Back. In GUI mode the window's buttons put Step values
 * into a queue that the run thread blocks on; console and silent runs treat each pass as Next.
 * After the last panel, run() can write a silent script, and a shutdown hook prints what the
 * panels set.
 */
package com.zallador.distman.example;

import com.wm.distman.install.Cleanup;
import com.wm.distman.install.GenericInstallerConditionPanel;
import com.wm.distman.install.GenericInstallerProgressGroupPanel;
import com.wm.distman.install.GenericInstallerWizardPanel;
import com.wm.distman.install.InstallerAccess;
import com.wm.distman.install.InstallerPanelStore;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.LinkedTransferQueue;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An example installer: it does the host's part for the sample panels, on the host stand-in of
 * stubs/. See README.md for its arguments.
 */
public class ExampleInstaller {
    /**
     * Printed by main when the options cannot be parsed.
     */
    static final String USAGE = "usage: ExampleInstaller [--gui | --console | --silent SCRIPT] [--record SCRIPT]"
        + " [--uninstall] [--dir INSTALL_DIR] [--products PRODUCTS_FILE] [--flags FLAG,FLAG]";

    /**
     * A button choice handed from the event thread to the thread running the panels.
     */
    enum Step { NEXT, BACK }

    final InstallerAccess access;
    /**
     * The order here is the walk order; runWizard moves through it by index, so Back returns to
     * the previous entry.
     */
    final List<Object> panels = Arrays.asList(new ProductCheckPanel(), new SettingsPanel(), new InstallPanel());
    /**
     * Unbounded: button handlers add without blocking and take() waits. Clicks made while no panel
     * is waiting stay queued and are consumed by the next take().
     */
    final LinkedTransferQueue<Step> steps = new LinkedTransferQueue<Step>();
    private final boolean install;
    private final String[] wizardFlags;
    private final String script;
    private final boolean gui;
    /**
     * Written by the run thread and read by the shutdown hook thread in report().
     */
    private volatile boolean finished;
    private JFrame frame;
    private JButton back;
    private JButton next;

    ExampleInstaller(String[] args) throws IOException {
        InstallerAccess.Mode mode = InstallerAccess.Mode.CONSOLE;
        String dir = "example-install";
        String products = "example/products.properties";
        String flags = "SimplifiedUniversalValuesType,SimplifiedPersistentValuesType";
        String silentScript = null;
        String record = null;
        boolean uninstall = false;
        // Options may come in any order, and a later one overrides an earlier one. An option that
        // takes a value consumes the next argument; if that argument is missing, the
        // ArrayIndexOutOfBoundsException is caught in main.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gui": mode = InstallerAccess.Mode.GUI; break;
                case "--console": mode = InstallerAccess.Mode.CONSOLE; break;
                // The script is loaded even if a later --gui or --console changes the mode.
                case "--silent": mode = InstallerAccess.Mode.SILENT; silentScript = args[++i]; break;
                case "--record": record = args[++i]; break;
                case "--uninstall": uninstall = true; break;
                case "--dir": dir = args[++i]; break;
                case "--products": products = args[++i]; break;
                case "--flags": flags = args[++i]; break;
                default: throw new IllegalArgumentException(USAGE);
            }
        }
        install = !uninstall;
        gui = mode == InstallerAccess.Mode.GUI;
        // Split once and given to the store of every wizard panel; other panel kinds get an empty
        // array.
        wizardFlags = flags.split(",");
        script = record;
        // Made absolute so that panels see a full install path whatever the working directory is.
        access = new InstallerAccess(mode, new File(dir).getAbsoluteFile());
        access.setUninstall(uninstall);
        access.setRecordScript(record != null);
        access.setResourceBundle(ResourceBundle.getBundle("com.zallador.distman.example.ExampleMessages"));
        // A missing products file is skipped, not reported.
        if (new File(products).isFile()) {
            access.setProducts(load(products));
        }
        if (silentScript != null) {
            access.getSilentInstallManager().setSilentProperties(load(silentScript));
        }
        // Each panel base type declares its own setInstallerAccess, so the panel is cast by kind;
        // anything that is neither a wizard panel nor a progress panel must be a condition panel.
        for (Object panel : panels) {
            if (panel instanceof GenericInstallerWizardPanel) {
                ((GenericInstallerWizardPanel) panel).setInstallerAccess(access);
            } else if (panel instanceof GenericInstallerProgressGroupPanel) {
                ((GenericInstallerProgressGroupPanel) panel).setInstallerAccess(access);
            } else {
                ((GenericInstallerConditionPanel) panel).setInstallerAccess(access);
            }
        }
    }

    /**
     * Properties.load on a stream reads ISO-8859-1, with the escapes of the properties format.
     */
    private Properties load(String file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    /**
     * Exits with 2 for bad options and 0 after a completed run; the window's close handler and a
     * refused silent panel exit with 1.
     */
    public static void main(String[] args) throws Exception {
        ExampleInstaller installer;
        try {
            installer = new ExampleInstaller(args);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            System.err.println(USAGE);
            Cleanup.exit(2);
            return;
        }
        // The hook prints whether or not run() got to the end; the finished flag tells which.
        Runtime.getRuntime().addShutdownHook(new Thread(installer::report));
        if (installer.gui) {
            installer.showWindow();
        }
        installer.run();
        Cleanup.exit(0);
    }

    /** Walks the panels in order through the host's calls. */
    void run() throws Exception {
        // i can also move down, when a wizard panel accepts Back.
        int i = 0;
        while (i < panels.size()) {
            Object panel = panels.get(i);
            boolean wizard = panel instanceof GenericInstallerWizardPanel;
            // Each panel gets a new store named after its class before any of its calls.
            access.getInstallerPanelManager().setCurrentInstallerPanelStore(
                new InstallerPanelStore(panel.getClass().getName(), wizard ? wizardFlags : new String[0]));
            // A condition panel has no screen: it executes once and the walk moves on.
            if (panel instanceof GenericInstallerConditionPanel) {
                GenericInstallerConditionPanel condition = (GenericInstallerConditionPanel) panel;
                if (install) {
                    condition.installExecute();
                } else {
                    condition.uninstallExecute();
                }
                i++;
            } else if (panel instanceof GenericInstallerProgressGroupPanel) {
                runProgress((GenericInstallerProgressGroupPanel) panel);
                i++;
            } else {
                i = runWizard((GenericInstallerWizardPanel) panel, i);
            }
        }
        // The recorded script is written once, after all panels, to the path given with --record.
        if (script != null) {
            access.getSilentInstallManager().setWriteFilename(script);
            access.getSilentInstallManager().writeScript();
        }
        // Set before the Finish wait, so closing the window at that point still reports the run as
        // finished.
        finished = true;
        if (frame != null) {
            // In the GUI, Next becomes Finish and Back is disabled; any button press then closes
            // the window.
            EventQueue.invokeAndWait(() -> next.setText("Finish"));
            show(false, true);
            steps.take();
            EventQueue.invokeAndWait(() -> frame.dispose());
        }
    }

    private void runProgress(GenericInstallerProgressGroupPanel panel) throws Exception {
        // A disabled panel is skipped without asking for its work units.
        if (!(install ? panel.isInstallPanelEnabled() : panel.isUninstallPanelEnabled())) {
            return;
        }
        // Units are asked before setup, the order that ProgressGroupPanelTest expects for the
        // progress text block to exist.
        int units = install ? panel.getInstallInitialWorkUnits() : panel.getUninstallInitialWorkUnits();
        setUp(panel::installSetupGUI, panel::installSetupConsole, panel::uninstallSetupGUI, panel::uninstallSetupConsole);
        refresh();
        // Executes once per unit. InstallPanel, which returns 3 for an install, branches on
        // workUnits 3, then 2, then any other value.
        for (int unit = 0; unit < units; unit++) {
            if (install) {
                panel.installExecute();
            } else {
                panel.uninstallExecute();
            }
        }
    }

    /** Disables the buttons and sets the panel up with the call that fits: install or uninstall, GUI or console. */
    private void setUp(BooleanSupplier installGUI, BooleanSupplier installConsole,
                       BooleanSupplier uninstallGUI, BooleanSupplier uninstallConsole) throws Exception {
        // Disabling both buttons also hides the restore defaults button and removes its listeners,
        // so a button left over from the previous panel cannot act; the setup call may then
        // install its own.
        show(false, false);
        (install ? (gui ? installGUI : installConsole) : (gui ? uninstallGUI : uninstallConsole)).getAsBoolean();
    }

    /** Shows the panel until the user leaves it; returns the index of the panel to go to. */
    private int runWizard(GenericInstallerWizardPanel panel, int index) throws Exception {
        // A disabled wizard panel is passed over forward.
        if (!(install ? panel.isInstallPanelEnabled() : panel.isUninstallPanelEnabled())) {
            return index + 1;
        }
        setUp(panel::installSetupGUI, panel::installSetupConsole, panel::uninstallSetupGUI, panel::uninstallSetupConsole);
        // In the GUI a refused Next loops in the inner do-while, waiting for another click without
        // executing again. On the console the inner loop ends after one refusal, so the outer loop
        // executes the panel again.
        while (true) {
            // a console install asks the panel's questions again when it refuses to go on
            if (install) {
                panel.installExecute();
            } else {
                panel.uninstallExecute();
            }
            refresh();
            do {
                // Back is enabled everywhere except on the first panel.
                show(index > 0, true);
                // Console and silent runs never go back: each pass counts as Next.
                Step step = gui ? steps.take() : Step.NEXT;
                if (step == Step.BACK) {
                    if (install ? panel.installOkToPrevious() : panel.uninstallOkToPrevious()) {
                        return index - 1;
                    }
                } else if (install ? panel.installOkToContinue() : panel.uninstallOkToContinue()) {
                    return index + 1;
                } else if (access.isSilentInstall()) {
                    // A silent run has no one to answer a refusal, so it exits with 1.
                    System.out.println("The silent install stops: " + panel.getClass().getSimpleName()
                                       + " does not accept its values.");
                    Cleanup.exit(1);
                }
            } while (gui);
        }
    }

    /** Prints the install variables that the panels set (passwords hidden), the shortcuts and the errors. */
    void report() {
        System.out.println((install ? "Install " : "Uninstall ") + (finished ? "finished." : "stopped."));
        for (Map.Entry<String, String> var : access.getInstallVars().entrySet()) {
            // Hides any value whose name contains "pass" in any case, for example
            // "example.adminPassword".
            boolean hide = var.getKey().toLowerCase().contains("pass");
            System.out.println("  variable " + var.getKey() + " = " + (hide ? "????" : var.getValue()));
        }
        for (String shortcut : access.getShortcuts()) {
            System.out.println("  shortcut " + shortcut);
        }
        for (String error : access.getErrors()) {
            System.out.println("  error " + error);
        }
    }

    // ---- the window of a GUI install ----

    private void showWindow() throws Exception {
        // invokeAndWait makes the frame and buttons exist before run() starts calling show().
        EventQueue.invokeAndWait(() -> {
            frame = new JFrame("Example installer");
            back = new JButton("< Back");
            next = new JButton("Next >");
            // The handlers run on the event thread and only enqueue; the run thread does the panel
            // calls.
            back.addActionListener(e -> steps.add(Step.BACK));
            next.addActionListener(e -> steps.add(Step.NEXT));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(access.getRestoreDefaultsButton());
            buttons.add(back);
            buttons.add(next);
            JPanel south = new JPanel(new BorderLayout());
            south.add(access.getFooterLabel(), BorderLayout.CENTER);
            south.add(buttons, BorderLayout.EAST);
            frame.add(new JScrollPane(access.getPanel()), BorderLayout.CENTER);
            frame.add(south, BorderLayout.SOUTH);
            // Closing the window calls exiting and exits with 1 instead of disposing, so the
            // report shows the run as stopped unless it had already finished.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    access.exiting(null);
                    Cleanup.exit(1);
                }
            });
            frame.setSize(640, 560);
            frame.setVisible(true);
        });
    }

    /** Sets the buttons for the panel now shown; the restore defaults button belongs to one panel. */
    private void show(boolean backEnabled, boolean nextEnabled) throws Exception {
        // Does nothing in console and silent runs, which have no frame.
        if (frame == null) {
            return;
        }
        EventQueue.invokeAndWait(() -> {
            back.setEnabled(backEnabled);
            next.setEnabled(nextEnabled);
            if (!nextEnabled) {
                access.getRestoreDefaultsButton().setVisible(false);
                for (java.awt.event.ActionListener l : access.getRestoreDefaultsButton().getActionListeners()) {
                    access.getRestoreDefaultsButton().removeActionListener(l);
                }
            }
        });
    }

    /**
     * Setup may add or replace components on the access panel, so layout is redone on the event
     * thread.
     */
    private void refresh() throws Exception {
        EventQueue.invokeAndWait(() -> {
            access.getPanel().revalidate();
            access.getPanel().repaint();
        });
    }
}
