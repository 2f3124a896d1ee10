// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

public class InstallerError {
    private final String source;
    private final int code;
    private final String message;

    public InstallerError(String source, int code, String message) {
        this.source = source;
        this.code = code;
        this.message = message;
    }

    public String toString() {
        return source + " (" + code + "): " + message;
    }
}
