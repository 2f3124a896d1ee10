/*
 * Runs the bm and _jar_contents Ant tasks by writing a one-target build file that declares both
 * tasks and executing it through Ant's Project API. Every message Ant logs is captured into a
 * list. Before each test, module() builds a small module tree in a fresh temporary directory. Each
 * test then runs a task and opens what it produced, either the zip with its ___comment_block entry
 * or the contents text file. One test instead calls CreateBMTask.main directly, with System.out
 * swapped so that its printout can be read.
 */
package com.zallador.distman.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bm and _jar_contents tasks, run by Ant from a build file as their users run them. */
class AntTasksTest {

    /**
     * JUnit gives each test its own directory. ant() makes it the project's base directory, so
     * relative paths such as 'module' and 'out' in the build files resolve against it.
     */
    @TempDir
    Path dir;

    /**
     * Collects the messages of every ant() call made in one test, in order. JUnit's default
     * lifecycle creates a new instance per test, so the list starts empty for each test.
     */
    private final List<String> log = new ArrayList<String>();

    @BeforeEach
    void module() throws IOException {
        // Two files, one in a subdirectory and one at the top, so that the zip tests can see
        // entries stored relative to the fileset root: bin/start.sh and readme.txt.
        write("module/bin/start.sh", "#!/bin/sh\n");
        write("module/readme.txt", "read me\n");
        // bm needs an existing outdir; the failure test shows that a missing one is reported
        // rather than created.
        Files.createDirectories(dir.resolve("out"));
    }

    @Test
    void bmZipsTheFilesetWithItsCommentBlock() throws Exception {
        // Only start.sh gets a mode here, so the assertion on the block's last lines shows the
        // default that a file without a line gets: 0755 for readme.txt.
        write("perms.txt", "0775 bin/start.sh\n");
        // Only the last part of bmname names the result: 'build/mod' gives out/mod.zip and the
        // header line MODULE: mod.
        ant("<bm version='1.2' bmname='build/mod' outdir='out' commentblock='" + dir.resolve("perms.txt") + "'>"
            + "<fileset dir='module'/></bm>");

        try (ZipFile zip = new ZipFile(dir.resolve("out/mod.zip").toFile())) {
            assertTrue(zip.getEntry("bin/start.sh") != null && zip.getEntry("readme.txt") != null);
            // The comment block travels inside the zip as an entry. Splitting on \R accepts any
            // line break the task writes.
            String[] lines = new String(zip.getInputStream(zip.getEntry("___comment_block")).readAllBytes(),
                                        StandardCharsets.UTF_8).split("\\R");
            assertEquals("MODULE: mod", lines[0]);
            assertEquals("VERSION: 1.2", lines[1]);
            // The DATE line holds epoch seconds followed by a readable form in parentheses; the
            // assertion message shows the line when it fails.
            assertTrue(lines[2].matches("DATE: \\d+ \\(.+\\)"), lines[2]);
            long seconds = Long.parseLong(lines[2].split(" ")[1]);
            // Requires the value to be within a minute of now in seconds; a value in milliseconds
            // would miss by a factor of about a thousand.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 60);
            // After the three header lines there is one "mode path" line per file, in this order:
            // bin/start.sh, then readme.txt.
            assertEquals(Arrays.asList("0775 bin/start.sh", "0755 readme.txt"),
                         Arrays.asList(lines).subList(3, lines.length));
        }
        // the temporary comment block and its directory are gone
        Matcher m = Pattern.compile("writing out comment block file to: (.*)").matcher(String.join("\n", log));
        // The task logs where it wrote its temporary block file; the path is read back from that
        // message so the test can check that both the file and its directory were deleted
        // afterwards.
        assertTrue(m.find());
        File block = new File(m.group(1));
        assertFalse(block.exists() || block.getParentFile().exists());
    }

    @Test
    void permissionsFileKeepsTheLastModeOfAPathAndIgnoresOtherLines() throws Exception {
        // readme.txt appears twice, so the later 0640 must win over 0600. The middle line has no
        // mode and should only be logged. "755" without a leading zero is expected to come out as
        // 0755.
        write("perms.txt", "0600 readme.txt\nnot a permission line\n755 bin/start.sh\n0640 readme.txt\n");
        // A backslash in bmname also separates path parts: 'out\mod' still yields out/mod.zip.
        ant("<bm version='1' bmname='out\\mod' outdir='out' commentblock='" + dir.resolve("perms.txt") + "'><fileset dir='module'/></bm>");

        try (ZipFile zip = new ZipFile(dir.resolve("out/mod.zip").toFile())) {
            String block = new String(zip.getInputStream(zip.getEntry("___comment_block")).readAllBytes(),
                                      StandardCharsets.UTF_8);
            assertTrue(block.contains("0755 bin/start.sh") && block.contains("0640 readme.txt"), block);
            // The skipped line is logged as "ignoring " followed by the line exactly as written.
            assertTrue(log.contains("ignoring not a permission line"));
        }
    }

