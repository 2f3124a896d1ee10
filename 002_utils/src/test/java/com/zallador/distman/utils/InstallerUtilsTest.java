/*
 * Exercises the static InstallerUtils helpers the way a panel would call them, using one
 * console-mode InstallerAccess per test. Port checks rely on real sockets bound on loopback:
 * binding port 0 lets the system pick a port, which is then either released (free) or held open
 * (busy).
 */
package com.zallador.distman.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.distman.install.InstallerAccess;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Port checks, product lookup and SimProps, called as a panel author calls them. */
class InstallerUtilsTest {

    /**
     * A console-mode access rooted under target/iu. validatePort2 and the product lookups read
     * from it.
     */
    private final InstallerAccess access = new InstallerAccess(InstallerAccess.Mode.CONSOLE, new File("target/iu"));

    /**
     * The socket is closed on return, so the port is free for the check that follows unless
     * another process takes it in the meantime.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    @Test
    void validatePortTellsFreeBusyAndInvalidPortsApart() throws Exception {
        // validatePort returns 0 for a free port, a positive index for a busy one, and a negative
        // index for a bad one. getValidateException turns either index back into the exception
        // that was caught.
        assertEquals(0, InstallerUtils.validatePort(freePort()));
        try (ServerSocket busy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            int index = InstallerUtils.validatePort(Integer.toString(busy.getLocalPort()));
            assertTrue(index > 0);
            assertTrue(InstallerUtils.getValidateException(index) != null);
            assertEquals(InstallerUtils.PORT_IN_USE, InstallerUtils.validatePort2(access, busy.getLocalPort()));
        }
        // With a 1024–65535 range, a non-numeric string gives a negative index whose exception is
        // a NumberFormatException.
        int bad = InstallerUtils.validatePort(1024, 65535, "abc", false);
        assertTrue(bad < 0);
        assertTrue(InstallerUtils.getValidateException(bad) instanceof NumberFormatException);
        // Port 80 lies below the range validatePort applies, so it counts as invalid.
        // validatePort2 reports both that case and a non-number as PORT_OUT_OF_RANGE.
        assertTrue(InstallerUtils.validatePort(80) < 0);
        assertEquals(InstallerUtils.PORT_OUT_OF_RANGE, InstallerUtils.validatePort2(access, 80));
        assertEquals(InstallerUtils.PORT_OUT_OF_RANGE, InstallerUtils.validatePort2(access, 1024, 65535, "abc"));
        assertEquals(InstallerUtils.PORT_SUCCESS, InstallerUtils.validatePort2(access, Integer.toString(freePort())));
    }

    @Test
    void findProductsMatchesNodeNameAndEnabledStateOnce() {
        Properties products = new Properties();
        // Each value is "node name,enabled,local|remote"; the keys are what the lookups return.
        products.setProperty("web1", "WebServer,true,local");
        products.setProperty("web2", "WebServer,false,local");
        products.setProperty("web3", "WebServer,true,remote");
        products.setProperty("db", "Database,true,local");
        access.setProducts(products);

        // As these cases show, the first flag admits enabled products and the second admits
        // disabled ones: (true,false) finds web1, and (false,true) finds web2.
        assertArrayEquals(new String[] {"web1"}, InstallerUtils.findLocalProducts(access, "WebServer", true, false));
        assertArrayEquals(new String[] {"web2"}, InstallerUtils.findLocalProducts(access, "WebServer", false, true));
        assertArrayEquals(new String[] {"web3"}, InstallerUtils.findRemoteProducts(access, "WebServer", true, true));
        // findProducts lists remote matches before local ones: web3, then web1 and web2.
        assertArrayEquals(new String[] {"web3", "web1", "web2"}, InstallerUtils.findProducts(access, "WebServer", true, true));
        // When nothing matches, the lookups return null rather than an empty array, so callers
        // must check for null.
        assertNull(InstallerUtils.findRemoteProducts(access, "WebServer", false, true));
        assertNull(InstallerUtils.findProducts(access, "Mail", true, true));
    }

    @Test
    void dependencyStringPrefixesAPlainFileName() {
        // A bare file name gets the fixed prefix. A name containing a slash comes back unchanged,
        // and null stays null.
        assertEquals("e2ei/11/.*/.*/web.properties", InstallerUtils.getDependencyString("web.properties"));
        assertEquals("a/.*/b/*/c", InstallerUtils.getDependencyString("a/.*/b/*/c"));
        assertNull(InstallerUtils.getDependencyString(null));
    }

    @Test
    void simPropsKeepsValuesByIdAndName() {
        // Values are kept per (id, name) pair. setObject and getObject hold non-string values such
        // as the Integer, and setting null makes get return null again.
        SimProps props = new SimProps(access);
        props.set("port", "label", "HTTP port");
        props.setObject("port", "value", Integer.valueOf(8080));
        assertEquals("HTTP port", props.get("port", "label"));
        assertEquals(8080, props.getObject("port", "value"));
        assertNull(props.get("host", "label"));
        props.set("port", "label", null);
        assertNull(props.get("port", "label"));
    }
}
