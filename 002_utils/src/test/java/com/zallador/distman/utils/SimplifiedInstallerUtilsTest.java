/*
 * Tests static SimplifiedInstallerUtils helpers that keep all element state in the caller's
 * idVector and idPropHash. A test first adds elements by id (check boxes, combo boxes, their
 * entries, text blocks), then either builds them for a GUI panel with addElements or walks them on
 * the console with consoleElements. It then queries or changes them by id. Console runs are fed
 * through console(), which swaps standard input and output.
 */
package com.zallador.distman.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.distman.install.InstallerAccess;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JSeparator;

import org.junit.jupiter.api.Test;

/** The merged SimplifiedInstallerUtils with its message bundle. */
class SimplifiedInstallerUtilsTest {

    /**
     * Passed to every helper call: the vector holds element ids in the order they were added, and
     * the table holds their properties under keys such as "intro,component".
     */
    private final Vector idVector = new Vector();
    private final Hashtable idPropHash = new Hashtable();

    @Test
    void consolePromptOfACheckBoxComesFromTheBundle() {
        InstallerAccess access = new InstallerAccess(InstallerAccess.Mode.CONSOLE, new File("target/siu"));
        // A check box with id "opts"; its two entries come from the addIndex calls, and only
        // "Docs" gets a description.
        SimplifiedInstallerUtils.addCheckBox(access, false, false, true, null, new String[] {"Options"}, "opts", idVector, idPropHash);
        SimplifiedInstallerUtils.addIndex(access, null, new String[] {"Docs"}, null, new String[] {"manuals"}, "opts", idVector, idPropHash);
        SimplifiedInstallerUtils.addIndex(access, null, new String[] {"Samples"}, null, null, "opts", idVector, idPropHash);
        // a check box's entries are set by index: setText leaves them as they are
        SimplifiedInstallerUtils.setText(access, null, new String[] {"All"}, "opts", idVector, idPropHash);

        // Typing "2" toggles the second entry; "c" then leaves the menu.
        String printed = console("2\nc\n", () -> SimplifiedInstallerUtils.consoleElements(access, idVector, idPropHash, new Hashtable()));

        // Entries are numbered from 1, each with its box state, text and " - " description,
        // followed by a C) Continue choice that is also the default.
        assertTrue(printed.contains("1) [ ] Docs - manuals\n  2) [ ] Samples\n  C) Continue\nEnter your choice [C]:"), printed);
        // After the choice, the menu is shown again with the second entry ticked.
        assertTrue(printed.contains("2) [X] Samples"), printed);
        // getIndexes returns zero-based positions, so the ticked "Samples" is index 1.
        assertEquals(1, SimplifiedInstallerUtils.getIndexes(access, "opts", idVector, idPropHash)[0]);
    }

    @Test
    void indexPastTheEntriesOrMinusOneOfACheckBoxGivesNull() {
        InstallerAccess console = new InstallerAccess(InstallerAccess.Mode.CONSOLE, new File("target/siu"));
        // Console mode with no components built; one check box and one combo box, each with a
        // single entry.
        SimplifiedInstallerUtils.addCheckBox(console, false, false, true, null, new String[] {"Options"}, "opts", idVector, idPropHash);
        SimplifiedInstallerUtils.addIndex(console, null, new String[] {"Docs"}, null, null, "opts", idVector, idPropHash);
        SimplifiedInstallerUtils.addComboBox(console, false, null, new String[] {"Host"}, null, null, "host", idVector, idPropHash);
        SimplifiedInstallerUtils.addIndex(console, null, new String[] {"localhost"}, null, null, "host", idVector, idPropHash);

        // A check box has no single text on the console, so getText gives null.
        assertNull(SimplifiedInstallerUtils.getText(console, "opts", idVector, idPropHash));
        // Index 1 is past the single entry, so both element kinds give null.
        assertNull(SimplifiedInstallerUtils.getString(console, "opts", 1, idVector, idPropHash));
        assertNull(SimplifiedInstallerUtils.getString(console, "host", 1, idVector, idPropHash));
        assertNull(SimplifiedInstallerUtils.getIndexText(console, 1, "opts", idVector, idPropHash));

        // with its buttons built
        InstallerAccess gui = new InstallerAccess(InstallerAccess.Mode.GUI, new File("target/siu"));
        // In GUI mode addElements builds the components, after which index 0 returns the entry's
        // text and -1 or an index past the end returns null.
        SimplifiedInstallerUtils.addElements(gui, idVector, idPropHash, new Hashtable());
        assertEquals("Docs", SimplifiedInstallerUtils.getString(gui, "opts", 0, idVector, idPropHash));
        assertNull(SimplifiedInstallerUtils.getString(gui, "opts", -1, idVector, idPropHash));
        assertNull(SimplifiedInstallerUtils.getString(gui, "opts", 1, idVector, idPropHash));
    }

    @Test
    void disablingATextBlockGreysItsSeparatorToo() {
        InstallerAccess access = new InstallerAccess(InstallerAccess.Mode.GUI, new File("target/siu"));
        // The test expects the built text block to come with a JSeparator in the panel.
        SimplifiedInstallerUtils.addTextBlock(access, true, null, new String[] {"Welcome"}, "intro", idVector, idPropHash);
        SimplifiedInstallerUtils.addElements(access, idVector, idPropHash, new Hashtable());
        JSeparator separator = find(access.getPanel(), JSeparator.class);
        // The built component is stored in the table under "id,component".
        Component text = (Component) idPropHash.get("intro,component");
        assertTrue(separator.isEnabled() && text.isEnabled());

        // Index -1 addresses the whole element; disabling it is expected to grey out both the text
        // and its separator.
        SimplifiedInstallerUtils.setEnabled(access, -1, false, "intro", idVector, idPropHash);

        assertFalse(text.isEnabled());
        assertFalse(separator.isEnabled());
    }

    /**
     * Searches depth-first in component order and returns the first instance of type, or null when
     * there is none.
     */
    static <T> T find(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container && find((Container) c, type) != null) {
                return find((Container) c, type);
            }
        }
        return null;
    }

    /** Runs work with the given standard input and returns what it printed. */
    static String console(String input, Runnable work) {
        // Both streams are restored in finally. The input is encoded with the platform's default
        // charset, and the output is decoded with it as well.
        InputStream savedIn = System.in;
        PrintStream savedOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(out, true));
        try {
            work.run();
        } finally {
            System.setIn(savedIn);
            System.setOut(savedOut);
        }
        return out.toString();
    }
}
