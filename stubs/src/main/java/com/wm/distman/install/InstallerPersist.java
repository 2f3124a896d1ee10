// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Values kept from one install to the next, in a properties file in the install directory. The
 * type codes are the host's own and are not told apart here.
 */
public class InstallerPersist {
    public static final String FILE_NAME = "installer-persist.properties";

    private final File file;
    private final Properties props;

    public InstallerPersist(File installDir) {
        file = new File(installDir, FILE_NAME);
        props = load(file);
    }

    public String getPersist(String installDir, long type, String key) throws InstallerPersistException {
        if (installDir != null && !new File(installDir, FILE_NAME).equals(file)) {
            return load(new File(installDir, FILE_NAME)).getProperty(key);
        }
        return props.getProperty(key);
    }

    public void setPersist(long type, String key, String value) throws InstallerPersistException {
        if (key == null || value == null) {
            throw new InstallerPersistException("setPersist needs a key and a value");
        }
        props.setProperty(key, value);
    }

    public void writeOutProps() throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, "values kept between installs");
        }
    }

    private static Properties load(File f) {
        Properties p = new Properties();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException ioe) {
                DebugLog.println("InstallerPersist> cannot read " + f + ": " + ioe);
            }
        }
        return p;
    }
}
