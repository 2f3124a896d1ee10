// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.install;

public interface InstallerExitListener {
    void installerExiting(Object response);
}
