/*
 * beginPanel adds a status text block with a spinner and reports 3 units for an install or 1 for
 * an uninstall. executePanel is called once per unit and branches on workUnits: at 3 it starts the
 * spinners and creates the directory, at 2 it writes the file, and at any other value it adds the
 * shortcut and stops the spinners. Progress messages are bundle keys with arguments.
 */
package com.zallador.distman.example;

import com.zallador.distman.utils.SimplifiedInstallerProgressGroupPanel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Sample progress group panel: in three work units it writes example.conf into the install
 * directory from the global variables and adds a shortcut; the uninstall removes the file.
 */
public class InstallPanel extends SimplifiedInstallerProgressGroupPanel
{
    public int beginPanel(boolean install)
    {
        addTextBlock("status", install ? "install.starting" : "uninstall.starting", null);
        setDisplayProp("status", "spinner", "true");
        // This count is how many times the host calls executePanel.
        return install ? 3 : 1;
    }

    public void executePanel(boolean install, int workUnits)
    {
        File conf = new File(installerAccess.getInstallDir(), "example.conf");
        if (!install)
        {
            // The result of delete chooses the message, and the file's path is shown either way.
            setProgressText(true, conf.delete() ? "uninstall.removed" : "uninstall.nothing", new String[]{conf.getPath()});
            return;
        }
        if (workUnits == 3)
        {
            simControlSpinners(true);
            setProgressText(true, "install.step", new String[]{"1", "3"});
            conf.getParentFile().mkdirs();
        }
        else if (workUnits == 2)
        {
            setProgressText(true, "install.step", new String[]{"2", "3"});
            try (FileWriter w = new FileWriter(conf))
            {
                // Writes one name=value line per variable read as "example." plus the name. A
                // variable that was never set is written as null. Newlines become a backslash
                // followed by n, so a two-line notes value "a", "b" stays on one line as a\nb.
                for (String var : new String[]{"name", "port", "dataDir", "mode", "host", "parts", "notes", "webServer"})
                {
                    w.write(var + "=" + String.valueOf(getGlobalVar("example." + var)).replace("\n", "\\n") + "\n");
                }
            }
            catch (IOException ioe)
            {
                // A write failure is shown but not thrown, so the next unit still runs and adds
                // the shortcut.
                displayErrorMessage("install.writeFailed", new String[]{conf.getPath(), ioe.getMessage()});
            }
        }
        else
        {
            addShortcut(new String[]{"Example"}, "install.shortcut", null, new File(installerAccess.getInstallDir(), "example.conf"));
            simControlSpinners(false);
            setProgressText(true, "install.done", new String[]{conf.getPath()});
        }
    }
}
