package com.zallador.distman.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.wm.distman.install.InstallerAccess;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Alone in its class, so that this is the first port check of its test JVM. */
class FirstPortCheckTest {

    @Test
    void firstOutOfRangePortOfARunIsOutOfRange() throws Exception {
        InstallerAccess access = new InstallerAccess(InstallerAccess.Mode.CONSOLE, new File("target/first"));
        assertArrayEquals(new int[] {SimplifiedInstallerUtils.PORT_OUT_OF_RANGE},
                          SimplifiedInstallerUtils.validatePorts(access, null, 1024, 65535, new int[] {80}));
    }
}