    @Test
    void bmFailsWithItsOwnMessage() throws Exception {
        // A bm without a nested fileset fails with this exact message, which Ant passes to the
        // caller as a BuildException.
        assertEquals("fileset is not defined",
                     assertThrows(BuildException.class,
                                  () -> ant("<bm version='1' bmname='m' outdir='out'/>")).getMessage());
        // A second fileset is refused rather than merged.
        assertEquals("only one fileset is supported",
                     assertThrows(BuildException.class,
                                  () -> ant("<bm version='1' bmname='m' outdir='out'>"
                                            + "<fileset dir='module'/><fileset dir='module'/></bm>")).getMessage());
        // The message names the outdir as written in the build file ('missing'), not as a resolved
        // absolute path.
        assertEquals("Destination directory missing doesn't exist",
                     assertThrows(BuildException.class,
                                  () -> ant("<bm version='1' bmname='m' outdir='missing'>"
                                            + "<fileset dir='module'/></bm>")).getMessage());
    }

    @Test
    void commandLineZipsEveryFileUnderTheRoot() throws Exception {
        // main prints to System.out, so the stream is swapped to capture its output.
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // Arguments in order: version, bmname, root directory, output directory. As with the
            // task, only the last part of bmname ("cli") names the zip.
            CreateBMTask.main(new String[] {"3.0", "a/cli", dir.resolve("module").toString(), dir.resolve("out").toString()});
        } finally {
            // Restored in finally so that a failing call does not leave the JVM's standard output
            // redirected for later tests.
            System.setOut(saved);
        }
        String printed = out.toString();
        // main echoes each argument as "arg[n] = value" and logs "adding: " plus the relative path
        // of each file it zips.
        assertTrue(printed.contains("arg[1] = a/cli") && printed.contains("adding: readme.txt"), printed);
        try (ZipFile zip = new ZipFile(dir.resolve("out/cli.zip").toFile())) {
            String block = new String(zip.getInputStream(zip.getEntry("___comment_block")).readAllBytes(),
                                      StandardCharsets.UTF_8);
            // No permissions file is given here, yet start.sh is expected at 0755, the same
            // default that bm applies.
            assertTrue(block.startsWith("MODULE: cli") && block.contains("0755 bin/start.sh"), block);
        }
    }

    @Test
    void jarContentsListsEachEntryOnce() throws Exception {
        File jar = dir.resolve("in.jar").toFile();
        try (JarOutputStream jos = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
            // Includes a directory entry; the entries carry no data, since only their names are
            // listed.
            for (String name : new String[] {"a/", "a/B.class", "c.txt"}) {
                jos.putNextEntry(new JarEntry(name));
                jos.closeEntry();
            }
        }
        ant("<_jar_contents jar='" + jar + "' file='" + dir.resolve("out/contents.txt") + "'/>");
        // One line per entry, in the order the entries appear in the jar, directory entries
        // included.
        assertEquals(Arrays.asList("a/", "a/B.class", "c.txt"), Files.readAllLines(dir.resolve("out/contents.txt")));
        // a jar that can't be read fails the build
        assertThrows(BuildException.class,
                     () -> ant("<_jar_contents jar='" + dir.resolve("missing.jar") + "' file='" + dir.resolve("out/none.txt") + "'/>"));
    }

    /**
     * Creates any missing parent directories first, because Files.writeString does not.
     */
    private void write(String name, String text) throws IOException {
        Files.createDirectories(dir.resolve(name).getParent());
        Files.writeString(dir.resolve(name), text);
    }

    /** Runs the given tasks as the one target of a build file, with the two taskdefs. */
    private void ant(String tasks) throws IOException {
        // build.xml is rewritten on each call, so one test can run several build files in turn.
        File buildFile = dir.resolve("build.xml").toFile();
        Files.writeString(buildFile.toPath(), "<project default='t'>"
            + "<taskdef name='bm' classname='com.zallador.distman.utils.CreateBMTask'/>"
            + "<taskdef name='_jar_contents' classname='com.zallador.distman.utils.MakeJarContentsTask'/>"
            + "<target name='t'>" + tasks + "</target></project>");
        Project project = new Project();
        // Overriding messageLogged records every message whatever its priority, because the
        // override does not apply DefaultLogger's level filter.
        project.addBuildListener(new DefaultLogger() {
            public void messageLogged(BuildEvent event) {
                log.add(event.getMessage());
            }
        });
        // init() loads Ant's default task definitions and properties; it must come before
        // configureProject parses the taskdefs.
        project.init();
        project.setBaseDir(dir.toFile()); // the basedir system property of the test run would win
        ProjectHelper.configureProject(project, buildFile);
        // A BuildException thrown by a task propagates out of executeTarget, which is how the
        // failure tests receive the task's own message.
        project.executeTarget("t");
    }
}
