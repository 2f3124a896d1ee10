/*
 * Starts the example installer the way a user would, as a separate JVM on the test's classpath.
 * installer writes the given text to standard input, closes it, collects everything printed and
 * stores the exit code in a shared field that the asserts read after each call. The tests cover a
 * console install that repeats a question after a wrong answer, a recorded script replayed
 * silently followed by an uninstall, silent installs that must fail, and values kept from one run
 * to the next. Files go under a temporary folder, so each test starts empty.
 */
package com.zallador.distman.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example installer started as a user starts it, in console and silent installs. */
class ExampleInstallerTest {

    @TempDir
    Path dir;

    private int exitCode;

    /** Runs the installer in its own JVM with the given standard input; returns what it printed. */
    private String installer(String input, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
            ExampleInstaller.class.getName(), "--dir", dir.resolve("install").toString(), "--products", "products.properties"));
        command.addAll(Arrays.asList(args));
        // Standard error is merged into the output, so error texts can be checked together with
        // the prompts.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing standard input means a run that asks for more lines than given hits end of input
        // instead of waiting forever.
        p.getOutputStream().close();
        // All output is read before waitFor, so a full output pipe cannot block the child process
        // while the test waits on it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        exitCode = p.exitValue();
        return out;
    }

    private String conf() throws Exception {
        return Files.readString(dir.resolve("install/example.conf"));
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed on return, so the
        // installer can use that port.
        try (ServerSocket s = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    @Test
    void consoleInstallAsksAgainAfterAWrongAnswer() throws Exception {
        int port = freePort();
        // empty name, then a name; letters in the port, then a port; then the defaults
        String out = installer("\nAda\nsecret\nnotes\n80x80\n" + port + "\n\n2\nC\n2\nC\n2\nmyhost\n\n", "--console");

        // Passing out as the assertion message shows the whole console transcript when a check
        // fails.
        assertEquals(0, exitCode, out);
        assertTrue(out.contains("Please enter a name.\n\nName []: "), out);
        assertTrue(out.contains("Only numbers are accepted in this field, so the value was changed.\n\nHTTP port [8080]: "), out);
        // The password shows up masked as ???? and is never printed as the variable
        // example.password.
        assertTrue(out.contains("variable example.password") == false && out.contains("SettingsPanel,password = ????"), out);
        assertTrue(conf().contains("name=Ada\nport=" + port + "\n"), conf());
        // webServer comes from the product list given with --products, through ProductCheckPanel.
        assertTrue(conf().contains("mode=Production\nhost=myhost\nparts=Documentation,Samples\nnotes=notes\nwebServer=WebServer_10.5\n"), conf());
    }

    @Test
    void recordedScriptInstallsSilentlyAndUninstallRemovesTheFile() throws Exception {
        String script = dir.resolve("script.properties").toString();
        int port = freePort();
        // Answers Rec for the name, leaves the password and notes empty, gives the free port, and
        // takes the defaults for the rest.
        String out = installer("Rec\n\n\n" + port + "\n\n\n\n\n\n\n", "--console", "--record", script);
        assertEquals(0, exitCode, out);
        // Deleting the file proves that the silent run writes it again from the script.
        Files.delete(dir.resolve("install/example.conf"));

        out = installer("", "--silent", script);
        assertEquals(0, exitCode, out);
        assertTrue(out.contains("Install finished."), out);
        assertTrue(conf().startsWith("name=Rec\nport=" + port + "\n"), conf());

        out = installer("", "--console", "--uninstall");
        assertEquals(0, exitCode, out);
        assertTrue(out.contains("Removed ") && out.contains("Uninstall finished."), out);
        assertFalse(dir.resolve("install/example.conf").toFile().exists());
    }

    @Test
    void silentInstallFailsOnAnEmptyNameOrABusyPort() throws Exception {
        Path script = dir.resolve("script.properties");
        // The script holds an empty name and a free port, so only the name check can fail.
        Files.writeString(script, "name=__VERSION1__,\nport=__VERSION1__," + freePort() + "\n");
        String out = installer("", "--silent", script.toString());
        assertEquals(1, exitCode, out);
        assertTrue(out.contains("Please enter a name.") && out.contains("Install stopped."), out);

        // The socket stays open for the whole run, so the port in the script is in use.
        try (ServerSocket busy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            Files.writeString(script, "name=__VERSION1__,Ada\nport=__VERSION1__," + busy.getLocalPort() + "\n");
            out = installer("", "--silent", script.toString());
        }
        assertEquals(1, exitCode, out);
        assertTrue(out.contains("error Installer (0): Port ") && out.contains(" is in use: enter a port that is free."), out);
        // A failed silent install writes no configuration file.
        assertFalse(dir.resolve("install/example.conf").toFile().exists());
    }

    @Test
    void persistentValuesComeBackInTheNextRun() throws Exception {
        installer("Kept\nsecret\n\n\n\n\n\n\n\n\n", "--console", "--flags", "SimplifiedPersistentValuesType");
        // Empty answers accept the defaults, which now come from the values stored by the first
        // run.
        String out = installer("\n\n\n\n\n\n\n\n\n\n", "--console", "--flags", "SimplifiedPersistentValuesType");
        // The stored name comes back as the default, while the password default stays empty.
        assertTrue(out.contains("Name [Kept]: Password []: "), out);
        out = installer("X\n\n\n\n\n\n\n\n\n", "--console", "--flags", "SimplifiedUniversalValuesType");
        // Universal values do not read the values stored by the persistent runs, so the name
        // default is empty again.
        assertTrue(out.contains("Name []: "), out);
    }
}
