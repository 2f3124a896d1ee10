/*
 * Checks whether TCP ports are free and finds installer product IDs by node name. Every
 * validatePort overload ends in the four-argument String form. With useNewCode set, and once
 * registerFeature has stored an installer access, that form asks
 * SimplifiedInstallerUtils.validatePorts through validatePort2. Otherwise it parses and
 * range-checks the port itself and runs a ValidatePortThread, which binds and connects on each
 * address of every up loopback interface. Each failure is recorded in a shared static Vector by
 * addException; its 1-based index is returned, negated for bad input, and getValidateException
 * turns it back into the Exception.
 */
package com.zallador.distman.utils;

import com.wm.distman.helpers.NetworkHelperException;
import com.wm.distman.install.Cleanup;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;
import com.wm.distman.install.InstallerProductProps;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class InstallerUtils {

  /**
   * Default inclusive range used by the overloads that take no bounds, so ports below 1024 are
   * rejected by them.
   */
  public static final int VALIDATE_PORT_START = 1024;

  public static final int VALIDATE_PORT_END = 65535;

  /**
   * Exceptions recorded by addException, possibly null; the element at index i is reported to
   * callers as i+1.
   */
  private static Vector exceptionVector = null;

  /**
   * Number of addException calls; it stays equal to the Vector size because both change only
   * there, so it is the 1-based index of the newest entry.
   */
  private static int exceptionCount = 0;

  /**
   * Null until the first registerFeature call decides; false means the installer lacks
   * setFeatureEnabled and every later registration is skipped, true means registeredFeaturesSet is
   * in use.
   */
  static Boolean registeredFeaturesBool = null;

  // contains: strings
  static Set registeredFeaturesSet = null;

  /**
   * Result codes of validatePort2; the old-style validatePort maps PORT_SUCCESS to 0 and
   * PORT_IN_USE to a positive exception index.
   */
  public static final int PORT_SUCCESS = 0;

  public static final int PORT_OUT_OF_RANGE = 1;

  public static final int PORT_IN_USE = 2;

  /**
   * Converted to a String so the int and String forms share one parsing path.
   */
  public static int validatePort(int port) {
    return validatePort(VALIDATE_PORT_START, VALIDATE_PORT_END, Integer.toString(port));
  }

  /**
   * Checks one port in the default range by wrapping it in a one-element array and returning the
   * first result; a NetworkHelperException is reported as PORT_IN_USE.
   */
  public static int validatePort2(IInstallerAccess installerAccess, int port) {
    try {
      int[] retInts = SimplifiedInstallerUtils.validatePorts(
          installerAccess,
          null,
          VALIDATE_PORT_START,
          VALIDATE_PORT_END,
          new int[] { port } );
      return retInts[0];
    } catch (NetworkHelperException nhe) {
      return PORT_IN_USE;
    }
  }

  /**
   * Returns 0 for success, otherwise an index for getValidateException
   * (negative for an invalid or out-of-range port).
   */
  public static int validatePort(String port) {
    return validatePort(VALIDATE_PORT_START, VALIDATE_PORT_END, port);
  }

  /**
   * Same as the int form, except that SimplifiedInstallerUtils.stringsToInts does the conversion.
   */
  public static int validatePort2(IInstallerAccess installerAccess, String port) {
    try {
      int[] retInts = SimplifiedInstallerUtils.validatePorts(
          installerAccess,
          null,
          VALIDATE_PORT_START,
          VALIDATE_PORT_END,
          SimplifiedInstallerUtils
              .stringsToInts( new String[] { port } ));
      return retInts[0];
    } catch (NetworkHelperException nhe) {
      return PORT_IN_USE;
    }
  }

  /**
   * Returns 0 for success, otherwise an index for getValidateException
   * (negative for an invalid or out-of-range port).
   */
  public static int validatePort(int beginPort, int endPort, int port) {
    return validatePort(beginPort, endPort, Integer.toString(port));
  }

  public static int validatePort2(IInstallerAccess installerAccess, int beginPort,
      int endPort, int port) {
    try {
      int[] retInts = SimplifiedInstallerUtils.validatePorts(
          installerAccess,
          null,
          beginPort,
          endPort,
          new int[] { port } );
      return retInts[0];
    } catch (NetworkHelperException nhe) {
      return PORT_IN_USE;
    }
  }

  /**
   * Returns 0 for success, otherwise an index for getValidateException
   * (negative for an invalid or out-of-range port).
   */
  public static int validatePort(int beginPort, int endPort, String port) {
    // useNewCode defaults to true, so the installer-side check is taken whenever registerFeature
    // has stored an installer access.
    return validatePort(beginPort, endPort, port, true);
  }

  /**
   * Returns 0 for success, otherwise an index for getValidateException
   * (negative for an invalid or out-of-range port).
   */
  public static int validatePort(int beginPort, int endPort, int port,
      boolean useNewCode) {
    return validatePort(beginPort, endPort, Integer.toString(port), useNewCode);
  }

  /**
   * Returns 0 for success, otherwise an index for getValidateException
   * (negative for an invalid or out-of-range port).
   */
  public static int validatePort(int beginPort, int endPort, String port,
      boolean useNewCode) {

    // installerAccess is the static field set by registerFeature, so this path is only taken after
    // that call. Its codes are translated: success gives 0, in use gives a positive index holding
    // an IOException, and anything else gives a negative index holding null. For example, with two
    // entries already recorded, an out-of-range port returns -3.
    if (useNewCode && installerAccess != null) {
      DebugLog.println("IU> validatePort: using validatePort2/JNI routine");
      int result = validatePort2(installerAccess, beginPort, endPort, port);
      if (result == PORT_SUCCESS) {
        return 0;
      } else if (result == PORT_IN_USE) {
        return addException(new IOException("Port in use"));
      } else {
        return addException(null) * -1;
      }
    }

    DebugLog.println("IU> validatePort: using the non-JNI routine");

    int retNum = -1;
    // Bounds are clamped to 0..65535 only on this path; an endPort of 70000 becomes 65535.
    if (endPort > 65535) {
      endPort = 65535;
    }
    if (beginPort < 0) {
      beginPort = 0;
    }

    DebugLog.println("IU> validatePort begin: " + beginPort + " end: "
        + endPort + " port: " + port);

    if (exceptionVector == null) {
      exceptionVector = new Vector();
    }

    // A null port counts as invalid and gets a negative index whose stored exception is null.
    if (port == null) {
      DebugLog.println("IU> validatePort not a valid port (NULL)");
      return addException(null) * -1;
    }

    // Trimming lets input such as " 8080 " parse as 8080.
    port = port.trim();

    // check if is a number
    int portInt = -1;
    try {
      portInt = Integer.parseInt(port);
    } catch (NumberFormatException nfe) {
      DebugLog.println(concat("IU> validatePort not a valid port: ", nfe.toString()));
      // The NumberFormatException is stored so that getValidateException can report why the text
      // was rejected.
      return addException(nfe) * -1;
    }

    // Both bounds are inclusive: with the defaults, 1024 and 65535 pass and 1023 fails.
    if (portInt < beginPort || portInt > endPort) {
      DebugLog.println("IU> validatePort out of range");
      return addException(null) * -1;
    }

    // The probe runs on its own thread, but join makes the caller wait until it ends.
    ValidatePortThread vpt = new ValidatePortThread(portInt);
    vpt.start();
    try {
      vpt.join();
    } catch (InterruptedException ie) {/*ignored*/
    }

    // A failure always gives a positive index. Its stored exception is null when the probe
    // returned false without throwing, for instance when no loopback address was found or a
    // connection succeeded.
    if (vpt.getSuccess()) {
      retNum = 0;
    } else {
      retNum = addException(vpt.getException());
      DebugLog.println(concat("IU> retNum is ", Integer.toString(retNum)));
    }

    return retNum;
  }

  public static int validatePort2(IInstallerAccess installerAccess,
                                  int beginPort, int endPort,
                                  String port) {
    // Null or non-numeric text is reported as PORT_OUT_OF_RANGE without calling validatePorts;
    // here the text is not trimmed.
    if ( port == null )
      return PORT_OUT_OF_RANGE;

    int portInt;
    try {
       portInt = Integer.parseInt(port);
    } catch (NumberFormatException nfe) {
       SimpleLog.println(new String[] {"IU> validatePort not a valid port: ",
                                       nfe.getMessage()});
       return PORT_OUT_OF_RANGE;
    };

    try {
      // The range check itself is left to validatePorts, which gets beginPort and endPort
      // unchanged.
      int[] retInts = SimplifiedInstallerUtils.validatePorts(
          installerAccess,
          null,
          beginPort,
          endPort,
          new int[] { portInt } );
      return retInts[0];
    } catch (NetworkHelperException nhe) {
      return PORT_IN_USE;
    }
  }

  /**
   * Throws an IOException if the port is in use.
   */
  private static boolean validatePortInternal(int portInt) throws IOException,
      SecurityException {

    // Probes every address of every interface that is both up and loopback. The port counts as
    // free only if each address can be bound, nothing answers a connection on it, and at least one
    // address was checked. A bind failure propagates as an IOException to ValidatePortThread.
    Enumeration ifaceEnum = NetworkInterface.getNetworkInterfaces();
    Enumeration inetEnum = null;
    int success = 0;

    while (ifaceEnum.hasMoreElements()) {
      NetworkInterface ni = (NetworkInterface) ifaceEnum.nextElement();

      boolean isUp = false;
      boolean isLoopback = false;
      // If the interface state cannot be read, both flags stay false and the interface is skipped.
      try {
        isUp = ni.isUp();
        isLoopback = ni.isLoopback();
      } catch (IOException ioe) {
        DebugLog.println(concat("IU> IOException in ValidatePortThread: ",
            ioe.getMessage()));
      }

      DebugLog.println(concat(
          "IU> validatePort scan network interface ",
          ni.getName(),
          " up? ",
          Boolean.toString(isUp),
          " loopback? ",
          Boolean.toString(isLoopback)));

      if (isUp && isLoopback) {
        inetEnum = ni.getInetAddresses();
      }

      // inetEnum is not reset per interface; a drained enumeration reports no elements, so a later
      // non-loopback interface does not rescan the previous addresses.
      if ((inetEnum != null) && (inetEnum.hasMoreElements()) ) {
        while (inetEnum.hasMoreElements()) {
          InetAddress inet = (InetAddress) inetEnum.nextElement();

          if (!validatePortInternal(inet, portInt)) {
            return false;
          }

          if (!validateSocketInternal(inet, portInt)) {
            return false;
          }

          success++;
        }
      }

    }

    // With no loopback address checked the answer is unknown, so false is returned without an
    // exception and the caller stores null.
    if (success == 0) {
      DebugLog.println(
        concat("IU> validatePort could not find any ",
            "interfaces to check to see if port ",
            Integer.toString(portInt),
            " is in use or not"));

      return false;

    }

    return true;
  }

  /**
   * Binding a ServerSocket with backlog 10 throws an IOException when the port is already bound on
   * that address, and that exception propagates. On success the socket is closed at once, so
   * returning means the bind worked.
   */
  private static synchronized boolean validatePortInternal(InetAddress inet,
      int portInt) throws IOException, SecurityException {

    ServerSocket socket = null;
    try {
      DebugLog.println(concat(
          "IU> open ServerSocket address ",
          inet.toString(),
          " port: ",
          Integer.toString(portInt)));
      socket = new ServerSocket(portInt, 10, inet);
    } finally {
      if (socket != null) {
        try {
          socket.close();
        } catch (IOException ioe) {
          DebugLog.println(concat(
              "IU> IO exception closing server socket, ignoring: ",
              ioe.getMessage()));
          // ignore
        }
      }
    }
    // no errors = success
    return true;
  }

  /**
   * Returns true if success (and nothing is listening).
   */
  private static synchronized boolean validateSocketInternal(InetAddress inet,
      int portInt) {

    // Tries the port as a client. A failed connection means nothing listens and returns true; a
    // SecurityException counts as in use; IllegalArgumentException and NullPointerException count
    // as available; a successful connection counts as in use. A null address connects to
    // "localhost".
    Socket socket = null;
    OutputStream out = null;
    InputStream in = null;

    SimpleLog.println(concat(
        "IU> open Socket address ",
        inet.toString(),
        " port: ",
        Integer.toString(portInt)));
    try {
      if (inet == null) {
        socket = new Socket("localhost", portInt);

      } else {
        socket = new Socket(inet, portInt);
      }

      // The streams are opened only so that the finally block closes them along with the socket.
      out = socket.getOutputStream();
      in = socket.getInputStream();

    } catch (IOException ioe) {
      SimpleLog.println(new String[] {
                "IU> validateSocketInternal: nothing answering on port ",
                Integer.toString(portInt),
                " port is available" });

      return true;

    } catch (SecurityException se) {
      SimpleLog.println(new String[] {
          "IU> validateSocketInternal: SecurityException when trying to connect to port ",
          Integer.toString(portInt),
          " assume in use: ",
          se.getMessage() });

      return false;

    } catch (IllegalArgumentException iae ) {
      SimpleLog.println(new String[] {
          "IU> validateSocketInternal: IllegalArgumentException when trying to connect to port ",
          Integer.toString(portInt),
          " assume port is available: ",
          iae.getMessage() });

      return true;

    } catch (NullPointerException npe ) {
      SimpleLog.println(new String[] {
          "IU> validateSocketInternal: NullPointerException when trying to connect to port ",
          Integer.toString(portInt),
          " assume port is available: ",
          npe.getMessage() });

      return true;

    } finally {
      // Runs on every return path, including the early returns from the catch blocks; close errors
      // are ignored.
      try {
        if (socket != null) socket.close();
      } catch (IOException ioe) {
        //ignore
      }
      try {
        if (in  != null) in.close();
      } catch (IOException ioe) {
        //ignore
      }
      try {
        if (out != null) out.close();
      } catch (IOException ioe) {
        //ignore
      }
    }

    // getting here means that the socket connection was successful.

    SimpleLog.println(
        new String[] { "IU> open Socket address ", inet.toString(),
                       " port: ", Integer.toString(portInt),
                       " was successful, port in use" });

    return false;
  }

  private static synchronized int addException(Exception e) {

    // Called for every failure, with null when there is no exception to keep; the first call
    // stores at index 0 and returns 1.
    exceptionCount++;

    if (exceptionVector == null) {
      exceptionVector = new Vector();
    }

    exceptionVector.add(e);

    return exceptionCount;
  }

  /**
   * @param vectorIndex index in Vector+1, if < 0, will be multiplied by -1.
   */
  private static synchronized Exception getException(int vectorIndex) {

    // Accepts the negated indexes returned for invalid ports: -3 and 3 both read element 2.
    if (vectorIndex < 0) {
      vectorIndex *= -1;
    }

    if (exceptionVector == null) {
      exceptionVector = new Vector();
    }

    // Index 0, or an index beyond the recorded count, makes elementAt throw, which is reported as
    // null.
    try {
      return (Exception) exceptionVector.elementAt(vectorIndex - 1);
    } catch (ArrayIndexOutOfBoundsException aioobe) {
      return null;
    }
  }

  public static Exception getValidateException(int vectorIndex) {
    return getException(vectorIndex);
  }

  /**
   * Searches both remote and local products.
   */
  public static String[] findProducts(IInstallerAccess installerAccess,
      String product,
      boolean checkEnabled,
      boolean checkNotEnabled) {
    return InstallerUtils.findProducts(installerAccess, true, true, product,
        checkEnabled, checkNotEnabled);
  }

  public static String[] findRemoteProducts(
      IInstallerAccess installerAccess,
      String product,
      boolean checkEnabled,
      boolean checkNotEnabled) {
    return InstallerUtils.findProducts(installerAccess, true, false, product,
        checkEnabled, checkNotEnabled);
  }

  public static String[] findLocalProducts(
      IInstallerAccess installerAccess,
      String product,
      boolean checkEnabled,
      boolean checkNotEnabled) {
    return InstallerUtils.findProducts(installerAccess, false, true, product,
        checkEnabled, checkNotEnabled);
  }

  /**
   * Returns an array of product IDs whose node name matches the given product.
   * @param installerAccess the IInstallerAccess to work with
   * @param remote look for remote products
   * @param local look for local products
   * @param product product node name
   * @param checkEnabled look for enabled products
   * @param checkNotEnabled look for products that are not enabled
   * @return an array of product IDs, or null if none were found
   */
  private static String[] findProducts(IInstallerAccess installerAccess,
      boolean remote,
      boolean local,
      String product,
      boolean checkEnabled,
      boolean checkNotEnabled) {

    // A missing access, product name or product properties returns null, the same as the no-match
    // case.
    if (installerAccess == null) {
      DebugLog.println(
          "WARNING: InstallerUtils findProducts given a null installerAccess object");
      return null;
    }

    if (product == null) {
      DebugLog.println(
          "WARNING: InstallerUtils findProducts given a null product string");
      return null;
    }

    InstallerProductProps ipp = installerAccess.getInstallerProductProps();
    if (ipp == null) {
      DebugLog.println(
          "WARNING: InstallerUtils findProducts called when InstallerProductProps not yet calculated");
      return null;
    }

    HashSet hash = new HashSet();
    Vector retVal = new Vector();

    // Two passes: the first reads remote products when remote is set and local ones otherwise, and
    // the second reads local ones. With remote false and local true, the local list is read twice
    // and hash drops the repeats.
    for (int i = 0; i < 2; i++) {
      String[] products = null;

      if ((i == 0) && remote) {
        products = ipp.getRemoteProducts();
      } else if (local) {
        products = ipp.getLocalProducts();
      }
      if (products == null) {
        continue;
      }

      for (int j = 0; j < products.length; j++) {
        String node = ipp.getNodeName(products[j]);
        if (node.equals(product)) {
          // A match is kept when it is enabled and checkEnabled is set, or not enabled and
          // checkNotEnabled is set; with both flags false nothing is returned.
          boolean enabled = ipp.productIsEnabled(products[j]);
          boolean good = false;
          if (enabled) {
            if (checkEnabled) {
              good = true;
            }
          } else {
            if (checkNotEnabled) {
              good = true;
            }
          }
          // hash removes repeats, while retVal keeps the order in which IDs were first found.
          if (good && !hash.contains(products[j])) {
            hash.add(products[j]);
            retVal.add(products[j]);
          }
        }
      }
    }

    // No match gives null rather than an empty array, so callers must test for null.
    if (retVal.size() == 0) {
      return null;
    }

    return DistManUtils.vectorToArray(retVal);
  }

  /**
   * Concatenates an array of strings and returns to requestor
   *
   * @return a String that is the concatenation of the array
   */
  private static String concat(String... messages) {
    // A null element is appended as the text "null".
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < messages.length; i++) {
      sb.append(messages[i]);
    }

    return sb.toString();
  }

  /**
   * Thread that checks whether a port is free.
   */
  private static class ValidatePortThread extends Thread {
    /**
     * Port to probe; success and exception are read by validatePort after join, which makes these
     * writes visible to the waiting thread.
     */
    private int portInt;

    private boolean success;

    private Exception exception;

    public ValidatePortThread(int portInt) {
      this.portInt = portInt;
      success = false;
      exception = null;
    }

    @Override
    public void run() {
      try {
        // success stays false both when the probe returns false and when it throws; exception is
        // set only in the throwing case.
        success = InstallerUtils.validatePortInternal(portInt);

      } catch (IOException ioe) {
        DebugLog.println(
          InstallerUtils.concat(
            new String[] { "IU> IOException in ValidatePortThread: ",
                           ioe.getMessage() } ));
        Cleanup.printStackTrace(ioe, "IU> ");
        exception = ioe;

      } catch (SecurityException se) {
        DebugLog.println(
          InstallerUtils.concat(
            new String[] { "IU> SecurityException in ValidatePortThread",
                           se.getMessage() } ));
        Cleanup.printStackTrace(se, "IU> ");
        exception = se;
      }
    }

    public boolean getSuccess() {
      return success;
    }

    public Exception getException() {
      return exception;
    }
  }

  // ==========================================================================
  // ==== Start of stuff having to do with registerFeature() routines. ========
  // ==========================================================================

  /** Last installer access passed to registerFeature; used by validatePort. */
  private static IInstallerAccess installerAccess = null;

  /**
   * Stores the access in the static field that switches validatePort to the installer-side check.
   * The first call asks whether the installer has setFeatureEnabled and caches the answer, and
   * later calls reuse it even with another access. When the answer is yes, each name is enabled
   * under "InstallerUtils" at most once.
   */
  static void registerFeature(IInstallerAccess inEnterpriseAccess,
      String featureName) {
    InstallerUtils.installerAccess = inEnterpriseAccess;

    if (registeredFeaturesBool != null) {

      if (registeredFeaturesBool == false) {
        // already determined that nothing is registered
        return;
      }

      boolean contains = registeredFeaturesSet.contains(featureName);
      if (contains) {
        return;
      }

      DebugLog.println("IU> register InstallerUtils feature " + featureName);
      inEnterpriseAccess.setFeatureEnabled("InstallerUtils", featureName);
      registeredFeaturesSet.add(featureName);
      return;
    }

    // is there a simulation method to register?
    boolean enabled = inEnterpriseAccess.isFeatureEnabled("setFeatureEnabled");
    // Without setFeatureEnabled, false is cached and nothing is ever registered.
    if (!enabled) {
      // setFeatureEnabled is not enabled, so do nothing.
      registeredFeaturesBool = new Boolean(false);
      return;
    }

    registeredFeaturesBool = new Boolean(true);
    registeredFeaturesSet = new HashSet();
    // The recursive call now takes the cached branch above, which registers this first name.
    registerFeature(inEnterpriseAccess, featureName);
  }

  /**
   * Registers the seven feature names, in this order, through registerFeature.
   */
  static void registerFeatures(IInstallerAccess inEnterpriseAccess) {
    registerFeature(inEnterpriseAccess, "newInstallerDialog");
    registerFeature(inEnterpriseAccess, "validatePorts");
    registerFeature(inEnterpriseAccess, "setProgressText");
    registerFeature(inEnterpriseAccess, "simAddCustomMessage");
    registerFeature(inEnterpriseAccess, "simControlSpinners");
    registerFeature(inEnterpriseAccess, "newValidatePorts");
    registerFeature(inEnterpriseAccess, "simAddCustomMessages2");
  }

  public static String getDependencyString(String propFileName) {
    if ((propFileName == null) || (propFileName.isEmpty()) ||
        ((propFileName.contains("/.*")) && (propFileName.contains("/*")))) {
      return propFileName;
    }

	StringBuilder result = new StringBuilder("e2ei/11/.*/.*/");
	result.append(propFileName);
    return result.toString();
  }

}
