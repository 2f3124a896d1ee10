// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Reads and writes silent install scripts, which are properties files. */
public class SilentInstallManager {
    private Properties properties = new Properties();
    private String writeFilename;

    public Properties getSilentProperties() {
        return properties;
    }

    public Properties processSilentProperties(InputStream in) throws IOException {
        Properties read = new Properties();
        try {
            read.load(in);
        } finally {
            in.close();
        }
        return read;
    }

    public void setSilentProperties(Properties properties) {
        this.properties = properties;
    }

    public void setWriteFilename(String writeFilename) {
        this.writeFilename = writeFilename;
    }

    public void writeScript() throws IOException {
        new File(writeFilename).getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(writeFilename)) {
            properties.store(out, "silent install script");
        }
    }
}
