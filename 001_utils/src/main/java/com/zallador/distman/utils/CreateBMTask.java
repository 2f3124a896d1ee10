/*
 * Packs the files of exactly one Ant fileset into a compressed zip named after the BM, adding a
 * generated "___comment_block" file at the zip's root. The comment block holds a MODULE, VERSION
 * and DATE header and then one "permissions path" line for each included file. Permissions come
 * from an optional text file, parsed by setCommentBlock into a path-to-mode map that execute later
 * reads, so that setter must run before execute. The block is written to a fresh temporary
 * directory, zipped together with the user's fileset, and then deleted. A main method runs the
 * same task outside Ant, collecting log output in a quiet logger.
 */
package com.zallador.distman.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;

/**
 * Ant task to create a BM and its associated comment block file.
 *
 * <pre>
 *      &lt;taskdef name="bm" classname="com.zallador.distman.utils.CreateBMTask" classpath="${project.build.dir}/${final.name}.jar"/&gt;
 *      &lt;target name="bm.create" description="create BM zip"&gt;
 *      &lt;mkdir dir="${bm.package}" /&gt;
 *          &lt;bm version="${version}" bmname="${final.name}" outdir="${bm.package}" commentblock="${project.commentblock}"&gt;
 *          &lt;fileset dir="${project.build.dir}"&gt;
 *              &lt;include name="${final.name}.jar"/&gt;
 *          &lt;/fileset&gt;
 *      &lt;/bm&gt;
 *      &lt;/target&gt;
 * </pre>
 */
public class CreateBMTask extends Zip {

    /**
     * Mode written for any included file that has no entry in the parsed permissions map.
     */
    private static final String FAKE_PERMISSIONS = "0755";
    /**
     * Name of the generated header file, both inside the temporary directory and at the root of
     * the zip.
     */
    private static final String COMMENT_BLOCK_FILE_NAME = "___comment_block";

    private String m_bmname;
    private String m_version;
    private String m_outdir;
    private String m_commentblock;
    /**
     * Holds the filesets added through addFileset; execute accepts exactly one of them.
     */
    private Vector  m_filesets = new Vector();
    /**
     * Maps a relative path with '/' separators to its four-digit mode string; it stays null when
     * no comment block file was read, and then every file gets FAKE_PERMISSIONS.
     */
    private Map     m_perms;

