// Stand-in for the installer host: not the host's own code, only what this project calls.
package com.wm.distman.helpers;

public class NetworkHelperException extends Exception {
    public NetworkHelperException(String message) {
        super(message);
    }
}
