package com.zallador.distman.utils;

import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class SimplifiedInstallerUtils {
	public static final String RESOURCE_BUNDLE = "com.zallador.distman.utils.SimplifiedInstallerMessages";
	public static final String SILENT_CURRENT_VERSION = "__VERSION1__";
	
	public static final int SILENT_VALUES_TYPE = 1;
	public static final int UNIVERSAL_VALUES_TYPE = 2;
	public static final int VOLATILE_VALUES_TYPE = 3;
	public static final int PERSISTENT_VALUES_TYPE = 4;
	
	public static final int PORT_SUCCESS = 0;
	public static final int PORT_OUT_OF_RANGE = 1;
	public static final int PORT_IN_USE = 2;
	
	public static final String[] anchorStrings = {"center", "north", "northeast", "east", "southeast",
									"south", "southwest", "west", "northwest"};
	public static ResourceBundle simRB = null;
	/**
	 * Parallel to anchorStrings by index, so "north" at index 1 maps to GridBagConstraints.NORTH
	 * at index 1; both arrays must keep the same order and length.
	 */
	public static final int[] anchorValues = {GridBagConstraints.CENTER,
									GridBagConstraints.NORTH,
									GridBagConstraints.NORTHEAST,
									GridBagConstraints.EAST,
									GridBagConstraints.SOUTHEAST,
									GridBagConstraints.SOUTH,
									GridBagConstraints.SOUTHWEST,
									GridBagConstraints.WEST,
									GridBagConstraints.NORTHWEST};
	
	private static final String PANEL_PREFIX = "com.wm.distman.utils_panel";
	
	private static JScrollPane scrollPane = null;
	private static Map<String,Boolean> dialogMap;
	private static String[] dialogKeys = {"YES_NO", "INFORMATION_MESSAGE", "QUESTION_MESSAGE", "PLAIN_MESSAGE", "WARNING_MESSAGE", "ERROR_MESSAGE"};
	/**
	 * Parallel to dialogKeys by index; the two arrays must stay the same length and order.
	 */
	private static int[] dialogInts = {-1, JOptionPane.INFORMATION_MESSAGE, JOptionPane.QUESTION_MESSAGE, JOptionPane.PLAIN_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE};
	private static List<String> prependMsgsList = null;
	private static List<String> appendMsgsList = null;
	private static List<String> prependYesNoMsgsList = null;
	private static List<String> appendYesNoMsgsList = null;
	private static boolean ignoreSimplifiedEvents = false;

	public static String resolveSimplifiedString(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
		return(resolveString(bundleKey, bundleArgs, getResourceBundle(installerAccess)));
	}
	
	/**
	 * Reads the installer's own bundle, unlike resolveSimplifiedString.
	 */
	public static String resolveString(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
		return(resolveString(bundleKey, bundleArgs, installerAccess.getResourceBundle()));
	}
	
	/**
	 * With no key, the first argument is returned as literal text, so a null key needs a non-empty
	 * bundleArgs; with both null the result is null.
	 */
	public static String resolveString(String bundleKey, String[] bundleArgs, ResourceBundle rb) {
		if(bundleKey != null && bundleArgs == null)
			return(DistManUtils.msg(rb, bundleKey));
		else if(bundleKey != null && bundleArgs != null)
			return(DistManUtils.msg(rb, bundleKey, bundleArgs));
		else if(bundleKey == null && bundleArgs != null)
			return(bundleArgs[0]);
		else
			return(null);
	}
	
	// counts the user input components (text fields, file choosers, check boxes, combo boxes) among the given ids
	public static int userInputElementCount(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, Hashtable listenerHash) {
    	int elementCount = 0;
		
		Enumeration e = idVector.elements();
	    while(e.hasMoreElements()) {
	    	Component addComponent = null;
	    	String id = (String)e.nextElement();
	    	// Each id must have an "<id>,type" entry, because the type is dereferenced without a
	    	// null check.
	    	String type = (String)idPropHash.get(id + ",type");
	    	
	    	// Only these four exact, case-sensitive type names count; every other type adds
	    	// nothing.
	    	if(type.equals("textfield") || type.equals("filechooser") || type.equals("checkbox") || type.equals("combobox"))
	    		elementCount++;
	    }
	    
	    return(elementCount);
	}
	
}