    /**
     * Reads the permissions file line by line; a null name or a missing file leaves m_perms
     * untouched, so earlier parsed entries or the 0755 default still apply.
     */
    public void setCommentBlock(String filename) {
        m_commentblock = filename;
        if (filename == null) {
            log("commentblock is null, ignore");
            return;
        }

        File commentFile = new File(filename);
        if (!commentFile.exists()) {
            log("File " + commentFile.getAbsolutePath() + "doesn't exist, ignoring");
            return;
        }

        Pattern p = null;
        try {
            // Line example:
            // 0664 eda/distman/module/readme.txt
            p = Pattern.compile("^([0-9][0-9][0-9][0-9])\\s+(.*)");
        } catch (PatternSyntaxException rese) {
            log("Internal error: PatternSyntaxException " + rese.getMessage());
            return;
        }

        m_commentblock = filename;
        m_perms = new HashMap();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(commentFile));
            String line;
            while ((line = br.readLine()) != null) {
                Matcher m = p.matcher(line);
                if (m.find()) {
                    String perm = m.group(1);
                    String file = m.group(2);
                    log("chmod " + perm + " " + file);
                    // A path listed twice keeps the mode from its last line.
                    m_perms.put(file, perm);
                } else {
                    // Headers, blank lines or modes of other widths, e.g. "755 a.txt", fall here
                    // and add nothing to the map.
                    log("ignoring " + line);
                }
            }
        } catch (IOException ioe) {
            log("IO Exception reading " + commentFile.getAbsolutePath() + ": " + ioe.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignore) {
                    // ignore
                }
            }
        }
    }

    public void addFileset(FileSet set) {
        m_filesets.addElement(set);
    }

    /**
     * Keeps only the text after the last separator; "build/dist/foo" gives "foo", "c:\\out\\foo"
     * gives "foo", and a name with neither separator is kept whole, since lastIndexOf returns -1
     * and substring starts at 0.
     */
    public void setBmname(String bmname) {
        String name;
        if (bmname.indexOf('/') >= 0) {

            int i = bmname.lastIndexOf('/');
            name = bmname.substring(i+1, bmname.length());
        }
        else {
            int j = bmname.lastIndexOf('\\');
            name = bmname.substring(j+1, bmname.length());
        }

        m_bmname = name;
    }

    public void setVersion(String version) {
        m_version = version;
    }

    public void setOutdir(String outdir) {
        m_outdir = outdir;
    }

    public void execute() throws BuildException {
        try {
            // Both checks run before any output is created, so a wrong fileset count leaves no
            // temporary files behind.
            if (m_filesets.size() == 0)
                throw new BuildException("fileset is not defined");
            if (m_filesets.size() > 1)
                throw new BuildException("only one fileset is supported");

            // resolved against the project base directory, as the zip destination below is
            File f = getProject().resolveFile(m_outdir);
            if (!f.exists()) {
                throw new BuildException("Destination directory " + m_outdir +
                                      " doesn't exist");
            }

            // build the comment block while we know we have a fileset in
            // front of us.
            //
            FileSet files = (FileSet) m_filesets.get(0);
            // The comment block lists the files that the zip will hold, so it is built from the
            // same fileset that is added below.
            File commentBlock = createCommentBlock(files);

            // now inject that comment block into the zip
            //
            if (commentBlock.exists()) {
                // A separate fileset rooted at the temporary directory makes the block appear in
                // the zip under its bare name rather than under a temporary path.
                FileSet commentBlockSet
                = (FileSet) getProject().createDataType("fileset");
                commentBlockSet.setDir(commentBlock.getParentFile());
                commentBlockSet.setIncludes(COMMENT_BLOCK_FILE_NAME);
                super.addFileset(commentBlockSet);
            }

            // now add the other files in the fileset to our zip
            //
            super.addFileset(files);
            // The zip is written to outdir/<bmname>.zip; with bmname "foo" and outdir "dist" this
            // is dist/foo.zip relative to the project base directory.
            setDestFile(new File(getProject().resolveFile(m_outdir),
                                 m_bmname + ".zip"));
            setCompress(true);
            // Zip builds the archive from both filesets added above.
            super.execute();

            // finally clean up the temp file and parent directory
            //
            if (!commentBlock.delete())
                log("Can't delete comment block "
                    + commentBlock.getAbsolutePath());
            // The directory can only be removed once the comment block inside it is gone, so this
            // delete must follow the file's delete.
            if (!commentBlock.getParentFile().delete())
                log("Can't delete comment block's parent "
                    + commentBlock.getParentFile().getAbsolutePath());

        } catch (IOException e) {
            throw new BuildException(e);
        }
    }

    /**
     * Returns the comment block file, which the caller must delete together with its parent
     * directory.
     */
    private File createCommentBlock(FileSet set) throws IOException {
        DirectoryScanner dirScanner = set.getDirectoryScanner(getProject());
        String[] files = dirScanner.getIncludedFiles();

        File parentFile = null;
        // Repeats until a directory exists at a freshly reserved temp name: the temp file is
        // deleted and a directory made in its place, and if the delete or the mkdir fails the next
        // pass tries a new name.
        while (parentFile == null) {
            File tmpFile = File.createTempFile("comment_block", ".tmp");
            // we don't want a file, we want to create a directory
            //
            if (!tmpFile.delete())
                log("The temp file was not deleted! "
                    + "File: " + tmpFile.getAbsolutePath());

            if (tmpFile.exists()) continue;

            if (!tmpFile.mkdir())
                log("The temp directory was not created "
                    + tmpFile.getAbsolutePath());
            if (tmpFile.isDirectory()) parentFile = tmpFile;

        }

        // our directory is created, so let's create the comment block now
        //
        File commentBlock = new File(parentFile, COMMENT_BLOCK_FILE_NAME);
        log("writing out comment block file to: "
            + commentBlock.getAbsolutePath());
        FileWriter fileWriter = new FileWriter(commentBlock);
        BufferedWriter writer = new BufferedWriter(fileWriter);

        // first write the name (note, this will be the _zip_file name, not the
        // name of the module contents!)
        //
        String name = "MODULE: ".concat(m_bmname);
        writer.write(name);
        writer.newLine();

        // then write the version
        //
        String version = "VERSION: ".concat(m_version);
        writer.write(version);
        writer.newLine();

        // then the date
        //
        writer.write("DATE: ");
        Date now = new Date();
        // Seconds since the epoch: 5999 ms gives 5. The bracketed text written after it is the
        // same moment as local readable time.
        String timeInSeconds
            = String.valueOf(System.currentTimeMillis() / 1000);
        writer.write(timeInSeconds);
        writer.write(" ");
        DateFormat dateFormat
            = new SimpleDateFormat("(EEE MMM dd HH:mm:ss zzz yyyy)");
        String dateString = dateFormat.format(now);
        writer.write(dateString);
        writer.newLine();

        String perms = null;
        // finally, write all of the file names in the comment block
        //
        for (int i = 0; i < files.length; ++i) {
            // Windows separators are turned into '/' so that a scanned "lib\\a.jar" matches the
            // key "lib/a.jar" from the permissions file.
            String file = files[i].replace('\\', '/');

            perms = null;
            if (m_perms != null && m_perms.containsKey(file)) {
                perms = (String)m_perms.get(file);
            }
            // A file without an entry gets "0755", so every included file produces a line such as
            // "0755 lib/a.jar".
            if (perms == null) {
                perms = FAKE_PERMISSIONS;
                log("adding: " + file);
            }
            else {
                log("adding: " + file + " (" + perms + ")");
            }

            writer.write(perms);
            writer.write(" ");
            writer.write(file);
            writer.newLine();
        }

        // Closing the buffered writer flushes its content into the file before execute zips it.
        writer.close();
        fileWriter.close();

        return commentBlock;
    }

    /**
     * Expects version, bmname and root directory, plus an optional output directory that defaults
     * to "."; fewer than three arguments fail at the array reads below.
     */
    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            System.out.println(new StringBuffer("arg[").append(i)
                               .append("] = ").append(args[i]));
        }
        String version = args[0];
        String bmname  = args[1];
        String root    = args[2];
        String outdir  = (args.length > 3) ? args[3] : ".";

        // The logger must be registered before execute so that the task's messages reach the
        // report printed at the end.
        Project antProject = new Project();
        AntLogger antLogger = new AntLogger();
        antLogger.setOutputPrintStream(System.out);
        antLogger.setErrorPrintStream(System.err);
        antLogger.setMessageOutputLevel(Project.MSG_INFO);
        antProject.addBuildListener(antLogger);
        antProject.init();

        CreateBMTask createBM = new CreateBMTask();
        createBM.setTaskName("createBM");
        createBM.setProject(antProject);
        createBM.setBmname(bmname);
        createBM.setVersion(version);
        createBM.setOutdir(outdir);

        // create the fileset to pass to Zip...
        FileSet fileset
            = (FileSet) antProject.createDataType("fileset");
        // No includes are set, so the fileset takes the files under root by Ant's default
        // patterns; no permissions file is read on this path, so each line gets 0755.
        fileset.setDir(new File(root));

        createBM.addFileset(fileset);

        createBM.execute();

        System.out.println(antLogger.getReport());
    }

    /**
     * Suppresses console printing and instead buffers each message passed to log, one per line,
     * until getReport drains it.
     */
    private static class AntLogger extends DefaultLogger {

        private StringBuffer reportBuf = new StringBuffer();

        protected void printMessage(String message, PrintStream stream,
                                    int priority) {
            // nothing is printed; messages are only collected by log()
        }

        protected void log(String message) {
            reportBuf.append(message);
            reportBuf.append(System.getProperty("line.separator"));
        }

        protected String getReport() {
            String report = reportBuf.toString();
            // Clearing the buffer means a second getReport call returns only messages logged since
            // the previous one.
            reportBuf.setLength(0);
            return report;
        }
    }

}
