package com.zallador.distman.utils;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that make a contains listing from a jar file
 * <pre>
 *      &lt;taskdef name="_jar_contents" classname="com.zallador.distman.utils.MakeJarContentsTask"/&gt;
 *      &lt;target name="make.bm" description="write contents of jar " depends="jar"&gt;
 *          &lt;_jar_contents
 *              jar="${ball.jar.location}"
 *              file="${ball.contents}"  /&gt;
 *      &lt;/target&gt;
 * </pre>
 *
 *
 */
public class MakeJarContentsTask extends Task {

    protected String jar;
    protected String file;

    /**
     * writes the entry names of the jar to the given file
     * @exception BuildException build exception
     */

    public void execute() throws BuildException {

        JarFile jarFile = null;
        FileWriter fw = null;

        try {
            // FileWriter overwrites the output file rather than appending to it.
            jarFile = new JarFile(jar);
            fw = new FileWriter(file);

            // HashSet used to guard against duplicates.
            //
            HashSet doneSet = new HashSet();

            // Entries are written in the jar's own order, one name per line ended by "\n" whatever
            // the platform.
            Enumeration e = jarFile.entries();
            while (e.hasMoreElements()) {
                JarEntry je = (JarEntry)e.nextElement();

                // skip entries that were already written
                //
                if (doneSet.contains(je.getName())) continue;
                doneSet.add(je.getName());

                fw.write(je.getName() + "\n");
            }

            fw.close();

        } catch (IOException e) {
            throw new BuildException(e);
        } finally {
            try {
                if (fw != null) fw.close();
                if (jarFile != null) jarFile.close();
            } catch (IOException e) {
                // nothing to do much but swallow this goober.
            }
        }
    }

    public void setJar(String jar) {
        this.jar = jar;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
