/*
 * Drives a minimal progress panel in the order a host does: work units first, then the enabled
 * check, setup and execute. This is done for both install and uninstall. The panel never adds a
 * text block itself, yet its progress text is expected under "progressTextBlock".
 */
package com.zallador.distman.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.distman.install.InstallerAccess;

import java.io.File;

import org.junit.jupiter.api.Test;

/** A progress panel as the host drives it. */
class ProgressGroupPanelTest {

    /** A panel that adds no text block of its own. */
    static class Panel extends SimplifiedInstallerProgressGroupPanel {
        /**
         * Reports two work units; on the single execute call the test makes, executePanel receives
         * workUnits 2.
         */
        public int beginPanel(boolean install) {
            return 2;
        }

        public void executePanel(boolean install, int workUnits) {
            // With a null message key, the argument is expected to show as written: "Step 2" after
            // one call with two units.
            setProgressText(true, null, new String[] {"Step " + workUnits});
        }
    }

    @Test
    void progressTextHasATextBlockWhenTheHostAsksForTheUnitsFirst() {
        InstallerAccess access = new InstallerAccess(InstallerAccess.Mode.GUI, new File("target/sipgp"));
        for (boolean install : new boolean[] {true, false}) {
            Panel panel = new Panel();
            panel.setInstallerAccess(access);
            if (install) {
                assertEquals(2, panel.getInstallInitialWorkUnits());
                assertTrue(panel.isInstallPanelEnabled() && panel.installSetupGUI() && panel.installExecute());
            } else {
                assertEquals(2, panel.getUninstallInitialWorkUnits());
                assertTrue(panel.isUninstallPanelEnabled() && panel.uninstallSetupGUI() && panel.uninstallExecute());
            }
            // A fresh panel for each mode shares the one access, so each pass reads the text that
            // its own execute set.
            assertEquals("Step 2", panel.getText("progressTextBlock"));
        }
    }
}
