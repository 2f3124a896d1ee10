/*
 * Builds a settings form with one element of each kind when an install begins, then hands the
 * entered values on as global variables when the user moves forward. beginPanel adds each element
 * with its start value and finishes with simStoreDefaults, so every value set above that call
 * becomes a default that the restore-defaults button brings back. The name and port checks run
 * through the elements themselves: the tests show that an empty name or a non-numeric port is
 * asked for again in a console install, and that an empty name or a busy port stops a silent one.
 * endPanel reads the elements back.
 */
package com.zallador.distman.example;

import com.zallador.distman.utils.SimplifiedActionListener;
import com.zallador.distman.utils.SimplifiedInstallerWizardPanel;

/**
 * Sample wizard panel with one element of each kind. A name is required; endPanel hands the
 * values on to the later panels as global variables.
 */
public class SettingsPanel extends SimplifiedInstallerWizardPanel {

    /**
     * An uninstall gets no elements and reports false.
     */
    public boolean beginPanel(boolean isInstall) {
        if (!isInstall) {
            return false;
        }
        addTextBlock("intro", true, "settings.intro", null);
        // The one-element array holds the start value, here empty, which is also the value
        // restored as the default.
        addTextField("name", 20, "settings.name", null, null, new String[]{""});
        addSimplifiedActionListener("name", new SimplifiedActionListener() {
            public boolean actionPerformed(String command, Object source, boolean returnValue, boolean done) {
                // The check runs only when done is true; trim makes a name of only spaces count as
                // empty.
                if (done && getText("name").trim().length() == 0) {
                    simAddMessage(false, "settings.nameEmpty", null);
                }
                return true;
            }
        });
        addTextField("password", 20, true, "settings.password", null, null, new String[]{""});
        addTextField("notes", 30, 3, "settings.notes", null, null, new String[]{""});
        addTextField("port", 6, "settings.port", null, null, new String[]{"8080"});
        // Per the console test, letters typed here are rejected with a numbers-only message and
        // the question is asked again.
        setDisplayProp("port", "numberType", "port");
        setDisplayProp("port", "portRangeCheck", "1024, 65535");
        setDisplayProp("port", "portInUseCheck", "okErrorFail");
        setDisplayProp("port", "portSharedCheck", "true");
        addFileChooser("dataDir", false, true, "settings.dataDir", null,
                       null, new String[]{installerAccess.getInstallDir() + "/data"});
        addCheckBox("parts", true, false, true, "settings.parts", null);
        addIndex("parts", "settings.docs", null, "settings.docsDescr", null);
        addIndex("parts", "settings.samples", null, "settings.samplesDescr", null);
        // Index 0, Documentation, starts selected and Samples starts cleared.
        setIndex("parts", 0);
        addCheckBox("mode", true, false, "settings.mode", null);
        addIndexes("mode", new String[]{"settings.modeDevelopment", "settings.modeProduction"});
        setIndex("mode", 0);
        // The combo box takes free text: the console test answers myhost, and endPanel stores that
        // text rather than a list index.
        addComboBox("host", true, "settings.host", null, "settings.hostConsole", null);
        addIndexes("host", new String[]{"settings.hostLocal", "settings.hostAny"});
        setIndex("host", 0);
        addButton("checkPort", "settings.checkPort", null, "settings.checkPortConsole", null, false);
        addSimplifiedActionListener("checkPort", new SimplifiedActionListener() {
            public boolean actionPerformed(String command, Object source, boolean returnValue, boolean done) {
                try {
                    // The returned code picks the message key, so code 0 shows
                    // settings.portState0; any exception shows the settings.portState2 text
                    // instead.
                    int code = simValidatePort(getText("port"));
                    displayInformationMessage("settings.portState" + code, new String[]{getText("port")});
                } catch (Exception e) {
                    displayErrorMessage("settings.portState2", new String[]{getText("port")});
                }
                return true;
            }
        });
        addPanel();
        addTextBlock("outro", "settings.outro", null);
        // Must come after every element has its start value, or the restore-defaults button would
        // bring back incomplete defaults.
        simStoreDefaults();
        return true;
    }

    /**
     * Nothing is done here; the values reach later panels through endPanel.
     */
    public void executePanel(boolean isInstall) {
    }

    public boolean endPanel(boolean isInstall, boolean forward) {
        // A Back move leaves the global variables untouched.
        if (forward) {
            setGlobalVar("example.name", getText("name"));
            setGlobalVar("example.port", getText("port"));
            setGlobalVar("example.dataDir", getText("dataDir"));
            setGlobalVar("example.notes", getText("notes"));
            // Stores the label of the chosen radio button, for example Production for index 1, not
            // the number.
            setGlobalVar("example.mode", getIndexText("mode", getIndex("mode")));
            setGlobalVar("example.host", getText("host"));
            int[] parts = getIndexes("parts");
            StringBuilder sb = new StringBuilder();
            // The array can be longer than the selection; the first -1 ends it, so {0, 1} gives
            // Documentation,Samples and no selection gives an empty string.
            for (int i = 0; i < parts.length && parts[i] != -1; i++) {
                sb.append(sb.length() == 0 ? "" : ",").append(getIndexText("parts", parts[i]));
            }
            setGlobalVar("example.parts", sb.toString());
        }
        return true;
    }
}
