/*
 * Registers installer UI elements through the add* methods, each appending an id to idVector and
 * writing "id,property" entries into idPropHash. addElements then turns those entries into Swing
 * components, while consoleElements walks them as text prompts. Built components are stored back
 * under ",component" and related keys. The get, set, index, label and enable methods update both
 * the table entry and any live component, and move onto the event dispatch thread when called from
 * another thread. readValues and storeValues move each element's value to or from silent
 * properties, install variables or persisted values in a versioned comma format. checkMsgsAndPorts
 * validates port fields and shows the message batches queued by simAddMessage.
 */
package com.zallador.distman.utils;

import com.wm.distman.helpers.INetworkHelper;
import com.wm.distman.helpers.NetworkHelperException;
import com.wm.distman.install.Cleanup;
import com.wm.distman.install.Console;
import com.wm.distman.install.DMButton;
import com.wm.distman.install.DMLabel;
import com.wm.distman.install.DMLog;
import com.wm.distman.install.DMOptionPane;
import com.wm.distman.install.DMPanel;
import com.wm.distman.install.DMTextField;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DeliteCustomPainter;
import com.wm.distman.install.DistManGUIUtils;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;
import com.wm.distman.install.InstallerDefaultResources;
import com.wm.distman.install.InstallerDialog;
import com.wm.distman.install.InstallerError;
import com.wm.distman.install.InstallerPanelManager;
import com.wm.distman.install.InstallerPanelStore;
import com.wm.distman.install.InstallerPersist;
import com.wm.distman.install.InstallerPersistException;
import com.wm.distman.install.ProgressUpdater;
import com.wm.distman.install.SilentInstallManager;
import com.wm.distman.install.WindowsShortcut;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Builds an installer GUI from an ordered list of ids and a table whose keys are "id,property".
 * Built components are written back to the same table.
 *
 *
 * SimplifiedInstaller utilities class.
 *
 * This class has static utility functions to make it easy to deal with
 * setting and reading values for GUI elements as well as in silent install
 * mode.
 *
 *
 * Static helpers for the simplified installer UI elements, all keyed by element id. Properties
 * live in idPropHash under "id,property" keys, and listeners live in listenerHash under the plain
 * id.
 *
 * Set of simple methods that the simplified installer set of objects can use to
 * save or do repetitive work. As with the simplified installer objects,
 * SimplifiedInstallerUtils can deal with either a GUI or console install.
 *
 *
 * Validates port fields on an installer panel and shows the collected information, warning, error
 * and yes/no dialogs.
 */
public class SimplifiedInstallerUtils {
	/**
	 * Base name that getResourceBundle looks up with the installer's locale and class loader. When
	 * no bundle of this name can be found, the installer's default bundle is used instead, so
	 * resolveSimplifiedString still returns text.
	 */
	public static final String RESOURCE_BUNDLE = "com.zallador.distman.utils.SimplifiedInstallerMessages";
	/**
	 * First field of every value written by storeValues and encodeSilentBoxes. readValues skips
	 * any stored value whose first field differs, and decodeSilentBoxes returns such an array
	 * unchanged.
	 */
	public static final String SILENT_CURRENT_VERSION = "__VERSION1__";
	
	/**
	 * Mode values for readValue, storeValue and calculatePrefixKey. SILENT uses the silent
	 * Properties with bare ids and PERSISTENT goes through InstallerPersist. Any other mode uses
	 * install variables, and every mode except UNIVERSAL and PERSISTENT adds the install directory
	 * to the key prefix.
	 */
	public static final int SILENT_VALUES_TYPE = 1;
	public static final int UNIVERSAL_VALUES_TYPE = 2;
	public static final int VOLATILE_VALUES_TYPE = 3;
	public static final int PERSISTENT_VALUES_TYPE = 4;
	
	/**
	 * Per-port results returned by validatePorts. checkMsgsAndPorts treats every value other than
	 * PORT_SUCCESS as "in use" when it decides which message to show.
	 */
	public static final int PORT_SUCCESS = 0;
	public static final int PORT_OUT_OF_RANGE = 1;
	public static final int PORT_IN_USE = 2;
	
	/**
	 * Lowercase names that adjustAnchor matches against the "anchor" display property.
	 * anchorValues holds the GridBagConstraints constant at the same index, so both arrays must
	 * keep the same length and order; for example "southwest" at index 6 maps to
	 * GridBagConstraints.SOUTHWEST.
	 */
	public static final String[] anchorStrings = {"center", "north", "northeast", "east", "southeast",
									"south", "southwest", "west", "northwest"};
	public static ResourceBundle simRB = null;
	public static final int[] anchorValues = {GridBagConstraints.CENTER,
									GridBagConstraints.NORTH,
									GridBagConstraints.NORTHEAST,
									GridBagConstraints.EAST,
									GridBagConstraints.SOUTHEAST,
									GridBagConstraints.SOUTH,
									GridBagConstraints.SOUTHWEST,
									GridBagConstraints.WEST,
									GridBagConstraints.NORTHWEST};
	
	/**
	 * Panel ids are this prefix plus a zero-based number, so the third panel added gets suffix 2.
	 * addPanel, findPanel, totalPanelWeight and the panel branch of addElements find panels by
	 * this prefix and by the number stored under ",index".
	 */
	private static final String PANEL_PREFIX = "com.wm.distman.utils_panel";
	
	/**
	 * Holds the scroll pane around the most recent multi-line text field that addElements built. A
	 * later panel without the scrollable flag sets it back to null.
	 */
	private static JScrollPane scrollPane = null;
	/**
	 * Created on first use by initDialogMap. Its keys come from dialogPropertyKey as
	 * "type,property,message", so a yes/no focus or panel-return flag belongs to one exact message
	 * text.
	 */
	private static Map<String,Boolean> dialogMap;
	/**
	 * Prefixes that simAddMessage puts in front of a plain message and that checkMsgsAndPorts
	 * matches with startsWith. Index 0, "YES_NO", marks yes/no questions and is also what
	 * dialogTypeToString returns for a type it does not know.
	 */
	private static String[] dialogKeys = {"YES_NO", "INFORMATION_MESSAGE", "QUESTION_MESSAGE", "PLAIN_MESSAGE", "WARNING_MESSAGE", "ERROR_MESSAGE"};
	/**
	 * Parallel to dialogKeys by index; the two arrays must stay the same length and order.
	 */
	//strings that start with the dialogType will display using that dialogType
	//information and information_default are both info panels.
	// message type for each entry of dialogKeys
	private static int[] dialogInts = {-1, JOptionPane.INFORMATION_MESSAGE, JOptionPane.QUESTION_MESSAGE, JOptionPane.PLAIN_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE};
	/**
	 * These are shared static message batches, kept apart by append or prepend and by yes/no or
	 * plain. Each list is created on first use in simAddMessage.
	 *
	 * Shared with callers that queue extra messages before a check; checkMsgsAndPorts consumes
	 * these lists and sets them back to null, so each queued message is shown by at most one call.
	 */
	private static List<String> prependMsgsList = null;
	/**
	 * Plain-message entries are stored as "KEY,text", where KEY comes from dialogKeys, so
	 * checkMsgsAndPorts can route each entry to a dialog of its own type. The yes/no lists hold
	 * the bare message text, and their flags live in dialogMap.
	 */
	private static List<String> appendMsgsList = null;
	private static List<String> prependYesNoMsgsList = null;
	private static List<String> appendYesNoMsgsList = null;
	/**
	 * When true, activateSimplifiedAction returns true before any listener is called. Its
	 * number-type filtering for text fields and its file chooser text copy still run first. The
	 * flag is set through setIgnoreSimplifiedEvents.
	 */
	private static boolean ignoreSimplifiedEvents = false;

	/**
	 * Same as resolveString, except that the key is looked up in this class's own message bundle
	 * rather than in the bundle the installer supplies. The bundle is located by
	 * getResourceBundle.
	 */
	public static String resolveSimplifiedString(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
		return(resolveString(bundleKey, bundleArgs, getResourceBundle(installerAccess)));
	}
	
	/**
	 * Resolves against the bundle that installerAccess provides.
	 */
	public static String resolveString(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
		return(resolveString(bundleKey, bundleArgs, installerAccess.getResourceBundle()));
	}
	
	/**
	 * Chooses the result by which arguments are present. A key alone gives the bundle message, and
	 * a key with args gives the formatted message. Args alone return args[0] verbatim, which is
	 * how callers pass literal text, as in setText(installerAccess, null, new String[] { value },
	 * ...). Neither gives null. With a null key the args array must have at least one element.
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
	    	String id = (String)e.nextElement();
	    	// Every id in idVector must have a ",type" entry, because type is compared without a
	    	// null check. Panels, separators, textblocks and buttons are not counted.
	    	String type = (String)idPropHash.get(id + ",type");
	    	
	    	if(type.equals("textfield") || type.equals("filechooser") || type.equals("checkbox") || type.equals("combobox"))
	    		elementCount++;
	    }
	    
	    return(elementCount);
	}


    /**
     * Lays out every id in idVector order on the installer's panel. A top-level GridBagLayout
     * holds an initial sub-panel plus one more sub-panel per "panel" element. Every other element
     * is placed in the current sub-panel, with its cells computed by adjustConstraints from its
     * part index and part count. Each built component is written back to idPropHash so later get,
     * set and enable calls can reach it. A second pass then swaps scrollable panels for scroll
     * panes. Console installs return at once, because consoleElements serves them.
     */
    public static void addElements ( 
                IInstallerAccess installerAccess, 
                Vector idVector, 
                Hashtable idPropHash, 
                Hashtable listenerHash )
    {

        if ( installerAccess.isConsoleInstall() ) {

            return;

        }

        DebugLog.println( "SIU> addElements for GUI" );

        // GBC/GBL for the very top level, holding one sub panel per "panel" element
        GridBagConstraints topGBC = new GridBagConstraints();
        GridBagLayout topGBL = new GridBagLayout();
        // topGBC is reused for every top-level sub-panel. Only gridy, weighty, gridheight, fill
        // and anchor change from panel to panel, so the other fields carry over from these initial
        // values.
        topGBC.gridx = 0 ;
        topGBC.gridy = 0 ;
        topGBC.gridwidth = GridBagConstraints.REMAINDER ;
        topGBC.gridheight = 1 ;
        topGBC.anchor = GridBagConstraints.NORTHWEST ;
        topGBC.fill = GridBagConstraints.HORIZONTAL ;
        topGBC.weightx = 1.0 ;
        topGBC.weighty = 1.0 ;
        topGBC.insets = new Insets( 4, 4, 0, 4 );

        // if a panel follows, let the topmost panel not grow in height
        int secondPanel = findPanel ( installerAccess, idVector, idPropHash, 0 );
        // findPanel with a non-negative number only checks whether that panel's ",type" entry
        // exists. So secondPanel is 0 once addPanel has been called and -1 otherwise. With no
        // panels at all, the initial sub-panel keeps weighty 1.0 and takes all spare height.
        if ( secondPanel != -1 ) {
            topGBC.weighty = 0.0 ;
        }

        // The installer's own panel is taken over: its layout is replaced. The first sub-panel
        // receives every element that precedes the first "panel" id.
        DMPanel veryTopPanel = installerAccess.getPanel();
        veryTopPanel.setLayout( topGBL );

        DMPanel myTopPanel = new DMPanel();
        topGBL.setConstraints( myTopPanel, topGBC );
        veryTopPanel.add( myTopPanel );

        GridBagLayout gBL = new GridBagLayout();
        GridBagConstraints gBC = new GridBagConstraints();
        myTopPanel.setLayout(gBL);
        gBC.gridx = 0 ;
        // RELATIVE puts each component in the row after the previous one.
        gBC.gridy = GridBagConstraints.RELATIVE ;
        gBC.gridwidth = GridBagConstraints.REMAINDER ;
        gBC.gridheight = 1 ;
        gBC.anchor = GridBagConstraints.NORTHWEST ;
        gBC.fill = GridBagConstraints.HORIZONTAL ;
        gBC.weightx = 1.0 ;
        gBC.weighty = 0.0 ;
        // gBC is one mutable constraints object shared by every element of a sub-panel.
        // adjustConstraints rewrites most of its fields for each part.
        // GridBagLayout.setConstraints stores a copy, so changes made after a setConstraints call
        // do not move components that are already placed.
        gBC.insets = new Insets( 6, 6, 6, 6 );

        // Carries the notLast flag of the last placed element into the next adjustConstraints
        // call. When it is true, the next element's first part continues on the same row (gridx++)
        // instead of starting a new row with gridy++.
        boolean prevNotLast = false;

        for ( Enumeration<?> e = idVector.elements() ; e.hasMoreElements() ; ) {

            Object o = null;
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get( id + ",type" );
            // The notLast value read here only chooses the label class for textblocks.
            // adjustConstraints reads the same display property again to decide row and width.
            String nL = (String)idPropHash.get( id + ",displayProp,notLast" );
            boolean notLast = false;
            if ( nL != null ) {
                if ( nL.equals( "true" ) ) {
                    notLast = true;
                }
            }

            if ( type.equals( "textblock" ) ) {

                // maxIncrement feeds maxCount = 2 + maxIncrement below, and adjustConstraints
                // decodes that count: 3 means separator only, 2 spinner only, 4 both. For example,
                // a textblock with both gets part 0 as its wrapper panel, part 1 the spinner, part
                // 2 the text and part 3 the separator.
                int maxIncrement = 0;

                if ( hasSep( idPropHash, id ) ) {
                    maxIncrement += 1 ;
                }

                String addSpinner = (String)idPropHash.get( id + ",displayProp,spinner" );
                DMButton spinnerButton = null;

                // The spinner is made only when the installer reports the makeSpinnerButton
                // feature. It is stored under ",spinner", where getSpinnerList later finds it for
                // simControlSpinners.
                if ( addSpinner != null && installerAccess.isFeatureEnabled( "makeSpinnerButton" ) ) {
                    spinnerButton = installerAccess.makeSpinnerButton();
                    safePut ( idPropHash, id, "spinner", spinnerButton );
                    maxIncrement += 1 ;
                }

                // with a separator or a "notLast" flag use a JLabel,
                // otherwise a DMLabel
                Component textblock = null;
                String textValue = (String)idPropHash.get( id + ",text" );
                // The label class matters later. simControlSpinners passes a JLabel or a DMLabel
                // to different initUI overloads, and genericSetText and genericGetText test for
                // DMLabel before JLabel.
                if ( hasSep( idPropHash, id ) || notLast ) {
                    JLabel jBlock = new JLabel();
                    if ( textValue != null ) {
                        jBlock.setText( textValue );
                    } else {
                        jBlock.setText( "" );
                    }
                    setDefaultFont( installerAccess, jBlock );
                    textblock = jBlock;
                } else {
                    DMLabel dmBlock = new DMLabel();
                    // The selection colours are set equal to the default background and
                    // foreground, so text selected in the label looks the same as unselected text.
                    dmBlock.setSelectionColor( DeliteCustomPainter.getDefaultBackgroundColor() );
                    dmBlock.setSelectedTextColor( DeliteCustomPainter.getDefaultForegroundColor() );
                    if ( textValue != null ) {
                        dmBlock.setText( textValue );
                    } else {
                        dmBlock.setText( "" );
                    }
                    textblock = dmBlock;
                }
                adjustComponent( installerAccess, textblock, id, idVector, idPropHash );
                
                // Stored before layout so setText, getText, applyDisabled and simControlSpinners
                // can find the text component under ",component".
                safePut ( idPropHash, id, "component", textblock );

                // With a separator or a spinner, the parts share a nested DMPanel with its own
                // GridBagLayout (gBL2). The outer grid then sees a single cell for the whole
                // textblock.
                if ( hasSep( idPropHash, id ) || spinnerButton != null ) {
                    DMPanel dummyPanel = new DMPanel();
                    GridBagLayout gBL2 = new GridBagLayout();
                    dummyPanel.setLayout(gBL2);

                    // textblock with spinner and/or separator in its own panel
                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 2 + maxIncrement, id, idVector, idPropHash );

                    debugConstraints( "gBC1", gBC );

                    gBL.setConstraints( dummyPanel, gBC );

                    o = dummyPanel;
                    myTopPanel.add( dummyPanel );

                    // gBC2 starts at gridx 0, row 0 and width 1. adjustConstraints increments
                    // gridx for every part whose count is not 0, so the first part placed here
                    // lands in column 1 and each later one a column further right, all in row 0.
                    GridBagConstraints gBC2 = new GridBagConstraints();
                    gBC2.gridx = 0 ;
                    gBC2.gridy = 0 ;
                    gBC2.gridwidth = 1 ;
                    
                    // Counting starts at 1 because part 0 is the wrapper panel, which was already
                    // placed in the outer grid.
                    int count = 1;

                    if ( spinnerButton != null ) {
                        prevNotLast = adjustConstraints( installerAccess, gBC2, prevNotLast, count++, 2 + maxIncrement, id, idVector, idPropHash );
                        SimpleLog.println( "SIU> add spinner" );
                        debugConstraints( "gBC2", gBC2 );
                        gBL2.setConstraints( spinnerButton, gBC2 );
                        o = spinnerButton;
                        dummyPanel.add( spinnerButton );
                    }

                    prevNotLast = adjustConstraints( installerAccess, gBC2, prevNotLast, count++, 2 + maxIncrement, id, idVector, idPropHash );
                    debugConstraints( "gBC2", gBC2 );
                    gBL2.setConstraints( textblock, gBC2 );
                    dummyPanel.add( textblock );
                    
                    if ( hasSep( idPropHash, id ) ) {
                        prevNotLast = adjustConstraints( installerAccess, gBC2, prevNotLast, count++, 2 + maxIncrement, id, idVector, idPropHash );
                        JSeparator sep = new JSeparator();
                        adjustComponent( installerAccess, sep, id, idVector, idPropHash );
                        debugConstraints( "gBC2", gBC2 );
                        gBL2.setConstraints( sep, gBC2 );
                        dummyPanel.add( sep );
                        // Stored under the key that applyDisabled reads the separator back from.
                        safePut ( idPropHash, id, "separatorComponent", sep );
                    }

                } else { // no separator

                    // textblock without separator
                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 1, id, idVector, idPropHash );
                    debugConstraints( "gBC1", gBC );
                    gBL.setConstraints( textblock, gBC );
                    o = textblock;
                    myTopPanel.add( textblock );

                }

            } else if ( type.equals( "textfield" ) ) {

                // One SimplifiedEventHandler is created per element and attached as its action,
                // key or document listener. It is constructed with references to the shared
                // idVector, idPropHash and listenerHash, not with copies of them.
                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                boolean hasLabel = false;
                String labelText = (String)idPropHash.get( id + ",label" );
                int width = 0;
                int height = 0;

                // width and height may be missing; fall back to defaults
                try {
                    width = Integer.parseInt( (String)idPropHash.get( id + ",width" ) );
                } catch ( Exception e2 ) {
                    DebugLog.println( "SIU> WARNING: exception in converting width for textfield " + id + " setting width to 10 instead: " + e2 );
                    // A missing or non-numeric width falls back to 10 columns. The final width is
                    // written back below, together with the other size adjustments.
                    width = 10;
                }
                try {
                    height = Integer.parseInt( (String)idPropHash.get( id + ",height" ) );
                } catch ( Exception e2 ) {
                    DebugLog.println( "SIU> WARNING: exception in converting height for textfield " + id + " setting height to 0 instead: " + e2 );
                    // The fallback height is stored at once, because setString and getString
                    // choose the component class by comparing ",height" with "0".
                    safePut ( idPropHash, id, "height", "0" );
                    height = 0;
                }

                boolean maxWidth = false;
                boolean maxHeight = false;

                // this is "max width"
                if ( width < 0 ) {
                    // A negative width or height means "stretch". The flag drives fill and weights
                    // further down, and the size itself is replaced by a default column or row
                    // count.
                    maxWidth = true;
                    width = 10;
                }
                // this is "max height"
                if ( height < 0 ) {
                    maxHeight = true;
                    height = 1;
                }

                // A non-empty label makes the text field a two-part element, label at part 0 and
                // field at part 1, so maxCount is 2 for both calls.
                if ( labelText != null && ! labelText.equals( "" ) ) {
                    hasLabel = true;

                    JLabel label = new JLabel();
                    adjustComponent( installerAccess, label, id, idVector, idPropHash );
                    label.setText( labelText );

                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 2, id, idVector, idPropHash );
                    debugConstraints( "gBC1", gBC );
                    // For a multi-line field (height not 0), the label is anchored to the top
                    // right and its top inset grows by 4 pixels. This places it level with the
                    // first text row rather than centred beside the taller area.
                    if ( height != 0 ) {
                        gBC.anchor = GridBagConstraints.NORTHEAST;
                        gBC.insets.top += 4 ;
                    }
                    gBL.setConstraints( label, gBC );

                    myTopPanel.add( label );

                    safePut ( idPropHash, id, "labelComponent", label );
                    
                }

                // Without a label the field is part 0 of 1; with a label it is part 1 of 2.
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, hasLabel ? 1 : 0, hasLabel ? 2 : 1, id, idVector, idPropHash );

                // The ",password" entry is compared without a null check. addTextField writes it
                // for every text field it registers.
                String pw = (String)idPropHash.get( id + ",password" );

                // Stretch handling. Both sizes negative gives a 10 x 5 area that fills both ways.
                // A negative width alone stretches horizontally with 10 columns, and a negative
                // height alone stretches vertically with 5 rows. For example, width -1 and height
                // 0 yields a 10-column DMTextField with fill HORIZONTAL. This overrides the fill
                // and weights that adjustConstraints just set.
                if ( maxWidth && maxHeight ) {
                    gBC.weightx = 1.0 ;
                    gBC.weighty = 1.0 ;
                    gBC.fill = GridBagConstraints.BOTH ;                
                    width = 10;
                    height = 5;
                } else if ( maxWidth ) {
                    gBC.weightx = 1.0 ;
                    gBC.fill = GridBagConstraints.HORIZONTAL ;
                    width = 10;
                } else if ( maxHeight ) {
                    gBC.weighty = 1.0 ;
                    gBC.fill = GridBagConstraints.VERTICAL ;
                    height = 5;
                }

                // The normalized sizes replace the stored ones. Later reads of ",height" therefore
                // see "0" for single-line fields and a positive row count for text areas, and a
                // negative width becomes "10".
                safePut ( idPropHash, id, "width", Integer.toString( width ) );
                safePut ( idPropHash, id, "height", Integer.toString( height ) );

                // The component class is chosen in the same order that setString and getString
                // use: password first, then height 0 for a single-line DMTextField, otherwise a
                // JTextArea inside a scroll pane.
                if ( pw.equals( "true" ) ) {

                    JPasswordField pwField = new JPasswordField( width );
                    adjustComponent( installerAccess, pwField, id, idVector, idPropHash );
                    // The minimum size is pinned to the preferred size. GridBagLayout falls back
                    // to minimum sizes when the container is too small, and this keeps the field
                    // at its natural width.
                    pwField.setMinimumSize( pwField.getPreferredSize() );
                    pwField.setText( (String)idPropHash.get( id + ",text" ) );
                    pwField.addActionListener( seh );
                    pwField.addKeyListener( seh );
                    safePut ( idPropHash, id, "component", pwField );

                    debugConstraints( "gBC1", gBC );

                    gBL.setConstraints( pwField, gBC );

                    o = pwField;
                    myTopPanel.add( pwField );
                
                } else if ( height == 0 ) {
                
                    DMTextField textField = new DMTextField( width );
                    textField.setSelectionColor( DeliteCustomPainter.getDefaultBackgroundColor() );
                    textField.setSelectedTextColor( DeliteCustomPainter.getDefaultForegroundColor() );
                    adjustComponent( installerAccess, textField, id, idVector, idPropHash );
                    textField.setMinimumSize( textField.getPreferredSize() );
                    textField.setText( (String)idPropHash.get( id + ",text" ) );
                    textField.addActionListener( seh );
                    textField.addKeyListener( seh );
                    safePut ( idPropHash, id, "component", textField );

                    debugConstraints( "gBC1", gBC );

                    gBL.setConstraints( textField, gBC );

                    o = textField;
                    myTopPanel.add( textField );

                } else {

                    JTextArea textField = new JTextArea( height, width );
                    textField.setSelectionColor( DeliteCustomPainter.getDefaultBackgroundColor() );
                    textField.setSelectedTextColor( DeliteCustomPainter.getDefaultForegroundColor() );
                    textField.setLineWrap( true );
                    textField.setWrapStyleWord( false );
                    textField.setMinimumSize( textField.getPreferredSize() );
                    textField.setText( (String)idPropHash.get( id + ",text" ) );
                    // A JTextArea fires no action events, so edits reach the handler through a
                    // document listener instead of action and key listeners.
                    textField.getDocument().addDocumentListener( seh );
                    safePut ( idPropHash, id, "component", textField );

                    debugConstraints( "gBC1", gBC );

                    // The scroll pane, not the area, goes into the layout. The ",component" entry
                    // still holds the JTextArea itself, which is what getString, setString and
                    // applyDisabled cast to.
                    scrollPane = new JScrollPane( textField, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
                    scrollPane.setMinimumSize( textField.getPreferredSize() );
                    adjustComponent( installerAccess, scrollPane, id, idVector, idPropHash );

                    gBL.setConstraints( scrollPane, gBC );

                    o = scrollPane;
                    myTopPanel.add( scrollPane );

                }

            } else if ( type.equals( "filechooser" ) ) {

                // A file chooser is laid out in one row of up to three parts: an optional label,
                // the text field and the browse button. maxCount is 3 with a label and 2 without.
                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                boolean hasLabel = false;
                String labelText = (String)idPropHash.get( id + ",label" );
                if ( labelText != null && ! labelText.equals( "" ) ) {
                    hasLabel = true;

                    JLabel label = new JLabel();
                    adjustComponent( installerAccess, label, id, idVector, idPropHash );
                    label.setText( labelText );

                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 3, id, idVector, idPropHash );
                    debugConstraints( "gBC1", gBC );
                    gBL.setConstraints( label, gBC );

                    myTopPanel.add( label );

                    safePut ( idPropHash, id, "labelComponent", label );
                    
                }

                // The field is created with 10 columns. It widens through the fill HORIZONTAL and
                // weightx 1 that adjustConstraints gives it, not through its column count.
                DMTextField textField = new DMTextField( 10 );
                textField.setSelectionColor( DeliteCustomPainter.getDefaultBackgroundColor() );
                textField.setSelectedTextColor( DeliteCustomPainter.getDefaultForegroundColor() );
                adjustComponent( installerAccess, textField, id, idVector, idPropHash );
                textField.setMinimumSize( textField.getPreferredSize() );
                String text = (String)idPropHash.get( id + ",text" );
                textField.setText( text );
                textField.addActionListener( seh );
                safePut ( idPropHash, id, "component", textField );
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, hasLabel ? 1 : 0, hasLabel ? 3 : 2, id, idVector, idPropHash );
                debugConstraints( "gBC1", gBC );
                gBL.setConstraints( textField, gBC );
                myTopPanel.add( textField );

                String browseLabel = resolveSimplifiedString( installerAccess, "SimplifiedInstaller.browseButton", null );
                DMButton browseButton = new DMButton( browseLabel );
                // Stored so applyDisabled enables or disables the browse button together with the
                // field and its label.
                safePut ( idPropHash, id, "buttonComponent", browseButton );
                browseButton.addActionListener( seh );
                adjustComponent( installerAccess, browseButton, id, idVector, idPropHash );
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, hasLabel ? 2 : 1, hasLabel ? 3 : 2, id, idVector, idPropHash );
                debugConstraints( "gBC1", gBC );
                gBL.setConstraints( browseButton, gBC );

                o = browseButton;
                myTopPanel.add( browseButton );

            } // filechooser

            else if ( type.equals( "separator" ) ) {
                // A standalone separator is a single part. adjustConstraints gives it a horizontal
                // fill, and padding that depends on whether it shares a row.
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 1, id, idVector, idPropHash );
                debugConstraints( "gBC1", gBC );
                JSeparator sep = new JSeparator();
                gBL.setConstraints( sep, gBC );
                adjustComponent( installerAccess, sep, id, idVector, idPropHash );
                o = sep;
                myTopPanel.add( sep );
            }

            else if ( type.equals( "panel" ) ) {
                // The panel element puts nothing into the current sub-panel. This call only
                // updates gBC and returns false, so the next element starts a new row.
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 1, id, idVector, idPropHash );

                // set gridy to be the next row
                gBC.gridx = 0;
                gBC.gridy = GridBagConstraints.RELATIVE;

                // the panel's index, used to find the next panel
                String myIndex = (String)idPropHash.get( id + ",index" );

                // does the current panel have scrollable=true set?
                String scrollableProp = (String)idPropHash.get( id + ",scrollable" );
                boolean scrollable = false;
                if ( scrollableProp != null && scrollableProp.equals( "true" ) ) {
                    scrollable = true;
                } else {
                    // a panel without the scrollable flag drops any
                    // scroll pane left from an earlier element
                    scrollPane = null;
                }

                // The ",index" entry is written by addPanel, so panel ids must come from addPanel.
                // The next panel is looked up by index + 1, not by its position in idVector.
                int myIntIndex = Integer.parseInt( myIndex );

                int nextPanelIndex = findPanel ( installerAccess, idVector, idPropHash, myIntIndex + 1 );

                if ( nextPanelIndex == -1 ) {

                    // last panel: it takes the weighty left over by
                    // the other panels and spans the remaining rows
                    double totalWeighty = totalPanelWeight ( installerAccess, idVector, idPropHash );
                    
                    // Example: three panels with weighty 0.2, 0.3 and 0.5 give totalPanelWeight
                    // 0.5, because the last weight is left out. The last panel's sub-panel then
                    // gets 1.0 - 0.5 = 0.5. A total above 1 is clamped to 0 just below.
                    topGBC.weighty = 1.0 - totalWeighty;
                    if ( topGBC.weighty < 0 ) {
                        topGBC.weighty = 0.0 ;
                    }
                    topGBC.gridheight = GridBagConstraints.REMAINDER;

                    // these are the defaults from the very beginning
                    topGBC.fill = GridBagConstraints.HORIZONTAL;
                    topGBC.anchor = GridBagConstraints.NORTHWEST;

                } else {

                    // another panel follows: use this panel's own weighty
                    double weighty = Double.parseDouble( (String)idPropHash.get( id + ",weighty" ) );
                    // ",weighty" must parse as a double. addPanel stores it through
                    // Double.toString after clamping it to 0..1. This weight goes to the sub-panel
                    // that follows this panel id.
                    topGBC.weighty = weighty ;

                }

                // From here on, gBL and myTopPanel point at the new sub-panel, so every following
                // element up to the next panel id is placed inside it.
                gBL = new GridBagLayout();
                myTopPanel = new DMPanel();
                myTopPanel.setLayout(gBL);

                // Stored so the scrollable pass below can find this sub-panel and replace it with
                // a scroll pane.
                safePut ( idPropHash, id, "component", myTopPanel );

                o = myTopPanel;
                
                // the new panel goes into the next row
                topGBC.gridy++ ;

                topGBL.setConstraints( myTopPanel, topGBC );
                veryTopPanel.add( myTopPanel );

            }

            else if ( type.equals( "checkbox" ) ) {

                // An exclusive value of "true" builds JRadioButtons, otherwise JCheckBoxes. No
                // ButtonGroup is created here; setCheckBoxIndexDispatch keeps the ",selection"
                // table exclusive, and updateCheckBoxGUI copies it onto the buttons.
                String excl = (String)idPropHash.get( id + ",exclusive" );
                String labelText = (String)idPropHash.get( id + ",label" );

                // The ",component" Vector must already exist; it is emptied of the buttons of an
                // earlier setup, and each built button is appended to it in item order.
                Vector comps = (Vector)idPropHash.get( id + ",component" );
                comps.clear();
                Vector texts = (Vector)idPropHash.get( id + ",text" );
                Vector descriptions = (Vector)idPropHash.get( id + ",description" );
                String vertical = (String)idPropHash.get( id + ",vertical" );
                Hashtable selection = (Hashtable)idPropHash.get( id + ",selection" );

                // An element with no items is skipped entirely. The continue also skips
                // applyDisabled and the last-component handling for this id, so no label, panel or
                // buttons exist for it.
                if ( texts.isEmpty() ) {
                    DebugLog.println( "SIU> checkbox: no items added, ignoring" );
                    continue;
                }

                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                boolean checkboxVertical = false;
                boolean hasLabel = false;

                // offset is the part index of the first item: horizontal layouts reserve part 0
                // for the row panel, and a label takes one more part. Horizontal with a label
                // gives 2, horizontal without gives 1, vertical with a label gives 1, vertical
                // without gives 0. maxCount is offset + item count throughout.
                int offset = 1;
                if ( vertical != null && vertical.equals( "true" ) ) {
                    checkboxVertical = true;
                    offset = 0;
                }
                if ( labelText != null && ! labelText.equals( "" ) ) {
                    hasLabel = true;
                    offset += 1;
                }

                // In the vertical layout the label and the items go straight into the current
                // sub-panel. The label is part 0 and shares its row with the first item.
                if ( hasLabel && checkboxVertical ) {

                    JLabel label = new JLabel();
                    adjustComponent( installerAccess, label, id, idVector, idPropHash );
                    label.setText( labelText );
                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, offset+texts.size(), id, idVector, idPropHash );
                    // Inset display properties are comma lists indexed by part, and entry 0
                    // belongs to the label.
                    adjustInsets( installerAccess, gBC.insets, id, 0, idVector, idPropHash );
                    debugConstraints( "gBC1", gBC );
                    gBL.setConstraints( label, gBC );
                    o = label;
                    myTopPanel.add( label );

                    safePut ( idPropHash, id, "labelComponent", label );

                }

                DMPanel checkboxPanel = null;
                GridBagLayout checkboxLayout = null;
                GridBagConstraints gBC2 = new GridBagConstraints();

                // Vertical layouts put the items into the sub-panel using gBL and gBC. Horizontal
                // layouts use a nested DMPanel that holds the label and all items in one row, and
                // only that panel takes a cell of the outer grid.
                if ( checkboxVertical ) {
                    checkboxPanel = myTopPanel;
                    checkboxLayout = gBL;
                } else {
                    checkboxPanel = new DMPanel();
                    checkboxLayout = new GridBagLayout();
                    checkboxPanel.setLayout(checkboxLayout);

                    // The insets are zeroed first, so the nested row panel sits flush unless a
                    // per-part inset property overrides them.
                    gBC.insets = new Insets( 0, 0, 0, 0 );

                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, offset+texts.size(), id, idVector, idPropHash );
                    adjustInsets( installerAccess, gBC.insets, id, 0, idVector, idPropHash );
                    gBC.anchor = GridBagConstraints.NORTHWEST ;
                    debugConstraints( "gBC1", gBC );
                    gBL.setConstraints( checkboxPanel, gBC );

                    o = checkboxPanel;
                    myTopPanel.add( checkboxPanel );

                    if ( hasLabel ) {
                        JLabel label = new JLabel();
                        adjustComponent( installerAccess, label, id, idVector, idPropHash );
                        label.setText( labelText );
                        // The label inside the row panel is laid out with gBC2, then forced back
                        // to column 0, row 0 of the nested grid.
                        prevNotLast = adjustConstraints( installerAccess, gBC2, prevNotLast, 1, offset+texts.size(), id, idVector, idPropHash );
                        adjustInsets( installerAccess, gBC.insets, id, 1, idVector, idPropHash );
                        
                        gBC2.gridx = 0 ;
                        gBC2.gridy = 0 ;

                        debugConstraints( "gBC2", gBC2 );

                        checkboxLayout.setConstraints( label, gBC2 );
                        o = label;
                        checkboxPanel.add( label );

                        safePut ( idPropHash, id, "labelComponent", label );
                    }

                }

                // The items start in column 1 when a label occupies column 0 of the row.
                gBC2.gridx = hasLabel ? 1 : 0 ;
                gBC2.gridy = 0 ;

                if ( checkboxVertical ) {
                    // In the vertical layout gBC2 becomes the very same object as gBC. Item
                    // placement therefore advances the outer constraints, and the row count
                    // carries on to the next element.
                    gBC2 = gBC ;
                }

                int textSize = texts.size();

                // insetCount walks the comma-separated inset lists. It takes one entry per item
                // and one more per description label, so a description shifts the inset index of
                // every later item.
                int insetCount = offset;

                for ( int i=0 ; i < textSize; i++ ) {

                    String text = (String)texts.elementAt( i );   

                    // The insets are reset for each item before adjustInsets runs, so an override
                    // taken from one item's list entry does not carry over to the next item.
                    gBC2.insets = new Insets( 1, 1, 1, 1 );

                    prevNotLast = adjustConstraints( installerAccess, gBC2, prevNotLast, offset+i, offset+textSize, id, idVector, idPropHash );
                    gBC2.insets = adjustInsets( installerAccess, gBC2.insets, id, insetCount, idVector, idPropHash );

                    // gBC3 keeps the item's constraints from before the description tweaks. It is
                    // then moved one column to the right for the description label.
                    GridBagConstraints gBC3 = (GridBagConstraints)gBC2.clone();
                    String description = getDescription(descriptions, i);
                    // An item with a description takes a single non-stretching cell, so its
                    // description can sit in the next column.
                    if ( description != null ) {
                        gBC2.weightx = 0.0 ;
                        gBC2.gridwidth = 1 ;
                        gBC2.fill = GridBagConstraints.NONE ;
                    }
                    if ( ! checkboxVertical ) {
                        gBC2.gridx = hasLabel ? i + 1 : i ;
                        gBC2.gridy = 0 ;
                        // In the horizontal row every item except the last takes one column. The
                        // last item keeps the gridwidth that adjustConstraints chose, normally
                        // REMAINDER.
                        if ( i < textSize - 1) {
                            gBC2.gridwidth = 1 ;
                        }
                    }
                    insetCount += 1;

                    if ( "true".equals( excl ) ) {
                        JRadioButton rb = new JRadioButton( text );
                        adjustComponent( installerAccess, rb, id, idVector, idPropHash );
                        // ",selection" is keyed by the item index as a decimal string. Any
                        // non-null value marks the item as selected here, whereas getIndexes and
                        // updateCheckBoxGUI only count the value "true".
                        if (selection.get(Integer.toString(i)) != null) {
                            rb.setSelected(true);
                        }
                        rb.addActionListener( seh );
                        debugConstraints( gBC2 == gBC ? "gBC1" : "gBC2", gBC2 );
                        checkboxLayout.setConstraints( rb, gBC2 );
                        checkboxPanel.add( rb );
                        comps.add(rb);
                    } else {
                        JCheckBox cb = new JCheckBox( text );
                        adjustComponent( installerAccess, cb, id, idVector, idPropHash );
                        if (selection.get(Integer.toString(i)) != null) {
                            cb.setSelected(true);
                        }
                        cb.addActionListener( seh );
                        debugConstraints( gBC2 == gBC ? "gBC1" : "gBC2", gBC2 );
                        checkboxLayout.setConstraints( cb, gBC2 );
                        checkboxPanel.add( cb );
                        comps.add(cb);
                    }

                    // description...
                    if ( description != null ) {
                        gBC3.insets = new Insets( 1, 1, 1, 1 );
                       	gBC3.insets = adjustInsets( installerAccess, gBC3.insets, id, insetCount, idVector, idPropHash );
                        gBC3.gridx += 1;
                        insetCount += 1;
                        JLabel descriptionLabel = new JLabel( description );
                        adjustComponent( installerAccess, descriptionLabel, id, idVector, idPropHash );
                        checkboxLayout.setConstraints( descriptionLabel, gBC3 );
                        checkboxPanel.add( descriptionLabel );
                        o = checkboxPanel;
                    }

                }
             }

             else if ( type.equals( "combobox" ) ) {

                String labelText = (String)idPropHash.get( id + ",label" );

                String editable = (String)idPropHash.get( id + ",editable" );
                Vector texts = (Vector)idPropHash.get( id + ",text" );

                Hashtable selection = (Hashtable)idPropHash.get( id + ",selection" );

                // The combobox is one part, or two parts with a label. offset is the part index of
                // the box itself.
                int offset = 0;
                if ( texts.isEmpty() ) {
                    continue;
                }

                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                if ( labelText != null && ! labelText.equals( "" ) ) {
                    offset = 1;
                    JLabel label = new JLabel();
                    adjustComponent( installerAccess, label, id, idVector, idPropHash );
                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 2, id, idVector, idPropHash );
                    label.setText( labelText );
                    debugConstraints( "gBC1", gBC );
                    gBL.setConstraints( label, gBC );
                    myTopPanel.add( label );

                    safePut ( idPropHash, id, "labelComponent", label );
                    
                }

                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, offset, offset+1, id, idVector, idPropHash );

                int textSize = texts.size();
                String comboText[] = new String[textSize];

                for ( int i=0; i < textSize; i++ ) {

                    comboText[i] = (String)texts.elementAt( i );   

                }

                // The items are copied into an array for the constructor, and the box keeps its
                // own model. Later changes to the ",text" Vector reach the box only through
                // setString, addIndex, removeIndex or clearIndex.
                JComboBox cBox = new JComboBox(comboText);

                safePut ( idPropHash, id, "component", cBox );
                
                // A selection change in a JComboBox fires both an ActionEvent and an ItemEvent,
                // and both go to the same handler.
                cBox.addActionListener( seh );
                cBox.addItemListener( seh );

                // ",editable" is compared without a null check. addComboBox always writes "true"
                // or "false".
                if ( editable.equals( "true" ) ) {
                    SimpleLog.println( new String[] { "SIU> ", id, ": editable combobox" } );
                    cBox.setEditable( true );
                }

                adjustComponent( installerAccess, cBox, id, idVector, idPropHash );
            
                // Every numeric key of ",selection" is applied in turn, so when the table holds
                // more than one key, the last one that Hashtable enumerates wins. Non-numeric keys
                // are skipped.
                Enumeration<?> e2 = selection.keys();
                while ( e2.hasMoreElements() ) {

                    String select = (String)e2.nextElement();
                    int index;
                    try {
                        index = Integer.parseInt( select );
                    } catch ( NumberFormatException nfe ) {
                        continue;
                    }
                    
                    cBox.setSelectedIndex( index );

                }

                cBox.setMinimumSize( cBox.getPreferredSize() );

                debugConstraints( "gBC1", gBC );
                gBL.setConstraints( cBox, gBC );
                o = cBox;
                myTopPanel.add( cBox );

             }

             else if ( type.equals( "button" ) ) {

                // A button is always a single part. Its label may be null when the lookup in
                // addButton failed, because safePut then removed the key.
                String label = (String)idPropHash.get( id + ",label" );

                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                DMButton button = new DMButton( label );
                button.addActionListener( seh );

                safePut ( idPropHash, id, "component", button );
                    
                adjustComponent( installerAccess, button, id, idVector, idPropHash );

                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 1, id, idVector, idPropHash );
                gBC.insets = adjustInsets( installerAccess, gBC.insets, id, 0, idVector, idPropHash );
                debugConstraints( "gBC1", gBC );
                gBL.setConstraints( button, gBC );
                o = button;
                myTopPanel.add( button );

             }            

            // apply the disabled state for the current id
            applyDisabled( installerAccess, id, idVector, idPropHash );

            // force the gridheight to be REMAINDER for the last component;
            // a south-anchored last button takes the remaining height
            if ( ! e.hasMoreElements() && o != null ) {
                // getConstraints returns a copy, so the changed copy has to be set back with
                // setConstraints. For a textblock with a separator, o is its wrapper panel; for a
                // horizontal checkbox, o is its row panel or last description label.
                GridBagConstraints lastGBC = gBL.getConstraints( (Component)o );
                if ( lastGBC != null ) {
                    lastGBC.gridheight = GridBagConstraints.REMAINDER ;
                    if ( "button".equals(type) ) {
                        String anchorProp = (String)idPropHash.get( id + ",displayProp,anchor" );
                        if ( anchorProp != null && anchorProp.startsWith( "south" ) ) {
                            lastGBC.weighty = 1.0 ;
                        }
                    }
                    gBL.setConstraints( (Component)o, lastGBC );
                }
            }

        } // for loop

        // walk the panels again and wrap every panel with "scrollable:true"
        // in a JScrollPane, replacing it in veryTopPanel
        for ( Enumeration<?> e = idVector.elements() ; e.hasMoreElements() ; ) {

            String id = (String)e.nextElement();
            String type = (String)idPropHash.get( id + ",type" );

            // Ids that are not panels, and panels without scrollable "true", stay where the first
            // pass put them.
            if ( ! type.equals( "panel" ) ) {
                continue;
            }

            String scrollableProp = (String)idPropHash.get( id + ",scrollable" );
            
            if ( scrollableProp == null || ! scrollableProp.equals( "true" ) ) {
                continue;
            }

            // a scrollable panel may hold only a textblock, in which case
            // the textblock itself gets the scroll pane
            Component textblock = scrollOnlyTextblock( installerAccess, idVector, idPropHash, id );

            // The panel's current top-level constraints are read before it is removed, so the
            // scroll pane takes over exactly its row and weight. fill is then widened to BOTH so
            // the pane can grow in both directions.
            DMPanel thePanel = (DMPanel)idPropHash.get( id + ",component" );
            GridBagConstraints thePanelGBC = topGBL.getConstraints( thePanel );
          
            veryTopPanel.remove( thePanel );

            // When a scroll-only textblock was found, adding it to the new scroll pane's viewport
            // takes it out of its sub-panel. That sub-panel has already been removed from
            // veryTopPanel.
            JScrollPane scrollPane = null;

            // if we found no scroll only textblock, use the original panel
            // as the scroll element
            if ( textblock == null ) {
                scrollPane = new JScrollPane( thePanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
            } else {
                // otherwise, use the scrollOnlyTextblock as the panel element
                // for the scroll pane
                scrollPane = new JScrollPane( textblock );
            }
            
            thePanelGBC.fill = GridBagConstraints.BOTH ;
            
            // leave room on the right for the vertical scrollbar
            if ( textblock == null ) {
                thePanel.setBorder( new EmptyBorder( 0,  0,  0, 20 ) );
            }

            topGBL.setConstraints( scrollPane, thePanelGBC );
        

            veryTopPanel.add( scrollPane );

        } // for loop

    }



  /**
   * Console counterpart of addElements. It walks the ids in order, prints textblocks and prompts
   * for each input element with the Console queries, storing the answers straight into idPropHash.
   * Each input repeats until its listeners accept and checkMsgsAndPorts passes, and the old value
   * is restored after a failure so the next prompt offers it as the default. In a silent install
   * that is not editing a script, nothing is prompted: each id only fires its listeners with done
   * true, and a rejection exits with status 1.
   */
  public static void consoleElements(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, Hashtable listenerHash) {
    Enumeration e = idVector.elements();
    while (e.hasMoreElements()) {
      String id = (String) e.nextElement();
      String type = (String) idPropHash.get(id + ",type");
      // Only the whole-element value "true" skips an element; a comma list of disabled checkbox
      // items is handled inside consoleElementsCheckbox. The silent branch runs before this check,
      // so listeners of disabled elements are still fired in silent mode.
      String disabled = (String) idPropHash.get(id + ",disable");
      if (installerAccess.isSilentInstall() && !installerAccess.isEditScriptInstall()) {
        if (activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true)) continue;
        else Cleanup.exit(1);
      }
      boolean actionSuccess = false;
      if (disabled != null && disabled.equals("true")) continue;
      if (type.equals("textblock")) {
        String text = (String) idPropHash.get(id + ",text");
        System.out.println("");
        System.out.println(text);
        System.out.println("");
      } else if (type.equals("textfield")) {
        // Each round reads label, password flag and current value again, because a listener or the
        // number filter from the previous round may have changed them.
        do {
          String label = (String) idPropHash.get(id + ",label");
          String password = (String) idPropHash.get(id + ",password");
          String value = (String) idPropHash.get(id + ",text");
          String newText = null;
          if (password.equals("true")) {
            newText = Console.PasswordQuery(null, label, value);
          } else {
            newText = Console.TextQuery(null, label, value);
          }
          safePut(idPropHash, id, "text", newText);
          // Order matters: the answer is stored first so that enforceNumberType and the port
          // checks read it through getText. If the number filter had to change the value, the old
          // value is restored and the prompt repeats without firing listeners.
          if (enforceNumberType(installerAccess, id, idVector, idPropHash)) {
            safePut(idPropHash, id, "text", value);
          } else if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) {
            safePut(idPropHash, id, "text", value);
          } else {
            // checkMsgsAndPorts is given this id, so only this field's port rules run. The static
            // message batches are still shown and cleared as part of the call.
            boolean actionResult = activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true);
            // Running the check again after the listeners shows any messages they queued. An error
            // dialog, or a yes/no answer that keeps the panel, fails the field, and the old value
            // is restored.
            if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) actionResult = false;
            if (actionResult) {
              actionSuccess = true;
            } else {
              actionSuccess = false;
              safePut(idPropHash, id, "text", value);
            }
          }
        } while (!actionSuccess);
      } else if (type.equals("filechooser")) {
        do {
          String label = (String) idPropHash.get(id + ",label");
          String value = (String) idPropHash.get(id + ",text");
          // On the console a file chooser is a plain text prompt. Unlike a text field, no number
          // filtering runs before its listeners are fired.
          String newText = Console.TextQuery(null, label, value);
          safePut(idPropHash, id, "text", newText);
          boolean actionResult = activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true);
          if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) actionResult = false;
          if (actionResult) {
            actionSuccess = true;
          } else {
            actionSuccess = false;
            safePut(idPropHash, id, "text", value);
          }
        } while (!actionSuccess);
      } else if (type.equals("checkbox")) {
        // consoleElementsCheckbox handles one prompt per call and toggles at most one item. It
        // returns true only after the continue choice, once the listeners accept it.
        boolean checkBoxDone = false;
        do {
          checkBoxDone = consoleElementsCheckbox(installerAccess, idVector, idPropHash, listenerHash, id);
        } while (!checkBoxDone);
      } else if (type.equals("combobox")) {
        do {
          Vector boxVector = (Vector) idPropHash.get(id + ",text");
          String response = null;
          int responseInt = -1;
          Vector stringsVector = new Vector();
          Vector charVector = new Vector();
          String defaultEntry = "1";
          Hashtable selectionHash = (Hashtable) idPropHash.get(id + ",selection");
          String editable = (String) idPropHash.get(id + ",editable");
          String consoleLabel = (String) idPropHash.get(id + ",consoleLabel");
          // The default answer is the 1-based number of a selected index. With several keys the
          // last one enumerated wins, and with none the default stays "1". Example: selection key
          // "2" gives the default "3".
          Enumeration e3 = selectionHash.keys();
          while (e3.hasMoreElements()) {
            String hashKey = (String) e3.nextElement();
            int hashInt = Integer.parseInt(hashKey);
            hashInt++;
            defaultEntry = Integer.toString(hashInt);
          }
          // Items are numbered from 1 for display, and charVector holds the accepted answers "1"
          // to "n" in parallel with stringsVector. The checked or unchecked marker requires the
          // value "true".
          int count = 0;
          Enumeration e2 = boxVector.elements();
          while (e2.hasMoreElements()) {
            String boxString = (String) e2.nextElement();
            String hashString = Integer.toString(count);
            String selected = (String) selectionHash.get(hashString);
            String key = null;
            if (selected != null && selected.equals("true")) {
              key = "SimplifiedInstaller.checkBoxConsoleEntryChecked";
            } else {
              key = "SimplifiedInstaller.checkBoxConsoleEntryUnchecked";
            }
            String line = resolveSimplifiedString(installerAccess, key, new String[] { boxString });
            stringsVector.add(line);
            charVector.add(Integer.toString(count + 1));
            count++;
          }
          System.out.println("");
          String labelText = (String) idPropHash.get(id + ",label");
          if (labelText != null && labelText.equals("")) labelText = null;
          response = Console.ListQuery(labelText,
                                       resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxPrompt", null),
                                       defaultEntry, charVector, stringsVector, true);
          // The 1-based answer becomes a 0-based selection key and replaces any earlier selection;
          // answer "2" stores key "1". A non-numeric answer leaves the selection unchanged and
          // responseInt at -1.
          try {
            responseInt = Integer.parseInt(response);
            response = Integer.toString(responseInt - 1);
            selectionHash.clear();
            selectionHash.put(response, "true");
          } catch (NumberFormatException nfe) {
            DebugLog.println("SIU> NumberFormatException in consoleElements, id " + id + " : " + nfe);
          }
          actionSuccess = false;
          boolean editableOk = false;
          // Editable boxes then ask for free text, prefilled with the chosen item, and store it
          // under ",editText", which getString returns for index -1. The range test keeps a
          // non-numeric or out-of-range answer from reaching elementAt.
          if (editable.equals("true") && responseInt - 1 >= 0 && responseInt - 1 < boxVector.size()) {
            String newText = Console.TextQuery(null, consoleLabel, (String) boxVector.elementAt(responseInt - 1));
            safePut(idPropHash, id, "editText", newText);
            editableOk = true;
          }
          boolean actionResult = activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true);
          if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) actionResult = false;
          if (actionResult) {
            actionSuccess = true;
          } else {
            actionSuccess = false;
            // After a rejection the edit text is reset to the chosen item's own text before the
            // prompt repeats.
            if (editableOk) safePut(idPropHash, id, "editText", (String) boxVector.elementAt(responseInt - 1));
          }
        } while (!actionSuccess);
      } else if (type.equals("button")) {
        do {
          String label = (String) idPropHash.get(id + ",label");
          // consoleDefaultYes selects the default passed to Console.YesNoQuery: 1 when it is
          // "true", 0 otherwise. A response of 0 leaves the loop without firing listeners. Any
          // other response fires them with done true, and the question repeats until they and the
          // port check succeed.
          String consoleDefault = (String) idPropHash.get(id + ",consoleDefaultYes");
          int consoleDefaultInt = 0;
          if (consoleDefault != null && consoleDefault.equals("true")) consoleDefaultInt = 1;
          int response = Console.YesNoQuery(label, consoleDefaultInt);
          if (response == 0) break;
          actionSuccess = activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, true);
          if (!checkMsgsAndPorts(installerAccess, idVector, false, id, idPropHash)) actionSuccess = false;
        } while (!actionSuccess);
      }
    }
  }

  /**
   * Registers a textblock. Like every add* method except addPanel, it does nothing when the id
   * already has a ",type", so registering twice does not put the id into idVector twice.
   */
  public static void addTextBlock(IInstallerAccess installerAccess, boolean separator, String bundleKey, String[] bundleArgs,
                                  String id, Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addTextBlock failed, id " + id + " already exists, ignoring");
      return;
    }
    String textBlockString = resolveString(installerAccess, bundleKey, bundleArgs);
    if (textBlockString == null) {
      DebugLog.println("SIU> addTextBlock problems, resolvestring returns null for " + id);
    }
    // When the text cannot be resolved, the ",text" key stays absent. addElements then shows an
    // empty label, and getString returns null until the component exists.
    idVector.add(id);
    safePut(idPropHash, id, "type", "textblock");
    if (textBlockString != null) safePut(idPropHash, id, "text", textBlockString);
    safePut(idPropHash, id, "separator", (separator ? "true" : "false"));
  }

  /**
   * Only one of the two labels is resolved, chosen by install mode, and stored under ",label". A
   * null result leaves the key absent, because safePut removes null values.
   */
  public static void addButton(IInstallerAccess installerAccess, String guiLabelKey, String[] guiLabelArgs,
                               String consoleLabelKey, String[] consoleLabelArgs, boolean consoleDefaultYes, String id,
                               Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addButton failed, id " + id + " already exists, ignoring");
      return;
    }
    String buttonString = null;
    if (installerAccess.isConsoleInstall()) {
      buttonString = resolveString(installerAccess, consoleLabelKey, consoleLabelArgs);
    } else {
      buttonString = resolveString(installerAccess, guiLabelKey, guiLabelArgs);
    }
    if (buttonString == null) { DebugLog.println("SIU> addButton problems, resolvestring returns null for " + id); }
    idVector.add(id);
    safePut(idPropHash, id, "type", "button");
    if (consoleDefaultYes) {
      safePut(idPropHash, id, "consoleDefaultYes", "true");
    } else {
      safePut(idPropHash, id, "consoleDefaultYes", "false");
    }
    safePut(idPropHash, id, "label", buttonString);
  }

  /**
   * width and height follow addElements' rules: negative means stretch, height 0 means a
   * single-line field, and a positive height means a text area with that many rows. An unresolved
   * label or initial text is stored as "".
   */
  public static void addTextField(IInstallerAccess installerAccess, int width, int height, boolean password, String labelBundleKey,
                                  String[] labelBundleArgs, String initBundleKey, String[] initBundleArgs, String id,
                                  Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addTextField failed, id " + id + " already exists, ignoring");
      return;
    }
    String labelString = resolveString(installerAccess, labelBundleKey, labelBundleArgs);
    String initString = resolveString(installerAccess, initBundleKey, initBundleArgs);
    idVector.add(id);
    safePut(idPropHash, id, "type", "textfield");
    safePut(idPropHash, id, "label", (labelString != null ? labelString : ""));
    safePut(idPropHash, id, "text", (initString != null ? initString : ""));
    safePut(idPropHash, id, "password", (password ? "true" : "false"));
    safePut(idPropHash, id, "width", Integer.toString(width));
    safePut(idPropHash, id, "height", Integer.toString(height));
  }

  /**
   * The label and the initial path fall back to "" when the bundle lookups return null. The files
   * and dirs flags are stored as "true" or "false".
   */
  public static void addFileChooser(IInstallerAccess installerAccess, boolean files, boolean dirs, String labelBundleKey,
                                    String[] labelBundleArgs, String initBundleKey, String[] initBundleArgs, String id,
                                    Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addFileChooser failed, id " + id + " already exists, ignoring");
      return;
    }
    String labelString = resolveString(installerAccess, labelBundleKey, labelBundleArgs);
    String initString = resolveString(installerAccess, initBundleKey, initBundleArgs);
    idVector.add(id);
    safePut(idPropHash, id, "type", "filechooser");
    safePut(idPropHash, id, "label", (labelString != null ? labelString : ""));
    safePut(idPropHash, id, "text", (initString != null ? initString : ""));
    safePut(idPropHash, id, "files", (files ? "true" : "false"));
    safePut(idPropHash, id, "dirs", (dirs ? "true" : "false"));
  }

  /**
   * Generates an id by counting the existing ids that carry the separator prefix; with two already
   * present, the new id ends in 2. If that generated id is already taken, for example after ids
   * ending in 0 and 2, the inner call ignores the request.
   */
  public static void addSeparator(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash) {
    int sepCount = 0;
    String sepPrefix = "com.wm.distman.utils_separator";
    Enumeration e = idVector.elements();
    while (e.hasMoreElements()) {
      String id = (String) e.nextElement();
      if (id.startsWith(sepPrefix)) sepCount++;
    }
    addSeparator(installerAccess, sepPrefix + Integer.toString(sepCount), idVector, idPropHash);
  }

  public static void addSeparator(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addSeparator failed, id " + id + " already exists, ignoring");
      return;
    }
    idVector.add(id);
    safePut(idPropHash, id, "type", "separator");
  }

  /**
   * weighty is clamped to 0..1 before it is stored. The panel number is the count of panel ids
   * already present, so panels added here are numbered 0, 1, 2 in order. findPanel relies on that
   * numbering to look up the next panel by index + 1.
   */
  public static void addPanel(IInstallerAccess installerAccess, double weighty, boolean scrollable, Vector idVector,
                              Hashtable idPropHash) {
    if (weighty < 0.) weighty = 0.;
    if (weighty > 1.) weighty = 1.;
    int panelNum = findPanel(installerAccess, idVector, idPropHash, -1);
    idVector.add(PANEL_PREFIX + Integer.toString(panelNum));
    idPropHash.put(PANEL_PREFIX + Integer.toString(panelNum) + ",type", "panel");
    idPropHash.put(PANEL_PREFIX + Integer.toString(panelNum) + ",weighty", Double.toString(weighty));
    idPropHash.put(PANEL_PREFIX + Integer.toString(panelNum) + ",index", Integer.toString(panelNum));
    if (scrollable) idPropHash.put(PANEL_PREFIX + Integer.toString(panelNum) + ",scrollable", "true");
  }

  /**
    Use the addCheckBox method to register a checkbox under a new id.
    <P>
    @param vertical if true, the checkbox will appear with the checkbox items in
                    a vertical column, if false, then they will appear in a horizontal
                    row.
    @param exclusive if true, the checkbox items in the component will be mutually exclusive
                     (e.g. radio buttons), if false, they will not be exclusive (e.g. checkboxes).
    @param allowNone if true, then all projects could be deselected on the GUI.
                     If false, then once the user selects a
                     project someone has to be selected.
    @param bundleKey the string that can be resolved in the bundle property file as the
                     label text.
    @param bundleArgs a String array providing one String per replacement specifier.
  */
  public static void addCheckBox(IInstallerAccess installerAccess, boolean vertical, boolean exclusive, boolean allowNone,
                                 String bundleKey, String[] bundleArgs, String id, Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addCheckbox failed, id " + id + " already exists, ignoring");
      return;
    }
    String labelString = resolveString(installerAccess, bundleKey, bundleArgs);
    idVector.add(id);
    safePut(idPropHash, id, "type", "checkbox");
    safePut(idPropHash, id, "label", (labelString != null ? labelString : ""));
    safePut(idPropHash, id, "vertical", (vertical ? "true" : "false"));
    safePut(idPropHash, id, "exclusive", (exclusive ? "true" : "false"));
    safePut(idPropHash, id, "allowNone", (allowNone ? "true" : "false"));
    safePut(idPropHash, id, "component", new Vector()); // must be populated before using
    safePut(idPropHash, id, "text", new Vector()); // must be populated before using
    // The selection table is keyed by item index strings. addIndex fills ",text" and
    // ",description" afterwards, and addElements empties and refills ",component" when it builds
    // the buttons.
    safePut(idPropHash, id, "selection", new Hashtable());
    safePut(idPropHash, id, "description", new Vector()); // must be populated before using
  }

  /**
   * The console label becomes the prompt for the edit text of an editable box in consoleElements.
   * Items arrive later through addIndex.
   */
  public static void addComboBox(IInstallerAccess installerAccess, boolean editable, String bundleKey, String[] bundleArgs,
                                 String consoleKey, String[] consoleArgs, String id, Vector idVector, Hashtable idPropHash) {
    if (idPropHash.get(id + ",type") != null) {
      DebugLog.println("SIU> WARNING: addCombobox failed, id " + id + " already exists, ignoring");
      return;
    }
    String labelString = resolveString(installerAccess, bundleKey, bundleArgs);
    String consoleString = resolveString(installerAccess, consoleKey, consoleArgs);
    idVector.add(id);
    safePut(idPropHash, id, "type", "combobox");
    safePut(idPropHash, id, "label", (labelString != null ? labelString : ""));
    safePut(idPropHash, id, "consoleLabel", (consoleString != null ? consoleString : ""));
    safePut(idPropHash, id, "editable", (editable ? "true" : "false"));
    safePut(idPropHash, id, "text", new Vector()); // must be populated before using
    safePut(idPropHash, id, "selection", new Hashtable());
  }

  /**
   * Replaces an element's whole text: the text of textblocks, fields and file choosers, and the
   * label of buttons. A checkbox or combobox needs an index, so setString with index -1 only logs
   * for them. In a GUI install called off the event dispatch thread, the update runs through
   * invokeAndWait, so the caller blocks until the component shows the new value.
   */
  public static void setText(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs, String id,
                             Vector idVector, Hashtable idPropHash) {
    String textString = resolveString(installerAccess, bundleKey, bundleArgs);
    String type = (String) idPropHash.get(id + ",type");
    if (type == null) {
      DebugLog.println("SIU> WARNING: setText on non-existant id " + id + " ignoring");
      return;
    }
    // A console install has no components, so only the stored text changes. A checkbox or
    // combobox keeps its text Vector, whose entries are set by index.
    if (installerAccess.isConsoleInstall()) {
      if (!type.equals("checkbox") && !type.equals("combobox")) safePut(idPropHash, id, "text", textString);
      return;
    }
    if (!installerAccess.isConsoleInstall() && !EventQueue.isDispatchThread()) {
      final String idRef = id;
      final String textStringRef = textString;
      final Vector idVectorRef = idVector;
      final Hashtable idPropHashRef = idPropHash;
      if (EventQueue.isDispatchThread()) {
        setString(idRef, textStringRef, -1, idVectorRef, idPropHashRef);
      } else {
        Runnable r = new Runnable() {
          public void run() {
            setString(idRef, textStringRef, -1, idVectorRef, idPropHashRef);
          }
        };
        try {
          // An exception from invokeAndWait is logged with its stack trace and is not passed on to
          // the caller.
          EventQueue.invokeAndWait(r);
        } catch (Exception ie) {
          DebugLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils getText (" + id + ")");
          Cleanup.printStackTrace(ie, "SIU> ");
        }
      }
      return;
    }
    setString(id, textString, -1, idVector, idPropHash);
  }

  /**
   * Reads the live component when one exists and the stored value otherwise, as getString does.
   * Off the dispatch thread the read runs through invokeAndWait and the result is passed back in a
   * StringBuffer. A null result is appended as the four characters "null", and a failed call
   * returns "".
   */
  public static String getText(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
    String type = (String) idPropHash.get(id + ",type");
    if (type == null) {
      DebugLog.println("SIU> WARNING: getText on non-existant id " + id + " ignoring");
      return null;
    }
    if (EventQueue.isDispatchThread() || installerAccess.isConsoleInstall()) {
      return getString(installerAccess, id, -1, idVector, idPropHash);
    } else {
      final StringBuffer sB = new StringBuffer();
      final IInstallerAccess installerAccessRef = installerAccess;
      final StringBuffer sBRef = sB;
      final String idRef = id;
      final Vector idVectorRef = idVector;
      final Hashtable idPropHashRef = idPropHash;
      Runnable r = new Runnable() {
        public void run() {
          sBRef.append(getString(installerAccessRef, idRef, -1, idVectorRef, idPropHashRef));
        }
      };
      try {
        EventQueue.invokeAndWait(r);
      } catch (Exception ie) {
        DebugLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils getText (" + id + ")");
        Cleanup.printStackTrace(ie, "SIU> ");
      }
      return sB.toString();
    }
  }

  /**
   * Writes the text into idPropHash and, if one exists, into the component; index is used only by
   * checkbox and combobox. A null text becomes "". For a text field the component class is chosen
   * from ",password" and ",height", so those values must match what addElements built. Must run on
   * the dispatch thread once components exist, which the public callers arrange.
   */
  protected static void setString(String id, String textString, int index, Vector idVector, Hashtable idPropHash) {
    String type = (String) idPropHash.get(id + ",type");
    if (textString == null) textString = "";
    if (type.equals("textblock")) {
      safePut(idPropHash, id, "text", textString);
      Object label = idPropHash.get(id + ",component");
      genericSetText(label, textString);
    } else if (type.equals("textfield")) {
      safePut(idPropHash, id, "text", textString);
      String height = (String) idPropHash.get(id + ",height");
      String pw = (String) idPropHash.get(id + ",password");
      if (pw.equals("true")) {
        JPasswordField jpwf = (JPasswordField) idPropHash.get(id + ",component");
        if (jpwf == null) return;
        jpwf.setText(textString);
        jpwf.repaint();
      } else if (height.equals("0")) {
        DMTextField dmtf = (DMTextField) idPropHash.get(id + ",component");
        if (dmtf == null) return;
        dmtf.setText(textString);
        dmtf.repaint();
      } else {
        JTextArea jta = (JTextArea) idPropHash.get(id + ",component");
        if (jta == null) return;
        jta.setText(textString);
        jta.repaint();
      }
    } else if (type.equals("filechooser")) {
      safePut(idPropHash, id, "text", textString);
      DMTextField dmtf = (DMTextField) idPropHash.get(id + ",component");
      if (dmtf == null) return;
      dmtf.setText(textString);
    } else if (type.equals("checkbox")) {
      Vector v = (Vector) idPropHash.get(id + ",text"); // id must exist
      if (v == null || index < 0 || index >= v.size()) {
        DebugLog.println("SIU> cannot setIndexText on id " + id + " index " + index);
        return;
      }
      v.setElementAt(textString, index);
      Vector comps = (Vector) idPropHash.get(id + ",component");
      // Before addElements builds the buttons, the component Vector is empty, so only the stored
      // item text changes.
      if (index >= comps.size()) return;
      String excl = (String) idPropHash.get(id + ",exclusive");
      if (excl.equals("true")) {
        JRadioButton rb = (JRadioButton) comps.elementAt(index);
        rb.setText(textString);
      } else {
        JCheckBox cb = (JCheckBox) comps.elementAt(index);
        cb.setText(textString);
      }
    } else if (type.equals("combobox")) {
      Vector v = (Vector) idPropHash.get(id + ",text"); // id must exist
      if (v == null || index < 0 || index >= v.size()) {
        DebugLog.println("SIU> cannot setIndexText on id " + id + " index " + index);
        return;
      }
      v.setElementAt(textString, index);
      // selections are left unchanged, since this replaces existing text rather than inserting
      JComboBox cb = (JComboBox) idPropHash.get(id + ",component");
      if (cb == null) return;
      SimpleLog.println(new String[] { "SIU> setString on combobox: ", textString });
      // The item is replaced by removing it and inserting the new text at the same index in the
      // box's model.
      cb.removeItemAt(index);
      cb.insertItemAt(textString, index);
    } else if (type.equals("button")) {
      safePut(idPropHash, id, "label", textString);
      Object label = idPropHash.get(id + ",component");
      genericSetText(label, textString);
    }
  }



    /**
     * Get the text of a component. For checkbox and combobox elements the
     * text at the given index is returned.
     *
     * Note in the combobox, the text for index -1 is the edit text.
     */
    protected static String getString(IInstallerAccess installerAccess, String id, int index, Vector idVector, Hashtable idPropHash) {
        String type = (String)idPropHash.get(id + "," + "type");
        if (type.equals("textblock")) {
            Object label = idPropHash.get(id + "," + "component");
            if (label == null) {
                // Until addElements has built the component, the stored value is returned, so
                // reads also work in console and silent installs.
                return (String)idPropHash.get(id + "," + "text");
            } else {
                return genericGetText(label);
            }
        } else if (type.equals("textfield")) {
            String pw = (String)idPropHash.get(id + "," + "password");
            String height = (String)idPropHash.get(id + "," + "height");
            if (pw.equals("true")) {
                JPasswordField jpwf = (JPasswordField)idPropHash.get(id + "," + "component");
                if (jpwf == null) {
                    return (String)idPropHash.get(id + "," + "text");
                } else {
                    return jpwf.getText();
                }
            } else {
                if (height.equals("0")) {
                    DMTextField dmtf = (DMTextField)idPropHash.get(id + "," + "component");
                    if (dmtf == null) {
                        return (String)idPropHash.get(id + "," + "text");
                    } else {
                        return dmtf.getText();
                    }
                } else {
                    JTextArea jta = (JTextArea)idPropHash.get(id + "," + "component");
                    if (jta == null) {
                        return (String)idPropHash.get(id + "," + "text");
                    } else {
                        return jta.getText();
                    }
                }
            }
        } else if (type.equals("filechooser")) {
            DMTextField dmtf = (DMTextField)idPropHash.get(id + "," + "component");
            String retVal;
            if (dmtf == null) {
                retVal = (String)idPropHash.get(id + "," + "text");
            } else {
                retVal = dmtf.getText();
                // Tilde replacement applies only to text read from the live field. A stored value
                // is returned as it is.
                if (installerAccess.isFeatureEnabled("replaceTilde")) {
                    retVal = DistManUtils.replaceTilde(retVal);
                }
            }
            return retVal;
        } else if (type.equals("checkbox")) {
            Vector v = (Vector)idPropHash.get(id + "," + "text");
            Vector comps = (Vector)idPropHash.get(id + "," + "component");
            // Before the buttons exist, the stored ",text" Vector is used; afterwards the text of
            // the button at that index is returned.
            if ((comps == null) || comps.isEmpty()) {
                if ((v == null) || (index < 0) || (index >= v.size())) {
                    return null;
                } else {
                    return (String)v.elementAt(index);
                }
            } else {
                if ((index >= comps.size()) || (index < 0)) {
                    return null;
                } else {
                    String excl = (String)idPropHash.get(id + "," + "exclusive");
                    if (excl.equals("true")) {
                        JRadioButton rb = (JRadioButton)comps.elementAt(index);
                        return rb.getText();
                    } else {
                        JCheckBox cb = (JCheckBox)comps.elementAt(index);
                        return cb.getText();
                    }
                }
            }
        } else if (type.equals("combobox")) {
            Vector v = (Vector)idPropHash.get(id + "," + "text");
            JComboBox cb = (JComboBox)idPropHash.get(id + "," + "component");
            if (cb == null) {
                // Index -1 always returns ",editText", whether or not the box exists.
                // consoleElements and readValues write that entry for editable boxes.
                if (index == -1) {
                    return (String)idPropHash.get(id + "," + "editText");
                } else {
                    if ((v == null) || (index < -1) || (index >= v.size())) {
                        return null;
                    } else {
                        return (String)v.elementAt(index);
                    }
                }
            } else {
                if (index == -1) {
                    return (String)idPropHash.get(id + "," + "editText");
                } else {
                    // For an index equal to the item count, the check passes and getItemAt itself
                    // returns null.
                    if ((index > cb.getItemCount()) || (index < -1)) {
                        return null;
                    } else {
                        return (String)cb.getItemAt(index);
                    }
                }
            }
        } else if (type.equals("button")) {
            Object label = idPropHash.get(id + "," + "component");
            if (label == null) {
                return (String)idPropHash.get(id + "," + "label");
            } else {
                return genericGetText(label);
            }
        }
        return null;
    }

    /**
     * Display a plain message.
     */
    static void displayPlainMessage(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        InstallerDialog.displayMessage(messageString);
    }

    /**
     * Display an information message.
     */
    static void displayInformationMessage(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        InstallerDialog.informationMessage(messageString);
    }

    /**
     * Display a warning message.
     */
    static void displayWarningMessage(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        InstallerDialog.warningMessage(messageString);
    }

    /**
     * Display an error message.
     */
    static void displayErrorMessage(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs) {
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        InstallerDialog.errorMessage(messageString);
    }

    /**
     * Display a message of a specified type.
     *
     * @param type The message type, use JOptionPane public static ints.
     */
    public static void displayMessage(IInstallerAccess installerAccess, int type, String bundleKey, String[] bundleArgs) {
        // Only in a GUI install with a panel is that panel used as the dialog parent; otherwise
        // null is passed. type must be a JOptionPane message type, and no title is given.
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);
        Component parent = null;
        if ((installerAccess.isConsoleInstall() == false) && (installerAccess.getPanel() != null)) {
            parent = installerAccess.getPanel();
        }
        DMOptionPane.showMessageDialog(
            parent, messageString, null, type);
    }

    /**
     * Display a blocking GUI yes/no question.
     *
     * @return whether yes was selected
     */
    public static boolean displayYesNo(IInstallerAccess installerAccess, boolean defaultYes, String bundleKey, String[] bundleArgs) {
        // One of two dialog paths is chosen by the installerDialogFocus feature: a DMOptionPane
        // confirm dialog, or InstallerDialog.buttonsMessage with button codes 4 and 5, where this
        // method treats 4 as yes. defaultYes chooses which button gets the focus. Any answer other
        // than yes, including closing the dialog, returns false.
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);

        // option pane when the dialog focus feature is off
        if (!installerAccess.isFeatureEnabled("installerDialogFocus")) {
            int focus = JOptionPane.YES_OPTION;
            if (!defaultYes) {
                focus = JOptionPane.NO_OPTION;
            }
            int response = DMOptionPane.showConfirmDialog(null, messageString,
                DistManGUIUtils.defaultTitle(), JOptionPane.YES_NO_OPTION, focus, JOptionPane.QUESTION_MESSAGE, null, 0);
            return (response == JOptionPane.YES_OPTION);

        // installer dialog buttons otherwise
        } else {
            int focus = 4;
            if (!defaultYes) {
                focus = 5;
            }
            int response = InstallerDialog.buttonsMessage(
                messageString,
                new int[] { 4, 5 },
                focus);
            return (response == 4);
        }
    }

    /**
     * Display a blocking GUI yes/no/cancel question.
     *
     * @param defaultButton 0 for yes, 1 for no, 2 for cancel
     * @return 0 for yes, 1 for no, 2 for cancel
     */
    static int displayYesNoCancel(IInstallerAccess installerAccess, int defaultButton, String bundleKey, String[] bundleArgs) {
        // Maps either dialog's answer to 0, 1 or 2. Anything unrecognised, such as closing the
        // dialog, counts as 2. On the buttons path the codes 4, 5 and 2 map to 0, 1 and 2; for
        // example defaultButton 1 gives focus code 5.
        String messageString = resolveString(installerAccess, bundleKey, bundleArgs);

        // option pane when the dialog focus feature is off
        if (!installerAccess.isFeatureEnabled("installerDialogFocus")) {
            int focus = JOptionPane.YES_OPTION;
            if (defaultButton == 1) {
                focus = JOptionPane.NO_OPTION;
            } else if (defaultButton == 2) {
                focus = JOptionPane.CANCEL_OPTION;
            }
            int response = DMOptionPane.showConfirmDialog(null, messageString,
                DistManGUIUtils.defaultTitle(), JOptionPane.YES_NO_CANCEL_OPTION, focus, JOptionPane.QUESTION_MESSAGE, null, 0);
            switch (response) {
            case JOptionPane.YES_OPTION:
                return 0;
            case JOptionPane.NO_OPTION:
                return 1;
            case JOptionPane.CANCEL_OPTION:
            default:
                return 2;
            }

        // installer dialog buttons otherwise
        } else {
            int focus = 4;
            if (defaultButton == 1) {
                focus = 5;
            } else if (defaultButton == 2) {
                focus = 2;
            }
            int response = InstallerDialog.buttonsMessage(
                messageString,
                new int[] { 4, 5, 2 },
                focus);
            switch (response) {
            case 4:
                return 0;
            case 5:
                return 1;
            case 2:
            default:
                return 2;
            }
        }
    }

    /**
     * Read a specific value given a key. Silent mode reads the silent
     * properties, mode 4 reads the persisted value and any other mode
     * queries the install variable.
     *
     * If the key has no entry, null is returned.
     *
     * @param prefixKey A prefix key prepended to the variable name, or null
     * @param var The property name
     * @param properties Properties object to read silent values or null to have me retrieve them
     */
    public static String readValue(IInstallerAccess installerAccess, int mode, String prefixKey, String var, Properties properties) {
        // Example: a prefix P with var "port" reads the key "P,port". Silent mode fetches the
        // installer's silent properties when none are passed in. Exceptions on the persistent or
        // install-variable paths are logged and give null, the same result as a missing value.
        if (prefixKey != null) {
            var = prefixKey + "," + var;
        }
        if (mode == SILENT_VALUES_TYPE) {
            if (properties == null) {
                SilentInstallManager sim = installerAccess.getSilentInstallManager();
                properties = sim.getSilentProperties();
            }
            return properties.getProperty(var);
        } else if (mode == PERSISTENT_VALUES_TYPE) {
            InstallerPersist installerPersist = installerAccess.getInstallerPersist();
            String retVal = null;
            try {
                retVal = installerPersist.getPersist(
                    installerAccess.getInstallDir(), 4L, var);
            } catch (InstallerPersistException ipe) {
                DebugLog.println("SIU> get InstallerPersistException: " + ipe.getMessage());
            }
            return retVal;
        } else {
            try {
                return (String)installerAccess.getInstallVar(var);
            } catch (IllegalAccessException iae) {
                DebugLog.println("SIU> WARNING: getInstallVar of " + var + " threw a IllegalAccessException: " + iae);
                return null;
            }
        }
    }

    /**
     * Read all silent GUI values for the container.
     *
     * @return Properties the silent property set read
     */
    public static Properties readSilentValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash) {
        return readValues(installerAccess, idVector, idPropHash, SILENT_VALUES_TYPE, null);
    }

    /**
     * Read all GUI values for the container.
     *
     * @param properties Properties object to read silent values or null to have me retrieve them
     * @return Properties the properties used, the silent property set in silent mode
     */
    public static Properties readValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int mode, Properties properties) {
        return readValues(installerAccess, idVector, idPropHash, mode, false, properties);
    }

    /**
     * Read all GUI values for the container, optionally including textblocks.
     *
     * @param properties Properties object to read silent values or null to have me retrieve them
     * @return Properties the properties used, the silent property set in silent mode
     */
    public static Properties readValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int mode, boolean readTextblocks, Properties properties) {

        // Restores every element from the store named by mode. Text elements expect
        // "VERSION,urlencodedText", and checkbox and combobox expect the format of
        // encodeSilentBoxes; values with another version are skipped. Each id's disabled state is
        // restored first. Updates go through setText, setIndexText and setIndex, so live
        // components are changed on the dispatch thread. Returns the silent Properties that was
        // read in silent mode, otherwise the argument.
        DebugLog.println("SIU> readValues: silent? "
            + installerAccess.isSilentInstall()
            + " is edit script install? "
            + installerAccess.isEditScriptInstall());

        // The prefix is null in silent mode. Otherwise it scopes keys by the current panel class
        // and, outside the universal and persistent modes, by install directory.
        String prefixKey = calculatePrefixKey(installerAccess, mode, false);

        if ((mode == SILENT_VALUES_TYPE) && (properties == null)) {
            SilentInstallManager sim = installerAccess.getSilentInstallManager();
            properties = sim.getSilentProperties();
        }

        Enumeration e = idVector.elements();
        while (e.hasMoreElements()) {
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get(id + "," + "type");
            SimpleLog.println("SIU> readValues on id " + id + " type: " + type + " mode: " + mode);

            // disabled filtering
            readEncodedDisabled(installerAccess, properties, mode, id, idVector, idPropHash);

            // textboxes take a single string
            if ((readTextblocks && (type.equals("textblock")))
                || type.equals("textfield") || type.equals("filechooser")) {
                // Example: SILENT_CURRENT_VERSION + ",a%2Cb" splits into two fields and decodes to
                // "a,b". storeValues percent-encodes commas inside the text, so the split yields
                // exactly version and text. An empty text stored as version plus comma comes back
                // as "", thanks to scalarToArray.
                String silentProp = readValue(installerAccess, mode, prefixKey, id, properties);
                if (silentProp != null) {
                    String[] silentProps = scalarToArray(installerAccess, silentProp);
                    if (!silentProps[0].equals(SILENT_CURRENT_VERSION)) {
                        DebugLog.println("SIU> can't deal with silent string type " + silentProps[0]);
                        continue;
                    }
                    String decodeString = null;
                    try {
                        decodeString = URLDecoder.decode(silentProps[1], "UTF-8");
                    } catch (UnsupportedEncodingException uee) {
                        DebugLog.println("SIU> WARNING: cannot deecode " + silentProps[1] + " Exception: " + uee);
                        continue;
                    }
            debugProps(id, decodeString);
            // A null key with a one-element args array makes resolveString pass the decoded text
            // through unchanged.
            setText(installerAccess, null, new String[] { decodeString }, id, idVector, idPropHash);
                }

            // controls that take multiple values
            } else if (type.equals("checkbox") || type.equals("combobox")) {
                String silentProp = readValue(installerAccess, mode, prefixKey, id, properties);
                if (silentProp == null) {
                    continue;
                }
                debugProps(id, silentProp);
                String[] commaSep = scalarToArray(installerAccess, silentProp);
                if (!commaSep[0].equals(SILENT_CURRENT_VERSION)) {
                    DebugLog.println("SIU> can't deal with silent string type " + commaSep[0]);
                    continue;
                }
                String[] decodeSilentBoxes = decodeSilentBoxes(id, commaSep);
                if (decodeSilentBoxes == null) {
                    continue;
                }
                // numElements comes from the size field. decodeSilentBoxes has already checked
                // that it is positive and that the array length matches, so the loops below stay
                // within commaSep and the decoded texts.
                int numElements = Integer.parseInt(commaSep[1]);
                for (int i = 0; i < numElements; i++) {
                    // Stored item texts replace the current ones by index. setString logs and
                    // skips any index past the element's current item count.
                    setIndexText(installerAccess, i, null, new String[] { decodeSilentBoxes[i] }, id, idVector, idPropHash);
                }
                String editable = (String)idPropHash.get(id + "," + "editable");
                if ((editable != null) && editable.equals("true")) {
                    // For an editable box the last decoded entry is the edit text. It is also
                    // written over the item at the selected index, which is the last index marked
                    // with "_", or 0 when none is marked.
                    int selectedIndex = 0;
                    for (int i = 0; i < numElements; i++) {
                        if (commaSep[2+i].endsWith("_")) {
                            String checkString = commaSep[2+i];
                            checkString = checkString.substring(0, checkString.length() - 1);
                            selectedIndex = Integer.parseInt(checkString);
                        }
                    }
                    safePut(idPropHash, id, "editText", decodeSilentBoxes[decodeSilentBoxes.length - 1]);
            String editText = (String)idPropHash.get(id + "," + "editText");
                    setString(id, editText, selectedIndex, idVector, idPropHash);
                }
                Hashtable selectionHash = (Hashtable)idPropHash.get(id + "," + "selection");
                // The selection is rebuilt from the "_" markers: marked indexes are put and
                // unmarked ones removed. For example, fields "0","1_","2" select only index 1. For
                // a combobox only the marked index matters, because setIndex with false changes
                // nothing for a combobox.
                for (int i = 0; i < numElements; i ++) {
                    if (commaSep[2+i].endsWith("_")) {
                        String checkString = commaSep[2+i];
                        checkString = checkString.substring(0, checkString.length() - 1);
                        selectionHash.put(checkString, "true");
                        if (type.equals("combobox")) {
                            setIndex(installerAccess, Integer.parseInt(checkString), true, id, idVector, idPropHash);
                        }
                    } else {
                        selectionHash.remove(commaSep[2+i]);
                        if (type.equals("combobox")) {
                            setIndex(installerAccess, Integer.parseInt(commaSep[2+i]), false, id, idVector, idPropHash);
                        }
                    }
                }

                // refresh the checkboxes on the GUI, on the event dispatch thread
                if (!installerAccess.isConsoleInstall() && type.equals("checkbox")) {
                    if (EventQueue.isDispatchThread()) {
                        updateCheckBoxGUI(installerAccess, id, idVector, idPropHash);
                    } else {
                        final IInstallerAccess iaRef = installerAccess;
                        final String idRef = id;
                        final Vector vecRef = idVector;
                        final Hashtable propRef = idPropHash;
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                updateCheckBoxGUI(iaRef, idRef, vecRef, propRef);
                            }
                        };
                        try {
                            EventQueue.invokeAndWait(r);
                        } catch (Exception ie) {
                            DebugLog.println("SIU> WARNING: exception thrown (" + id + ")");
                            Cleanup.printStackTrace(ie, "SIU> ");
                        }
                    }
                }
            }
        }

        return properties;
    }

    /**
     * Store a specific value given a key. Silent mode sets the silent
     * properties, mode 4 persists the value and any other mode sets the
     * install variable.
     *
     * @param password Whether the value is a password, which is not persisted in mode 4
     * @param prefixKey A prefix key prepended to the variable name, or null
     * @param var The property name
     * @param val The property value
     * @param properties Properties object to store silent values
     */
    public static Properties storeValue(IInstallerAccess installerAccess, int mode, boolean password, String prefixKey, String var, String val, Properties properties) {
        // Mirror of readValue, using the same key prefixing. Passwords are skipped only in
        // persistent mode; they are still written to the silent properties and to install
        // variables. In silent mode properties must be non-null. Failures are logged, and the same
        // Properties object is returned in every mode.
        if (prefixKey != null) {
            var = prefixKey + "," + var;
        }
        if (mode == SILENT_VALUES_TYPE) {
            properties.setProperty(var, val);
            return properties;
        } else if (mode == PERSISTENT_VALUES_TYPE) {
            if (password) {
                return properties;  // passwords are the one exception
            }
            InstallerPersist installerPersist = installerAccess.getInstallerPersist();
            try {
                installerPersist.setPersist(
                    2L, var, val);
            } catch (InstallerPersistException ipe) {
                DebugLog.println("SIU> set InstallerPersistException: " + ipe.getMessage());
            }
            return properties;
        } else {
            try {
                installerAccess.setInstallVar(var, val);
            } catch (IllegalAccessException iae) {
                DebugLog.println("SIU> WARNING: setInstallVar of " + var + " threw a IllegalAccessException: " + iae);
            }
            return properties;
        }
    }

    /**
     * Save all silent install values for the container.
     */
    public static Properties storeSilentValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash) {
        return storeValues(installerAccess, idVector, idPropHash, SILENT_VALUES_TYPE, null);
    }

    /**
     * Save all GUI values for the container.
     *
     * @param properties Properties object to store silent values or null to have me retrieve them
     */
    public static Properties storeValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int mode, Properties properties) {
        return storeValues(installerAccess, idVector, idPropHash, mode, false, properties);
    }

    /**
     * Save all GUI values for the container, optionally including textblocks.
     *
     * @param properties Properties object to store silent values or null to have me retrieve them
     */
    public static Properties storeValues(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int mode, boolean storeTextblocks, Properties properties) {
        // Writes every element into the store named by mode, in the formats that readValues
        // parses. Each id's disabled state is written first, under its own prefix. Text comes from
        // getText, so a live component's current value is what gets saved. Example: a text field
        // holding "a b" is stored as SILENT_CURRENT_VERSION + ",a+b".
        SimpleLog.println(new String[] { "SIU> storeValues, number of ids to process ", Integer.toString(idVector.size()) });
        if ((mode == SILENT_VALUES_TYPE) && (properties == null)) {
            SilentInstallManager sim = installerAccess.getSilentInstallManager();
            properties = sim.getSilentProperties();
        }
        String prefixKey = calculatePrefixKey(installerAccess, mode, false);

        Enumeration e = idVector.elements();
        while (e.hasMoreElements()) {
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get(id + "," + "type");

            // disabled state
            storeEncodedDisabled(installerAccess, properties, mode, id, idVector, idPropHash);

            SimpleLog.println("SIU> storeSilentValues on id " + id + " type: " + type + " mode: " + mode);
            if ((storeTextblocks && (type.equals("textblock")))
                || type.equals("textfield") || type.equals("filechooser")) {
                String textValue = getText(installerAccess, id, idVector, idPropHash);
                if (textValue == null) {
                    // A null text is saved as an empty value, which readValues restores as "".
                    textValue = "";
                }
                String encodedText = null;
                try {
                    encodedText = URLEncoder.encode(textValue, "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    SimpleLog.warning("SIU> WARNING: cannot encode ", textValue, " Exception: ", uee.getMessage());
                    continue;
                }
                // The password flag only changes anything in persistent mode, where storeValue
                // skips the value.
                String pw = (String)idPropHash.get(id + "," + "password");
                boolean password = false;
                if ((pw != null) && pw.equals("true")) {
                    password = true;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(SILENT_CURRENT_VERSION).append(",");
                sb.append(encodedText);
                debugProps(id, sb.toString());
                storeValue(installerAccess, mode, password, prefixKey, id, sb.toString(), properties);
            } else if (type.equals("checkbox") || type.equals("combobox")) {
                // The box fields are joined by DistManUtils.arrayToScalar, and readValues splits
                // them back on commas. The item texts inside are URL-encoded, so they contain no
                // commas.
                String[] values = encodeSilentBoxes(id, idVector, idPropHash);
                SimpleLog.println(new String[] { "SIU> set silent/defaults box props of ", id, " encoded: ", DistManUtils.arrayToScalar(values) });
                storeValue(installerAccess, mode, false, prefixKey, id, DistManUtils.arrayToScalar(values), properties);
            }
        }

        return properties;
    }

    /**
     * Get the text for a specified index for a choice-based component.
     */
    protected static String getIndexText(IInstallerAccess installerAccess, int index, String id, Vector idVector, Hashtable idPropHash) {
        // Reads only the stored item text, never the component. It returns null with a log line
        // for a wrong or unknown type, a missing ",text" Vector, or an index out of range.
        String type = (String)idPropHash.get(id + "," + "type");
        if ((type == null) || (!(type.equals("checkbox") || type.equals("combobox")))) {
            DebugLog.println("SIU> WARNING: getIndexText request on " + id + " failed: does not exist or is wrong type (" + type + ")");
            return null;
        }
        Vector texts = (Vector)idPropHash.get(id + "," + "text");
        if (texts == null) {
            DebugLog.println("SIU> WARNING: getIndexText request on " + id + " failed: not ready to be queried yet");
            return null;
        } else if ((index < 0) || (index >= texts.size())) {
            DebugLog.println("SIU> WARNING: getIndexText request on " + id + " failed: index " + index + " out of range");
            return null;
        } else {
            return (String)texts.elementAt(index);
        }
    }

    /**
     * Get the index selected for a choice GUI object.
     *
     * @return int[] An array of one or more integers identifying the selected index/indexes
     */
    protected static int[] getIndexes(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
        // For a combobox it returns the single selected index, the last one enumerated when the
        // table holds several keys, or -1 when there is none. For a checkbox a first pass counts
        // the "true" entries to size the array, and a second fills it in index order; selections
        // "0" and "2" of three items give {0, 2}, and none gives {-1}.
        String type = (String)idPropHash.get(id + "," + "type");
        if (type == null) {
            DebugLog.println("SIU> getIndexes called on non-existant ID " + id);
            return null;
        } else if (!(type.equals("combobox") || type.equals("checkbox"))) {
            DebugLog.println("SIU> getIndexes called on wrong type of element " + type);
            return null;
        }
        if (type.equals("combobox")) {
            Hashtable selectionHash = (Hashtable)idPropHash.get(id + "," + "selection");
            int index = -1;
            Enumeration selectionKeys = selectionHash.keys();
            while (selectionKeys.hasMoreElements()) {
                String select = (String)selectionKeys.nextElement();
                try {
                    index = Integer.parseInt(select);
                } catch (NumberFormatException nfe) {
                    ;
                }
            }
            return new int[] { index };
        } else {
            Vector texts = (Vector)idPropHash.get(id + "," + "text");
            if (texts == null) {
                DebugLog.println("SIU> WARNING: getIndex request on " + id + " failed: not ready to be queried yet");
                return null;
            }
            int numTexts = texts.size();
            if (numTexts == 0) {  // no components to check
                return new int[] { -1 };
            }
            Hashtable selectionHash = (Hashtable)idPropHash.get(id + "," + "selection");
            int numSelected = 0;
            for (int i = 0; i < numTexts; i++) {
                String selection = (String)selectionHash.get(Integer.toString(i));
                if ((selection != null) && selection.equals("true")) {
                    numSelected++;
                }
            }
            if (numSelected == 0) {  // nothing selected
                return new int[] { -1 };
            }
            int[] retVal = new int[numSelected];
            numSelected = 0;
            for (int i = 0; i < numTexts; i++) {
                String selection = (String)selectionHash.get(Integer.toString(i));
                if ((selection != null) && selection.equals("true")) {
                    retVal[numSelected] = i;
                    numSelected++;
                }
            }
            return retVal;
        }
    }

    /**
     * Grab the locale used to obtain the right resource bundle: the
     * installer's locale if it is not the default one, otherwise the
     * default locale.
     */
    protected static Locale grabLocaleForBundle(IInstallerAccess installerAccess) {
        if (installerAccess.isNonDefaultLocale()) {
            return installerAccess.getLocale();
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * Get the resource bundle file for the SimplifiedInstaller, falling back
     * to the installer's default bundle if it cannot be found.
     */
    protected static ResourceBundle getResourceBundle(IInstallerAccess installerAccess) {
        // ResourceBundle.getBundle already falls back through parent locales. Only when no bundle
        // of that name exists at all is the installer's default bundle returned instead.
        try {
            return getBundle(installerAccess,
               RESOURCE_BUNDLE,
               grabLocaleForBundle(installerAccess),
               installerAccess.getInstallerClassLoader());
        } catch (MissingResourceException mre) {
            DebugLog.println("SIU> WARNING: Cannot find resource bundle com.zallador.distman.utils.SimplifiedInstallerMessages");
            return installerAccess.getDefaultResourceBundle();
        }
    }

    /**
     * Fetch a resource bundle.
     *
     * @param bundleName Name including package of the bundle file
     * @param loc The locale to interrogate
     * @param classLoader Class loader for loading resources, or null
     * @exception MissingResourceException If a resource bundle is not available.
     * @return ResourceBundle The bundle instance
     */
    protected static ResourceBundle getBundle(IInstallerAccess installerAccess, String bundleName, Locale loc, ClassLoader classLoader) throws MissingResourceException {

        // without a class loader use the default lookup
        if (classLoader == null) {
            return ResourceBundle.getBundle(bundleName, loc);
        } else {
            return ResourceBundle.getBundle(bundleName, loc, classLoader);
        }
    }

    /**
     * Register a listener for any one of the components.
     *
     * You may add multiple listeners for any component you wish; a listener
     * already registered for the id is not added again.
     */
    public static void addListener(String id, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, SimplifiedActionListener simplifiedActionListener) {

        // nothing to register
        if (simplifiedActionListener == null) {
            return;
        }

        // A listener Vector is created per id on first use and keeps registration order, which is
        // the order activateSimplifiedAction calls them in. Membership is tested with equals.
        Vector listenerVector = (Vector)listenerHash.get(id);
        if (listenerVector == null) {
            listenerVector = new Vector();
            listenerHash.put(id, listenerVector);
        }
        if (listenerVector.contains(simplifiedActionListener)) {
            return;  // already there, adding again sounds like a mistake
        }
        listenerVector.add(simplifiedActionListener);
    }


    /**
     * Removes one registration. The id's Vector stays in listenerHash even when it is empty, and
     * activateSimplifiedAction treats an empty Vector the same as no listeners.
     */
    public static void removeListener(String id, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, SimplifiedActionListener simplifiedActionListener) {
		if (simplifiedActionListener == null)
			return;
		Vector listenerVector = (Vector) listenerHash.get(id);
		if (listenerVector == null) {
			return;
		}
		if (!listenerVector.contains(simplifiedActionListener)) {
			return;
		}
		listenerVector.remove(simplifiedActionListener);
	}
    
    /**
     * Fires every registered id's listeners with done false.
     */
    static boolean activateSimplifiedActions(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, Hashtable listenerHash) {
		return activateSimplifiedActions(installerAccess, idVector, idPropHash, listenerHash, false);
	}
    
    /**
     * Walks the listenerHash keys in Hashtable order and passes a null event. It stops at the
     * first id whose listeners reject, so later ids' listeners are not called.
     */
    static boolean activateSimplifiedActions(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, boolean done) {
		for (Enumeration e = listenerHash.keys(); e.hasMoreElements();) {
			String id = (String) e.nextElement();
			if (!activateSimplifiedAction(installerAccess, id, null, idVector, idPropHash, listenerHash, done)) {
				return false;
			}
		}
		return true;
	}
    
    static boolean activateSimplifiedAction(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash, Hashtable listenerHash) {
		return activateSimplifiedAction(installerAccess, id, null, idVector, idPropHash, listenerHash);
	}

    static boolean activateSimplifiedAction(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, boolean done) {
		return activateSimplifiedAction(installerAccess, id, null, idVector, idPropHash, listenerHash, done);
	}
    
    static boolean activateSimplifiedAction(IInstallerAccess installerAccess, String id, Object event, Vector idVector, Hashtable idPropHash, Hashtable listenerHash) {
		return activateSimplifiedAction(installerAccess, id, event, idVector, idPropHash, listenerHash, false);
	}
        
    /**
     * Runs the per-type preparation, then calls the id's listeners in registration order,
     * returning false as soon as one returns false. done marks a final commit. A GUI button
     * returns at once when done. A file chooser copies its field text, with tilde replacement when
     * that feature is enabled, into ",text" only when done. A text field notifies listeners before
     * done only if its textFieldUpdates display property is "true".
     */
    static boolean activateSimplifiedAction(IInstallerAccess installerAccess, String id, Object event, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, boolean done) {
		DebugLog.println("SIU> activateSimplifiedAction for " + id + " done? " + done);
		// for buttons in the GUI: once done, nothing to do, return.
		String type = (String) idPropHash.get(id + ",type");
		if (type != null && (type.equals("button")) && (!installerAccess.isConsoleInstall()) && done) {
			return true;
		}
		// For textfields: enforce number types
		if (type != null && type.equals("textfield")) {
			// The number type is enforced on every call, so listeners always see the filtered
			// text.
			enforceNumberType(installerAccess, id, idVector, idPropHash);
		}
		// file chooser: copy text into text,id
		if (type != null && type.equals("filechooser") && done) {
			DMTextField textField = (DMTextField) idPropHash.get(id + ",component");
			String replaceText = null;
			if (textField != null) {
				replaceText = textField.getText();
				if (installerAccess.isFeatureEnabled("replaceTilde")) {
					replaceText = DistManUtils.replaceTilde(replaceText);
				}
				textField.setText(replaceText);
			} else {
				replaceText = (String) idPropHash.get(id + ",text");
			}
			// The field text receives tilde replacement a second time here, and a stored value
			// once; null becomes "" before it is written.
			if (installerAccess.isFeatureEnabled("replaceTilde")) {
				replaceText = DistManUtils.replaceTilde(replaceText);
			}
			if (replaceText == null) {
				replaceText = "";
			}
			idPropHash.put(id + ",text", replaceText);
		}
		// Checked after the preparation steps, so while events are ignored, text fields are still
		// filtered and file chooser text is still copied when done.
		if (ignoreSimplifiedEvents) {
			SimpleLog.println("SIU> ignore simplified events");
			return true;
		}
		Vector listenerVector = (Vector) listenerHash.get(id);
		if (listenerVector == null) {
			// no actions
			return true;
		}
		for (Enumeration e = listenerVector.elements(); e.hasMoreElements();) {
			// The disable flag is read on every iteration, so a listener that disables the element
			// stops the remaining listeners from being called. A comma list of disabled checkbox
			// items does not equal "true", so it does not stop them.
			String disableVal = (String) idPropHash.get(id + ",disable");
			if (disableVal != null && disableVal.equals("true")) {
				SimpleLog.println(new String[] {
						"SIU> UI element ",
						id,
						" is disabled, ",
						"skip actionPerformed"
				});
				break;
			}
			SimplifiedActionListener sal = (SimplifiedActionListener) e.nextElement();
			DebugLog.println("SIU> call actionPerformed on " + id);
			// textfields only notify before done if textFieldUpdates is set
			if (!done && type != null && type.equals("textfield")) {
				String tfu = (String) idPropHash.get(id + ",displayProp,textFieldUpdates");
				if (tfu == null || !tfu.equals("true")) {
					continue;
				}
			}
			// Each listener receives the id, the event, installerAccess.isInstaller() and done. A
			// false return ends the loop and makes the whole call return false.
			if (!sal.actionPerformed(id, event, installerAccess.isInstaller(), done)) {
				return false;
			}
		}
		return true;
	}
    
    /*
	 * adds a single string to the box referred to by id. The bundleKey and
	 * bundleArgs contain the String (obtained via resolveString). The description
	 * is only kept for checkboxes.
	 */
    public static void addIndex(IInstallerAccess installerAccess, String bundleKey, String[] bundleArgs, String descrKey, String[] descrArgs, String id, Vector idVector, Hashtable idPropHash) {
        // Appends one item to a checkbox or combobox: the text goes to ",text" and, for checkboxes
        // only, a description goes to ",description". getDescription pairs the two Vectors by
        // position. For a combobox that addElements has already built, the item is also added to
        // the live box on the dispatch thread. An unresolved label is appended as null.
        String labelString = resolveString(installerAccess, bundleKey, bundleArgs);
        String descriptionString = null;
        String type = (String) idPropHash.get(id + ",type");
        if (type != null && (type.equals("checkbox") || type.equals("combobox"))) {
            // for combo boxes, there is no description case
            // (and descr is null)
            if (descrKey != null) {
                if (!type.equals("checkbox")) { // Only checkbox may
                    // have a descr
                    descrKey = null;
                    descrArgs = null;
                }
            }

            Vector v = (Vector) idPropHash.get(id + ",text");
            v.add(labelString);
            descriptionString = resolveString(installerAccess, descrKey, descrArgs);
            if (descriptionString != null) {
                Vector v2 = (Vector) idPropHash.get(id + ",description");
                v2.add(descriptionString);
            }
            // A checkbox needs no component work here, because addElements builds its buttons from
            // ",text". A combobox not yet built is only changed in the table.
            if (!installerAccess.isConsoleInstall() && type.equals("combobox")) {
                final JComboBox cb = (JComboBox) idPropHash.get(id + ",component");
                if (cb == null) {
                    DebugLog.println("SIU> JComboBox is null can't be added to");
                    return;
                }
                if (EventQueue.isDispatchThread()) {
                    cb.addItem(labelString);
                } else {
                    Runnable r = new Runnable() {
                        public void run() {
                            cb.addItem(labelString);
                        }
                    };
                    try {
                        EventQueue.invokeAndWait(r);
                    } catch (Exception ie) {
                        DebugLog.debug(19, "Exception in invokeAndWait!");
                    }
                }
            }
        } else {
            DebugLog.println("SIU> addIndex called on a non-existant id " + id + " or an element or the wrong type");
        }
    }
    
    /**
     * Changes the text of one checkbox or combobox item through setString. In a GUI install off
     * the dispatch thread it waits on invokeAndWait.
     */
    public static void setIndexText(IInstallerAccess installerAccess, final int index, String bundleKey, String[] bundleArgs, final String id, final Vector idVector, final Hashtable idPropHash) {
		final String boxString = resolveString(installerAccess, bundleKey, bundleArgs);
		// check whether to use the event dispatch thread or not
		if (installerAccess.isConsoleInstall() || EventQueue.isDispatchThread()) {
			setString(id, boxString, index, idVector, idPropHash);
		} else {
				final String idRef = id;
				final String textStringRef = boxString;
				final int indexRef = index;
				final Vector idVectorRef = idVector;
				final Hashtable idPropHashRef = idPropHash;
				Runnable r = new Runnable() {
					public void run() {
						setString(idRef, textStringRef, indexRef, idVectorRef, idPropHashRef);
					}
				};
				try {
					EventQueue.invokeAndWait(r);
				} catch (Exception ie) {
					DebugLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils setIndexText (" + id + ")");
					Cleanup.printStackTrace(ie, "SIU> ");
				}
		}
	}
    
    /**
	 * Gets the size of a named check/combo box. 
	 * @return the size of the checked/combo box or 0 if not a check/combo
	 *         box.
	 */
    public static int getSize(IInstallerAccess installerAccess, final String id, final Vector idVector, final Hashtable idPropHash) {
		// check whether to use the event dispatch thread or not
		int retVal = 0;
		// Returns the item count from ",text", or 0 for other types and unknown ids. Off the
		// dispatch thread the count is passed back in a Vector.
		if (installerAccess.isConsoleInstall() || EventQueue.isDispatchThread()) {
			retVal = getSizeDispatch(id, idVector, idPropHash);
		} else {
			final String idRef = id;
			final Vector idVectorRef = idVector;
			final Hashtable idPropHashRef = idPropHash;
			final Vector intVector = new Vector();
			Runnable r = new Runnable() {
				public void run() {
					intVector.add(new Integer(getSizeDispatch(idRef, idVectorRef, idPropHashRef)));
				}
			};
			try {
				EventQueue.invokeAndWait(r);
			} catch (Exception ie) {
				DebugLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils getSize (" + id + ")");
				Cleanup.printStackTrace(ie, "SIU> ");
			}
			retVal = ((Integer) intVector.elementAt(0)).intValue();
		}
		return retVal;
	}
    
    private static int getSizeDispatch(String id, Vector idVector, Hashtable idPropHash) {
		// get the here relevant properties
		String type = (String) idPropHash.get(id + ",type");	
		if (type == null)
			return 0;
		if (!((type.equals("combobox") || type.equals("checkbox")))) {
			return 0;
		}
		// check and combo boxes:
		Vector texts = (Vector) idPropHash.get(id + ",text");
		if (texts == null) {
			return 0;
		}
		return texts.size();
	}
    
    /*
	 * encodes the entries and the selection of a box as a string [].
	 * The output contains the version, followed by the size, then the indexes
	 * (selected ones end in "_"), then the encoded strings, and for editable
	 * boxes the encoded edit text at the end
	 */
    protected static String[] encodeSilentBoxes(String id, Vector idVector, Hashtable idPropHash) {
		// get the here relevant properties
		Vector boxVector = (Vector) idPropHash.get(id + ",text");
		if (boxVector == null) {
			DebugLog.println("SIU> WARNING: encodeSilentBoxes fails on " + id);
			return null;
		}
		Hashtable selectionHash = (Hashtable) idPropHash.get(id + ",selection");
		int offset = 0;
		String editable = (String) idPropHash.get(id + ",editable");
		if (editable != null && editable.equals("true")) {
			DebugLog.println("SIU> encodeSilentBoxes: editable is true");
			offset++;
		}
		// The array length is 2 + 2n, plus 1 when the box is editable. Example: items "A" and "B
		// c" with index 1 selected on a non-editable box give {version, "2", "0", "1_", "A",
		// "B+c"}. Any non-null selection value counts as selected.
		String[] retString = new String[2 + boxVector.size() * 2 + offset];
		retString[0] = SILENT_CURRENT_VERSION;
		retString[1] = Integer.toString(boxVector.size());
		int count = 0;
		for (Enumeration e = boxVector.elements(); e.hasMoreElements();) {
			String text = (String) e.nextElement();
			String encodedText = null;

      if (text == null) {
				DMLog.debug(SimplifiedInstallerUtils.class, new String[] {"text for ", id, " was null, set to blank"});
				text = "";
			}

      try {
				encodedText = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
				return null;
			}
			String selection = (String) selectionHash.get(Integer.toString(count));
			if (selection != null) {
				retString[2 + count] = Integer.toString(count) + "_";
			} else {
				retString[2 + count] = Integer.toString(count);
			}
			retString[2 + boxVector.size() + count] = encodedText;
			count++;
		}
		if (offset == 1) {
			String editText = (String) idPropHash.get(id + ",editText");
			String encodedText = null;
			try {
				encodedText = URLEncoder.encode(editText, "UTF-8");
			} catch (Exception e) {
				// missing edit text or failed encoding: use blank
				encodedText = "";
			}
			retString[retString.length - 1] = encodedText;

		}
		return retString;
	}
    
    /**
     * Validates the box format and returns only the decoded texts: n item texts, plus the edit
     * text when the array has one extra field. Returns null when the size is not a positive
     * number, the length is neither 2 + 2n nor 2 + 2n + 1, or the index fields are not 0 to n-1 in
     * order, each optionally ending in "_". A different version is returned unchanged.
     * silentString is used only in log messages.
     */
    protected static String[] decodeSilentBoxes(String silentString, String[] encodedString) {
        if (encodedString == null) {
            return null;
        }
        if (!encodedString[0].equals(SILENT_CURRENT_VERSION)) {
            return encodedString;
        }
        int size = -1;
        try {
            size = Integer.parseInt(encodedString[1]);
        } catch (NumberFormatException nfe) {
        }
        if (size <= 0) {
            DebugLog.println("SIU> WARNING: mangled size given in silent data: " + encodedString[1] + " from " + silentString);
            return null;
        }
        // Example: size 2 accepts arrays of length 6, or 7 with an edit text.
        if (encodedString.length != (1 /* version string */+ 1 /* size string */+ size * 2) && encodedString.length != (1 /* version string */+ 1 /* size string */+ size * 2
                + 1)) {
            DebugLog.println("SIU> WARNING: Expecting size of " + Integer.toString(1 /* version string */+ 1 /* size string */+ size * 2) + " but got " + encodedString.length
                    + " from " + silentString);
            return null;
        }
        for (int i = 0; i < size; i++) {
            String numString = encodedString[2 + i];
            if (numString.endsWith("_")) {
                numString = numString.substring(0, numString.length() - 1);
            }
            int num = -1;
            try {
                num = Integer.parseInt(numString);
            } catch (NumberFormatException nfe) {
            }
            if (num != i) {
                DebugLog.println("SIU> WARNING: indexes don't match: " + num + " != " + i + " from silent string " + silentString);
                return null;
            }
        }
        int retStringSize = size;
        if (encodedString.length == (1 /* version string */+ 1 /* size string */+ size * 2 + 1)) {
            retStringSize += 1;
        }
        String[] retString = new String[retStringSize];
        try {
            for (int i = 0; i < retStringSize; i++) {
                retString[i] = URLDecoder.decode(encodedString[2 + size + i], "UTF-8");
            }
        } catch (UnsupportedEncodingException uee) {
        }
        return retString;
    }
    
    /**
     * Selects or clears one item. Checkboxes go through the selection rules of
     * setCheckBoxIndexDispatch; a combobox only acts when check is true. Other types are ignored.
     */
    public static void setIndex(IInstallerAccess installerAccess, int index, boolean check, String id, Vector idVector, Hashtable idPropHash) {
        String type = (String) idPropHash.get(id + ",type");
        if (type == null) {
            // unknown id
        	DebugLog.println("SIU> setIndex on " + id + " ignored, id wrong");
            return;
        }
        if (type.equals("checkbox")) {
            setCheckBoxIndex(installerAccess, index, check, id, idVector, idPropHash);
        } else if (type.equals("combobox")) {
            setComboBoxIndex(installerAccess, index, check, id, idVector, idPropHash);
        }
    }
    
    /**
     * In the GUI the selection table is updated and then every button is resynced from it, both on
     * the dispatch thread. Effects of allowNone and exclusivity therefore show on screen.
     */
    private static void setCheckBoxIndex(IInstallerAccess installerAccess, final int index, final boolean check, final String id, final Vector idVector, final Hashtable idPropHash) {
        if (installerAccess.isConsoleInstall()) {
            setCheckBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
        } else {
            if (EventQueue.isDispatchThread()) {
                setCheckBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
                updateCheckBoxGUI(installerAccess, id, idVector, idPropHash);
            } else {
                Runnable r = new Runnable() {
                    public void run() {
                        setCheckBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
                        updateCheckBoxGUI(installerAccess, id, idVector, idPropHash);
                    }
                };
                try {
                    EventQueue.invokeAndWait(r);
                } catch (Exception ie) {
                    DebugLog.println("SIU> WARNING: exception thrown (" + id + ")");
                    Cleanup.printStackTrace(ie, "SIU> ");
                }
            }
        }
    }
    
    /**
     * In the GUI the visible box is selected first, and then the table is set to contain only this
     * index.
     */
    private static void setComboBoxIndex(IInstallerAccess installerAccess, final int index, final boolean check, final String id, final Vector idVector, final Hashtable idPropHash) {
        if (installerAccess.isConsoleInstall()) {
            setComboBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
        } else {
            if (EventQueue.isDispatchThread()) {
                selectGUIComboBox(installerAccess, index, check, id, idVector, idPropHash);
                setComboBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
            } else {
                Runnable r = new Runnable() {
                    public void run() {
                        selectGUIComboBox(installerAccess, index, check, id, idVector, idPropHash);
                        setComboBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
                    }
                };
                try {
                    EventQueue.invokeAndWait(r);
                } catch (Exception ie) {
                    DebugLog.println("SIU> WARNING: exception thrown (" + id + ")");
                    Cleanup.printStackTrace(ie, "SIU> ");
                }
            }
        }
    }
    
    /**
	 * the helper that deals with the checkboxes: takes care of uniqueness and puts
	 * the values in place, again considering exclusiveness as needed
	 */
	static void setCheckBoxIndexDispatch(IInstallerAccess installerAccess, int index, boolean checked, String id, Vector idVector, Hashtable idPropHash) {
		// ",exclusive" and ",allowNone" are compared without null checks; addCheckBox writes both.
		String exclusiveString = (String) idPropHash.get(id + ",exclusive");
		boolean exclusive = exclusiveString.equals("true");
		String allowNoneString = (String) idPropHash.get(id + ",allowNone");
		boolean allowNone = allowNoneString.equals("true");
		Hashtable selectionHash = (Hashtable) idPropHash.get(id + ",selection");
		Vector textVector = (Vector) idPropHash.get(id + ",text");
		SimpleLog.println(new String[] {
				"SIU> setCheckBoxIndexDispatch on id ",
				id,
				", set check? ",
				Boolean.toString(checked)
		});
		if (checked) {
			selectionHash.put(Integer.toString(index), "true");
		} else {
			selectionHash.remove(Integer.toString(index));
		}
        //Check the selections of all boxes
		int numChecked = 0;
		for (int i = 0; i < textVector.size(); i++) {
			String checkedString = (String) selectionHash.get(Integer.toString(i));
			if (checkedString != null && checkedString.equals("true")) {
				numChecked++;
			}
		}
		// Without allowNone, clearing the last checked item is undone. Example: one of three items
		// is checked and gets unchecked; numChecked is 0, so the index is put back and the method
		// returns.
		if (!allowNone && numChecked == 0) {
			selectionHash.put(Integer.toString(index), "true");
			return;
		}
		// Exclusive groups keep only the index just set. Example: checking index 2 while 0 is
		// checked gives numChecked 2, so every other index is removed. Unchecking in an exclusive
		// group never reaches this, because the count cannot exceed 1 after a removal.
		if (exclusive && numChecked > 1) {
			for (int i = 0; i < textVector.size(); i++) {
				if (i == index) {
					SimpleLog.println(new String[] {
							"SIU> check ID ",
							id,
							" index ",
							Integer.toString(index)
					});
					selectionHash.put(Integer.toString(index), "true");
				} else {
					SimpleLog.println(new String[] {
							"SIU> uncheck ID ",
							id,
							" index ",
							Integer.toString(i)
					});
					selectionHash.remove(Integer.toString(i));
				}
			}
		}
	}
    
    /**
     * A combobox keeps exactly one selection key. A call with checked false leaves the table
     * unchanged.
     */
    static void setComboBoxIndexDispatch(IInstallerAccess installerAccess, int index, boolean checked, String id, Vector idVector, Hashtable idPropHash) {
        Hashtable selectionHash = (Hashtable) idPropHash.get(id + ",selection");
        if (checked) {
            selectionHash.clear();
            selectionHash.put(Integer.toString(index), "true");
        }
    }
    
    static void selectGUIComboBox(IInstallerAccess installerAccess, int index, boolean checked, String id, Vector idVector, Hashtable idPropHash) {
        JComboBox cb = (JComboBox) idPropHash.get(id + ",component");
        if (cb != null) {
            if (checked) {
                cb.setSelectedIndex(index);
            }
        }
    }
    
    /**
     * Sets one button's state without touching the selection table. setSelected fires no
     * ActionEvent, so resyncing does not call the element's SimplifiedEventHandler, which is
     * registered as an action listener.
     */
    private static void selectGUICheckBox(IInstallerAccess installerAccess, int index, boolean check, String id, Vector idVector, Hashtable idPropHash) {
        String exclusiveString = (String) idPropHash.get(id + ",exclusive");
        boolean exclusive = exclusiveString.equals("true");
        Vector cbVector = (Vector) idPropHash.get(id + ",component");
        if (cbVector == null || cbVector.isEmpty() || installerAccess.isConsoleInstall()) {
            DebugLog.println("SIU> checkbox " + id + " doesn't exist yet, skip");
            return;
        }
        JRadioButton rb = null;
        JCheckBox cb = null;
        if (index < 0 || index >= cbVector.size()) {
            DebugLog.println("SIU> selectGUICheckBox: index " + index + " out of range, size of cbVector is " + cbVector.size());
            return;
        }
        if (exclusive) {
            rb = (JRadioButton) cbVector.elementAt(index);
            SimpleLog.println(new String[] {
                    "SIU> selectGUICheckbox, radiobox, index ",
                    Integer.toString(index),
                    " check? ",
                    Boolean.toString(check)
            });
            rb.setSelected(check);
        } else {
            cb = (JCheckBox) cbVector.elementAt(index);
            SimpleLog.println(new String[] {
                    "SIU> selectGUICheckbox, checkbox, index ",
                    Integer.toString(index),
                    " check? ",
                    Boolean.toString(check)
            });
            cb.setSelected(check);
        }
    }
    
    /**
     * Reads a button's on-screen state. Returns false in console installs, before the buttons
     * exist, or for an index out of range.
     */
    private static boolean isGUICheckBoxSelected(IInstallerAccess installerAccess, int index, String id, Vector idVector, Hashtable idPropHash) {
        String exclusiveString = (String) idPropHash.get(id + ",exclusive");
        boolean exclusive = exclusiveString.equals("true");
        Vector cbVector = (Vector) idPropHash.get(id + ",component");
        if (cbVector == null || cbVector.size() == 0 || installerAccess.isConsoleInstall()) {
            return false;
        }
        JRadioButton rb = null;
        JCheckBox cb = null;
        if (index < 0 || index >= cbVector.size()) {
            DebugLog.println("SIU> selectCheckBox: index " + index + " out of range, size of cbVector is " + cbVector.size());
            return false;
        }
        if (exclusive) {
            rb = (JRadioButton) cbVector.elementAt(index);
            return rb.isSelected();
        }
        cb = (JCheckBox) cbVector.elementAt(index);
        return cb.isSelected();
    }
	
	/* switches the wait cursor on or off */
	public static void setBusyCursor(IInstallerAccess installerAccess, boolean on, final Vector idVector, final Hashtable idPropHash) {
		// Sets the wait cursor or the default cursor on the installer's top panel. Child
		// components that have no cursor of their own show the panel's cursor.
		if (installerAccess.isConsoleInstall()) {
			return;
		}
		final boolean onRef = on;
		final Cursor onCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		final Cursor offCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		final DMPanel topPanel = installerAccess.getPanel();
		if (EventQueue.isDispatchThread()) {
			topPanel.setCursor(on ? onCursor : offCursor);
			return;
		}
		Runnable r = new Runnable() {
			public void run() {
				topPanel.setCursor(onRef ? onCursor : offCursor);
			}
		};
		try {
			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			DebugLog.println("SIU> WARNING: exception thrown in setBusyCursor: " + e);
		}
	}


	/**
	 * Clear all of the elements of an index type object.
	 *
	 * @param installerAccess The Install assistant
	 * @param id The id of the object
	 * @param idVector A vector for input parameter names
	 * @param idPropHash A hashtable to hold the values of the element
	 * properties
	 */
	public static void clearIndex(final IInstallerAccess installerAccess,
			final String id, Vector idVector, Hashtable idPropHash)
	{
		final String type = (String) idPropHash.get(id + ",type");
		if (type == null)
		{
			DebugLog.println("SIU> clearIndex on non-existant id " + id);
			return;
		}
		if (type.equals("checkbox"))
		{
			Vector texts = (Vector) idPropHash.get(id + ",text");
			Vector comps = (Vector) idPropHash.get(id + ",component");
			Hashtable selection = (Hashtable) idPropHash
			.get(id + ",selection");
			// Once the buttons exist the request is ignored, leaving items and selection as they
			// are.
			if ((comps != null) && (comps.size() > 0))
			{
				DebugLog
				.println("SUI> ignore clearIndex on id "
						+ id
						+ " the elements have already been displayed");
				return;
			}
			texts.clear();
			selection.clear();
		} else if (type.equals("combobox"))
		{
			Vector texts = (Vector) idPropHash.get(id + ",text");
			Hashtable selection = (Hashtable) idPropHash
			.get(id + ",selection");
			// A combobox is always cleared in the table. In a GUI install, a box that already
			// exists is emptied too, on the dispatch thread.
			texts.clear();
			selection.clear();
			if (installerAccess.isConsoleInstall())
			{
				return;
			}
			final JComboBox cb = (JComboBox) idPropHash.get(id + ",component");
			if (cb == null)
			{
				DebugLog.println("SIU> JComboBox is null can't be cleared yet");
				return;
			}
			if (EventQueue.isDispatchThread())
			{
				cb.removeAllItems();
				return;
			}
			Runnable r = new Runnable()
			{
				@Override
				public void run()
				{
					cb.removeAllItems();
				}
			};
			try
			{
				EventQueue.invokeAndWait(r);
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * Remove an element from an object. This will remove either an element from
	 * a checkbox group or a combobox.
	 *
	 * @param installerAccess The Install assistant
	 * @param index The index of the element to remove
	 * @param id The id of the object
	 * @param idVector A vector for input parameter names
	 * @param idPropHash A hashtable to hold the values of the element
	 * properties
	 */
	public static void removeIndex(final IInstallerAccess installerAccess,
			final int index, final String id, Vector idVector, Hashtable idPropHash)
	{
		final String type = (String) idPropHash.get(id + ",type");
		if (type == null)
		{
			DebugLog.println("SIU> removeIndex on non-existant id " + id);
			return;
		}
		if (type.equals("checkbox"))
		{
			Vector texts = (Vector) idPropHash.get(id + ",text");
			Vector comps = (Vector) idPropHash.get(id + ",component");
			Hashtable selection = (Hashtable) idPropHash
			.get(id + ",selection");
			// Checkbox items can only be removed before addElements has built their buttons, the
			// same rule as clearIndex.
			if ((comps != null) && (comps.size() > 0))
			{
				DebugLog.println("SUI> ignore removeIndex on id " + id
						+ " the elements have already been displayed");
				return;
			}
			if ((index < 0) || (index >= texts.size()))
			{
				DebugLog.println("SUI> ignore removeIndex on id " + id
						+ " out of range");
				return;
			}
			texts.removeElementAt(index);
			selection.remove(Integer.toString(index));
		} else if (type.equals("combobox"))
		{
			final Vector texts = (Vector) idPropHash.get(id + ",text");
			Hashtable selection = (Hashtable) idPropHash
			.get(id + ",selection");
			if ((index < 0) || (index >= texts.size()))
			{
				DebugLog.println("SUI> ignore removeIndex on id " + id
						+ " out of range");
				return;
			}
			texts.removeElementAt(index);
			selection.remove(Integer.toString(index));
			// In a GUI install, when the box already exists, the same item is removed from it as
			// well.
			if (installerAccess.isConsoleInstall())
			{
				return;
			}
			final JComboBox cb = (JComboBox) idPropHash.get(id + ",component");
			// The combo box may not have been displayed yet
			if (cb != null)
			{
				cb.removeItemAt(index);
			}
		}
	}

	/**
	 * Set a display property. Name the property and its value.
	 *
	 * @param installerAccess The Install assistant
	 * @param prop Property name
	 * @param val Property value
	 * @param id The id of the object
	 * @param idVector A vector for input parameter names
	 * @param idPropHash A hashtable to hold the values of the element
	 * properties
	 */
	public static void setDisplayProp(IInstallerAccess installerAccess,
			String prop, String val, String id, Vector idVector,
			Hashtable idPropHash)
	{
		// Display properties live under "id,displayProp,name". This class reads notLast, spinner,
		// anchor, bold, focusable, textFieldUpdates, numberType, the four inset lists and the port
		// check settings. Layout properties only take effect if they are set before addElements.
		safePut(idPropHash, id, "displayProp," + prop, val);
	}

	/**
	 * Get the value of a display property.
	 *
	 * @param installerAccess The Install assistant
	 * @param prop Property name
	 * @param id The id of the object
	 * @param idVector A vector for input parameter names
	 * @param idPropHash A hashtable to hold the values of the element
	 * properties
	 */
	public static String getDisplayProp(IInstallerAccess installerAccess,
			String prop, String id, Vector idVector, Hashtable idPropHash)
	{
		// Returns null when the property was never set.
		StringBuffer sBuf = new StringBuffer();
		sBuf.append(id).append(",displayProp,").append(prop);
		return (String) idPropHash.get(sBuf.toString());
	}

	private static void adjustComponent(IInstallerAccess installerAccess,
			Component comp, String id, Vector idVector, Hashtable idPropHash)
	{
		// type is dereferenced without a check, so the id must be registered.
		final String type = (String) idPropHash.get(id + ",type");
		// If the type is a text block, text field, file chooser, checkbox,
		// combo box or button, set its font to the currently defined default
		// font.
		if (type.equals("textblock") || type.equals("textfield")
				|| type.equals("filechooser") || type.equals("checkbox")
				|| type.equals("combobox") || type.equals("button"))
		{
			setDefaultFont(installerAccess, comp);
		}
		// Check for the bold property on components that we can make bold.
		// If it's present then set the text to be bold
		final String bold = (String) idPropHash.get(id + ",displayProp,bold");
		if ((bold != null)
				&& (bold.equals("true"))
				&& (type.equals("textblock") || type.equals("textfield")
						|| type.equals("filechooser") || type.equals("checkbox")
						|| type.equals("combobox") || type.equals("button")))
		{
			final Font font = comp.getFont();
			if (font != null)
			{
				comp.setFont(font.deriveFont(Font.BOLD));
			}
		}
		// Only the whole-element value "true" disables the component here and gives it the panel's
		// background. A list of item indexes such as "0,2" does not match and is left to
		// applyDisabled.
		final String disString = (String) idPropHash.get(id + ",disable");
		if ((disString != null) && (disString.equals("true")))
		{
			comp.setEnabled(false);
			comp.setBackground(installerAccess.getPanel().getBackground());
		}
		// Check for focusable if we're a text block.
		final String focusable = (String) idPropHash.get(id
				+ ",displayProp,focusable");
		if ((focusable != null) && (focusable.equals("true"))
				&& (type.equals("textblock")))
		{
			comp.setFocusable(true);
		}
	}

	// Sets up the grid bag constraints for one part of an object, depending on
	// the object's type, its position and its display properties.
	private static boolean adjustConstraints(IInstallerAccess installerAccess,
			GridBagConstraints gBC, boolean prevNotLast, int count, int maxCount,
			String id, Vector idVector, Hashtable idPropHash)
	{
		// count is the part index within the element and maxCount the number of parts, both passed
		// in by addElements. The return value is the element's notLast flag, which becomes
		// prevNotLast for the next call. A panel, and any type without its own branch, returns
		// false.
		final String type = (String) idPropHash.get(id + ",type");
		final String nL = (String) idPropHash.get(id + ",displayProp,notLast");
		boolean notLast = false;
		boolean lastElement = false;
		// Check whether this is the last element and whether it has a notLast
		// property.
		if (count == maxCount - 1)
		{
			lastElement = true;
		}
		if ((nL != null) && (nL.equals("true")))
		{
			notLast = true;
		}
		// Unless we are the first element, add x.
		if (count == 0)
		{
			// Row example: a notLast text field with a label, followed by a button. The label goes
			// to gridx 0 on a new row, and the field to gridx 1. The button's part 0 then sees
			// prevNotLast true and continues at gridx 2 in the same row.
			if (prevNotLast == false)
			{
				gBC.gridy++;
				gBC.gridx = 0;
			} else
			{
				gBC.gridx++;
			}
		} else
		{
			gBC.gridx++;
		}
		// Use REMAINDER unless notLast is set, then 1.
		if (notLast)
		{
			gBC.gridwidth = 1;
		} else
		{
			gBC.gridwidth = GridBagConstraints.REMAINDER;
		}
		if (type.equals("textblock"))
		{
			// A textblock with no spinner and no separator: it stretches only when it is not
			// notLast. With notLast it keeps its natural width, so the next element fits into the
			// same row.
			if (maxCount == 1)
			{
				// The textblock stands alone.
				Insets in = new Insets(6, 2, 6, 6);
				gBC.insets = adjustInsets(installerAccess, in, id, idVector,
						idPropHash);
				// The textblock is the last element on the screen and its not
				// notLast, adjust its fill and weightx
				if ((notLast == false) && (lastElement == true))
				{
					gBC.fill = GridBagConstraints.HORIZONTAL;
					gBC.weightx = 1.0;
				} else
				{
					gBC.fill = GridBagConstraints.NONE;
					gBC.weightx = 0.0;
				}
				gBC.anchor = GridBagConstraints.NORTHWEST;
				gBC.weighty = 0.0;
				return notLast;
			}
			// See if there's spinning involved...
			boolean hasSpinner = false;
			boolean hasSep = false;
			// maxCount encodes the textblock's extra parts, as set up in addElements: 2 or 4 mean
			// a spinner, 3 or more mean a separator.
			if ((maxCount == 2) || (maxCount == 4))
			{
				hasSpinner = true;
			}
			if (maxCount >= 3)
			{
				hasSep = true;
			}
			// Part 0 of a multi-part textblock is the wrapper panel in the outer grid. It spans
			// the row and stretches horizontally, and its zero insets leave the spacing to the
			// parts inside it.
			if (count == 0)
			{
				// First textblock
				Insets in = new Insets(0, 0, 0, 0);
				gBC.insets = adjustInsets(installerAccess, in, id, idVector, idPropHash);
				gBC.fill = GridBagConstraints.HORIZONTAL;
				gBC.weightx = 1.0;
				gBC.weighty = 0.0;
				gBC.anchor = GridBagConstraints.NORTHWEST;
				if (notLast == false)
				{
					gBC.gridwidth = GridBagConstraints.REMAINDER;
				}
				return notLast;
			} else if ((count == 1) && (hasSpinner == true))
			{
				// Second textblock next to the spinner.
				gBC.gridwidth = 1;
				gBC.gridheight = 1;
				gBC.anchor = GridBagConstraints.NORTHWEST;
				gBC.fill = GridBagConstraints.NONE;
				gBC.weightx = 0.0;
				gBC.weighty = 0.0;
				gBC.insets = new Insets(6, 6, 6, 9);
				return notLast;
			} else if (((count == 1) && (hasSpinner == false))
					|| ((count == 2) && (hasSpinner == true)))
			{
				// Message textblock
				if (lastElement == false)
				{
					gBC.gridwidth = 1;
				}
				gBC.gridheight = 1;
				gBC.anchor = GridBagConstraints.NORTHWEST;
				gBC.fill = GridBagConstraints.NONE;
				gBC.weightx = 0.0;
				gBC.weighty = 0.0;
				gBC.insets = new Insets(6, 12, 6, 3);
				// The last element that isn't notLast fills horizontally
				if ((notLast == false) && (lastElement == true))
				{
					gBC.fill = GridBagConstraints.HORIZONTAL;
					gBC.weightx = 1.0;
				} else
				{
					gBC.fill = GridBagConstraints.NONE;
					gBC.weightx = 0.0;
				}
				return notLast;
			} else if ((hasSep == true) && (hasSpinner == true) && (count == 3)
					|| (hasSep == true) && (hasSpinner == false) && (count == 2))
			{
				// Separator, stretches horizontally
				gBC.fill = GridBagConstraints.HORIZONTAL;
				gBC.anchor = GridBagConstraints.WEST;
				gBC.gridheight = 1;
				gBC.weightx = 1.0;
				gBC.weighty = 0.0;
				gBC.insets = new Insets(0, 0, 0, 6);
				return notLast;
			}
		} else if (type.equals("textfield"))
		{
			// Part 0 of a labelled field is its label. It is right-aligned against the field,
			// using EAST or NORTHEAST for a multi-line field, and left-aligned when it continues a
			// row after a notLast element.
			if ((maxCount == 2) && (count == 0))
			{
				int height = 0;
				try
				{

					height = Integer.parseInt((String) idPropHash.get(id + ",height"));
				} catch (Exception e)
				{
					// A missing or non-numeric height counts as single-line.
					height = 0;
				}
				// Label of a two part text field.
				Insets in = new Insets(3, 4, 3, 1);
				gBC.insets = adjustInsets(installerAccess, in, id, idVector, idPropHash);
				gBC.gridwidth = 1;
				gBC.weightx = 0.0;
				gBC.fill = GridBagConstraints.NONE;
				if (prevNotLast == true)
				{
					if (height != 0)
					{
						gBC.anchor = GridBagConstraints.NORTHWEST;
					} else
					{
						gBC.anchor = GridBagConstraints.WEST;
					}
				} else
				{
					if (height != 0)
					{
						gBC.anchor = GridBagConstraints.NORTHEAST;
					} else
					{
						gBC.anchor = GridBagConstraints.EAST;
					}
				}
				return notLast;
			} else
			{
				// The field itself gets weightx 1 unless it is notLast, so a field that ends its
				// row takes the spare width while fill NONE keeps its own width. addElements may
				// override fill and weights afterwards for stretch sizes.
				gBC.anchor = GridBagConstraints.NORTHWEST;
				gBC.fill = GridBagConstraints.NONE;
				if (notLast)
				{
					gBC.weightx = 0.0;
				} else
				{
					gBC.weightx = 1.0;
				}
				gBC.insets = new Insets(3, 3, 3, 3);
				gBC.insets = adjustInsets(installerAccess, gBC.insets, id, count, idVector, idPropHash);
				return notLast;
			}
		} else if (type.equals("filechooser"))
		{
			// Three parts with a label (label, field, button) and two without (field, button). The
			// field is the only part with fill HORIZONTAL and weightx 1, so it takes the spare
			// width of the row.
			if ((maxCount == 3 && count == 0))
			{
				gBC.insets = adjustInsets(installerAccess, new Insets(3, 4, 3, 1), id, idVector,
						idPropHash);
				gBC.gridwidth = 1;
				gBC.weightx = 0.0;
				gBC.fill = GridBagConstraints.NONE;
				if (prevNotLast == true)
				{
					gBC.anchor = GridBagConstraints.WEST;
				} else
				{
					gBC.anchor = GridBagConstraints.EAST;
				}
				gBC.weighty = 0.0;
				return notLast;
			} else
			if (((maxCount == 3) && (count == 1)) || ((maxCount == 2) && (count == 0)))
			{
				gBC.gridwidth = 1;
				if (prevNotLast == true)
				{
					gBC.anchor = GridBagConstraints.WEST;
				} else
				{
					gBC.anchor = GridBagConstraints.EAST;
				}
				gBC.fill = GridBagConstraints.HORIZONTAL;
				gBC.weightx = 1.0;
				gBC.insets = new Insets(3, 3, 3, 3);
				gBC.insets = adjustInsets(installerAccess, gBC.insets, id, count, idVector, idPropHash);
				return notLast;
			} else
			{
				gBC.anchor = GridBagConstraints.NORTHWEST;
				gBC.fill = GridBagConstraints.NONE;
				gBC.weightx = 0.0;
				gBC.insets = new Insets(3, 3, 3, 3);
				gBC.insets = adjustInsets(installerAccess, gBC.insets, id, count, idVector, idPropHash);
				return notLast;
			}
		} else if (type.equals("separator"))
		{
			gBC.anchor = GridBagConstraints.WEST;
			gBC.fill = GridBagConstraints.HORIZONTAL;
			gBC.weightx = 1.0;
			if ((notLast == false) && (prevNotLast == false))
			{
				// Put a bit of gap so that the text isn't butting into the line
				gBC.insets = new Insets(6, 6, 6, 6);
			} else
			{
				gBC.insets = new Insets(0, 0, 0, 6);
			}
			gBC.insets = adjustInsets(installerAccess, gBC.insets, id, 0, idVector, idPropHash);
			return notLast;
		} else if (type.equals("checkbox"))
		{
			// Check for vertical
			String vertical = (String) idPropHash.get(id + ",vertical");
			boolean vert = false;
			if ((vertical != null) && (vertical.equals("true")))
			{
				vert = true;
			}
			String labelText = (String) idPropHash.get(id + ",label");
			boolean hasLabel = false;
			if ((labelText != null) && (labelText.equals("") == false))
			{
				hasLabel = true;
			}
			boolean theLabel = false;
			boolean thePanel = false;
			boolean aCheckbox = false;
			if ((hasLabel == true)
					&& ((vert == true && count == 0) || (vert == false && count == 1)))
			{
				theLabel = true;
			}
			if ((vert == false && count == 0))
			{
				thePanel = true;
			}
			if (theLabel == false && thePanel == false)
			{
				aCheckbox = true;
			}
			if (theLabel)
			{
				Insets in = new Insets(3, 4, 3, 1);
				gBC.insets = adjustInsets(installerAccess, in, id, count, idVector, idPropHash);
				gBC.gridwidth = 1;
				gBC.weightx = 0.0;
				if (prevNotLast == true)
				{
					gBC.anchor = GridBagConstraints.WEST;
				} else
				{
					gBC.anchor = GridBagConstraints.EAST;
				}
				gBC.fill = GridBagConstraints.NONE;
				return notLast;
			} else if (thePanel)
			{
				Insets in = new Insets(0, 0, 0, 0);
				gBC.anchor = GridBagConstraints.WEST;
				if (notLast == true)
				{
					gBC.fill = GridBagConstraints.NONE;
					gBC.weightx = 0.0;
				} else
				{
					gBC.fill = GridBagConstraints.HORIZONTAL;
					gBC.weightx = 1.0;
				}
				gBC.insets = adjustInsets(installerAccess, in, id, count, idVector, idPropHash);
				return notLast;
			} else
			{
				// Vertical items after the first move down one row and back to column startx. With
				// a label, they therefore line up in column 1 under the first item, which shares
				// the label's row.
				if (vert)
				{
					// rejiggering for vertical components
					int startx = 0;
					// First are we using a label or not?
					if (hasLabel)
					{
						startx = 1;
					}
					// When we get greater than zero start going down
					if (((hasLabel == true) && (count >= 2))
							|| ((hasLabel == false) && (count >= 1)))
					{
						gBC.gridy++;
						gBC.gridx = startx;
					}
					gBC.gridwidth = GridBagConstraints.REMAINDER;
					gBC.anchor = GridBagConstraints.NORTHWEST;
					gBC.fill = GridBagConstraints.HORIZONTAL;
					gBC.weightx = 1.0;
					gBC.weighty = 0.0;
					gBC.insets = new Insets(1, 1, 1, 1);
					gBC.insets = adjustInsets(installerAccess, gBC.insets, id, count, idVector,
							idPropHash);
					return notLast;
				} else
				{
					Insets in = new Insets(1, 1, 1, 1);
					gBC.anchor = GridBagConstraints.NORTHWEST;
					// Horizontal items: only the last part stretches to take the rest of the row,
					// and only if the element is not notLast.
					if (notLast == false && count == maxCount - 1)
					{
						gBC.fill = GridBagConstraints.HORIZONTAL;
						gBC.weightx = 1.0;
					} else
					{
						gBC.fill = GridBagConstraints.NONE;
						gBC.weightx = 0.0;
					}
					gBC.weighty = 0.0;
					gBC.insets = adjustInsets(installerAccess, in, id, count, idVector, idPropHash);
					return notLast;
				}
			}
		} else if (type.equals("combobox"))
		{
			// maxCount 2 with count 0 is the label, placed like a text field's label. The box
			// itself never stretches.
			if ((maxCount == 2) && (count == 0))
			{
				Insets in = new Insets(3, 4, 3, 1);
				gBC.insets = adjustInsets(installerAccess, in, id, idVector, idPropHash);
				gBC.gridwidth = 1;
				if (prevNotLast == true)
				{
					gBC.anchor = GridBagConstraints.WEST;
				} else
				{
					gBC.anchor = GridBagConstraints.EAST;
				}
				gBC.fill = GridBagConstraints.NONE;
				gBC.weightx = 0.0;
				return notLast;
			} else
			{
				gBC.anchor = GridBagConstraints.WEST;
				gBC.fill = GridBagConstraints.NONE;
				gBC.weightx = 0.0;
				gBC.weighty = 0.0;
				gBC.insets = new Insets(3, 3, 3, 3);
				gBC.insets = adjustInsets(installerAccess, gBC.insets, id, count, idVector, idPropHash);
				return notLast;
			}
		} else if (type.equals("panel"))
		{
			// Default grid bag constraints!
			gBC.gridwidth = GridBagConstraints.REMAINDER;
			gBC.gridheight = 1;
			gBC.anchor = GridBagConstraints.NORTHWEST;
			gBC.fill = GridBagConstraints.HORIZONTAL;
			gBC.weightx = 1.0;
			gBC.weighty = 0.0;
			gBC.insets = new Insets(0, 4, 0, 4);
		}
		// The panel branch does not return, so panels reach this test and then return false. That
		// resets prevNotLast, and the element after a panel starts a new row.
		if (type.equals("button"))
		{
			Insets in = new Insets(6, 2, 6, 6);
			gBC.insets = adjustInsets(installerAccess, in, id, idVector, idPropHash);
			gBC.gridwidth = 1;
			gBC.gridheight = 1;
			gBC.anchor = GridBagConstraints.WEST;
			gBC.fill = GridBagConstraints.NONE;
			gBC.weightx = 0.0;
			gBC.weighty = 0.0;
			// Check for an alternative anchor.
			gBC.anchor = adjustAnchor(installerAccess, gBC.anchor, id, idVector, idPropHash);
			// If the anchor was set and notLast is not set, set weightx 1.0
			final String anchorProp = (String) idPropHash.get(id + ",displayProp,anchor");
			if ((anchorProp != null) && (notLast == false))
			{
				SimpleLog
				.println("SIU> anchor set for button, give it extra space");
				gBC.weightx = 1.0;
				gBC.gridwidth = GridBagConstraints.REMAINDER;
			}
			return notLast;
		}
		return false;
	}

	/**
	 * Uses entry 0 of each inset list.
	 */
	private static Insets adjustInsets(IInstallerAccess installerAccess,
			Insets defaultInsets, String id, Vector idVector, Hashtable idPropHash)
	{
		return adjustInsets(installerAccess, defaultInsets, id, 0, idVector, idPropHash);
	}

	private static Insets adjustInsets(IInstallerAccess installerAccess,
			Insets defaultInsets, String id, int compCount, Vector idVector,
			Hashtable idPropHash)
	{
		// Each inset display property (insetTop, insetLeft, insetBottom, insetRight) is a comma
		// list with one value per part. Entry compCount overrides that side; a missing or
		// unparsable entry keeps the default. Example: insetLeft "10,0" over default insets
		// (3,3,3,3) gives left 10 for part 0 and left 0 for part 1, while part 2 keeps 3. When
		// nothing matches, the default Insets object itself is returned.
		int[] newInsets =
		{ -1, -1, -1, -1 };
		String[] propNames =
		{ "insetTop", "insetLeft", "insetBottom", "insetRight" };
		boolean somethingSet = false;
		for (int i = 0; i < newInsets.length; i++)
		{
			try
			{
				String propVal = (String) idPropHash.get(id + ",displayProp,"
						+ propNames[i]);
				if (propVal != null)
				{
					String[] insetStrings = scalarToArray(
							installerAccess,
							(String) idPropHash.get(id + ",displayProp,"
									+ propNames[i]));
					if ((compCount >= 0) && (compCount < insetStrings.length))
					{
						// An explicit -1 in a list acts like a missing entry, because -1 marks a
						// side as unset.
						newInsets[i] = Integer.parseInt(insetStrings[compCount]);
						somethingSet = true;
					}
				}
			} catch (Exception e)
			{
				DebugLog.println("SIU> Exception trying to parse inset value "
						+ idPropHash.get(id + ",displayProp," + propNames[i])
						+ " for id " + id + " exception: " + e.getMessage());
			}
		}
		if (!somethingSet)
		{
			return defaultInsets;
		} else
		{
			String type = (String) idPropHash.get(id + ",type");
			if (("button".equals(type)) && (newInsets[1] > 400))
			{
				SimpleLog.println(new String[]
				{ "SIU> left inset on button ", id, " is ",
						Integer.toString(newInsets[1]),
						" reduce it down to 400 to prevent button text",
						" from being cut off" });
				newInsets[1] = 400;
			}
			Insets retInsets = new Insets(
					newInsets[0] == -1 ? defaultInsets.top : newInsets[0],
							newInsets[1] == -1 ? defaultInsets.left
									: newInsets[1],
									newInsets[2] == -1 ? defaultInsets.bottom
											: newInsets[2],
											newInsets[3] == -1 ? defaultInsets.right
													: newInsets[3]);
			return retInsets;
		}
	}

	/**
	 * Sets the enabled state of a component. The index can be -1 if the
	 * component is not a checkbox.
	 *
	 * @param installerAccess The Install assistant
	 * @param index The index for a checkbox ID. -1 for anything else
	 * @param enable Boolean defining the new enabled state
	 * @param id Component ID
	 * @param idVector Vector containing all of the different IDs
	 * @param idPropHash Hashtable containing all of the ID property defs.
	 */
	public static void setEnabled(final IInstallerAccess installerAccess,
			final int index, final boolean enable, final String id,
			final Vector idVector, final Hashtable idPropHash)
	{
		// Console installs only update the stored flag. GUI installs also apply it to the
		// components, on the dispatch thread.
		if (installerAccess.isConsoleInstall() || EventQueue.isDispatchThread())
		{
			setEnabledDispatch(installerAccess, index, enable, id, idVector, idPropHash);
			return;
		}
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				setEnabledDispatch(installerAccess, index, enable, id, idVector, idPropHash);
			}
		};
		try
		{
			EventQueue.invokeAndWait(r);
		} catch (Exception ie)
		{
			DebugLog
			.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils setEnabled ("
					+ id + ")");
			Cleanup.printStackTrace(ie, "SIU> ");
		}
	}

	/**
	 * Adds a message, appending or prepending it to the batched messages.
	 * Non-interactive installs only log plain messages.
	 *
	 * @param installerAccess The Install assistant
	 * @param append if true, append the message, if not then prepend it
	 * @param msgType Message type
	 * @param yesNo if true, the dialog is a yesNo, if false, this is a simple
	 * message
	 * @param yesNoYesFocus if true, the Yes button will be focused
	 * @param yesNoYesPanelReturn If true, panel candidate causing the dialog
	 * will return yes when yesNo is true otherwise it will return no
	 * @param bundleKey Key of the message in the bundle
	 * @param bundleArgs Array of strings that are substitution values for the
	 * bundleKey
	 */
	public static void simAddMessage(IInstallerAccess installerAccess,
			boolean append, int msgType, boolean yesNo, boolean yesNoYesFocus,
			boolean yesNoYesPanelReturn, String bundleKey, String[] bundleArgs)
	{
		String message = resolveString(installerAccess, bundleKey, bundleArgs);
		if (yesNo)
		{
			SimpleLog
			.println(new String[]
							{ "SIU> simAddMessage, yesNo? ", Boolean.toString(yesNo),
							" append? ", Boolean.toString(append), " msg: ",
							message });
		} else
		{
			SimpleLog.println(new String[]
			                              { "SIU> simYesNoMessage, yesNo? ",
							Boolean.toString(yesNo), " append? ", Boolean.toString(append),
							" yesFocus? ", Boolean.toString(yesNoYesFocus),
							" yesPanelReturn? ",
							Boolean.toString(yesNoYesPanelReturn), " msg: ", message });
		}
		// If interactive install is false and yesNo is false and the message
		// type isn't ERROR_MESSAGE then just log the message and return
		if ((installerAccess.isInteractiveInstall() == false) && (yesNo == false)
				&& (msgType != JOptionPane.ERROR_MESSAGE))
		{
			switch (msgType)
			{
			case JOptionPane.PLAIN_MESSAGE:
			case JOptionPane.INFORMATION_MESSAGE:
			case JOptionPane.QUESTION_MESSAGE:
				DebugLog.debug(14, message);
				break;
			case JOptionPane.WARNING_MESSAGE:
				DebugLog.debug(13, message);
				break;
			default:
				break;
			}
			return;
		}
		// A plain message gets its dialogKeys prefix, so a warning becomes "WARNING_MESSAGE,text".
		// checkMsgsAndPorts strips the prefix again when it shows the batch.
		if (yesNo == false)
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(dialogTypeToString(msgType));
			sb.append(",");
			sb.append(message);
			message = sb.toString();
		}
		List addList;
		if (append)
		{
			if (yesNo)
			{
				if (appendYesNoMsgsList == null)
				{
					appendYesNoMsgsList = new ArrayList();
				}
				addList = appendYesNoMsgsList;
			} else
			{
				if (appendMsgsList == null)
				{
					appendMsgsList = new ArrayList();
				}
				addList = appendMsgsList;
			}
		} else
		{
			if (yesNo)
			{
				if (prependYesNoMsgsList == null)
				{
					prependYesNoMsgsList = new ArrayList();
				}
				addList = prependYesNoMsgsList;
			} else
			{
				if (prependMsgsList == null)
				{
					prependMsgsList = new ArrayList();
				}
				addList = prependMsgsList;
			}
		}
		if (yesNo)
		{
			// The focus and panel-return flags are recorded only when the message was new to the
			// list. They are keyed by the exact text, so queuing the same text again keeps the
			// first flags.
			if (addUnique(addList, message))
			{
				setDialogBoolProperty(message, dialogTypeToString(-1),
						"yesFocus", yesNoYesFocus);
				setDialogBoolProperty(message, dialogTypeToString(-1),
						"yesPanelReturn", yesNoYesPanelReturn);
			}
		} else
		{
			addUnique(addList, message);
		}
	}


    /**
     * Starts or stops the spinner of every textblock. A ProgressUpdater is created per textblock
     * on first use, bound to its text component, and cached under ",progressUpdater", so a later
     * stop reaches the same updater that was started.
     */
    public static void simControlSpinners(IInstallerAccess installerAccess, boolean start, Vector idVector, Hashtable idPropHash) {
        if (installerAccess.isConsoleInstall()) {
            return;
        }
        List<DMButton> spinList = getSpinnerList(installerAccess, idVector, idPropHash);
        for (Iterator<DMButton> it = spinList.iterator(); it.hasNext(); ) {
            DMButton spinButton = it.next();
            // The id is recovered by searching idPropHash for the entry whose value is this very
            // button. The part of its key before the first comma is taken as the id.
            String id = componentToID(installerAccess, spinButton, idVector, idPropHash);
            if (id == null) {
                SimpleLog.println("SIU> warning: spinButton without an ID?");
                continue;
            }
            ProgressUpdater pu = (ProgressUpdater)idPropHash.get(id + ",progressUpdater");
            if (pu == null) {
                pu = new ProgressUpdater();
                Component label = (Component)idPropHash.get(id + ",component");
                if (label == null) {
                    SimpleLog.println("SIU> labelComponent is NULL?");
                } else if (label instanceof JLabel) {
                    pu.initUI(installerAccess, (JLabel)label);
                } else {
                    pu.initUI(installerAccess, (DMLabel)label);
                }
                safePut(idPropHash, id, "progressUpdater", pu);
            }
            if (start) {
                pu.startCycle(true);
                continue;
            }
            pu.stopCycle(true);
        }
    }

    /**
     * Stores the new label first, then updates what is shown. Textblocks get ",text" and their
     * text component, and buttons get ",label" and the button. Input elements get ",label" and
     * their separate label component, if addElements made one. An unresolvable key sets the label
     * to "".
     */
    public static void setLabelText(IInstallerAccess installerAccess, String labelBundleKey, final String[] labelBundleArgs, final String id, final Vector idVector, final Hashtable idPropHash) {
        String labelString;
        String type = (String)idPropHash.get(id + ",type");
        if (type == null) {
            return;
        }
        String resolvedString = resolveString(installerAccess, labelBundleKey, labelBundleArgs);
        if (resolvedString == null) {
            labelString = "";
        } else {
            labelString = resolvedString;
        }
        final String labelStringCopy = labelString;
        if (type.equals("textblock")) {
            safePut(idPropHash, id, "text", labelString);
        }
        if (type.equals("textfield") || type.equals("filechooser") || type.equals("checkbox") || type.equals("combobox") || type.equals("button")) {
            safePut(idPropHash, id, "label", labelString);
        }
        if (installerAccess.isConsoleInstall()) {
            return;
        }
        if (EventQueue.isDispatchThread()) {
            setLabelTextDispatch(installerAccess, labelStringCopy, id, idVector, idPropHash);
            return;
        }
        Runnable r = new Runnable() {
                @Override
                public void run() {
                    SimplifiedInstallerUtils.setLabelTextDispatch(installerAccess, labelStringCopy, id, idVector, idPropHash);
                }
            };
        try {
            EventQueue.invokeAndWait(r);
        } catch (Exception ie) {
            DebugLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils setLabelText (" + id + ")");
            Cleanup.printStackTrace(ie, "SIU> ");
        }
    }

    /**
     * An input element built without a label has no ",labelComponent". A label set later therefore
     * shows only in console prompts.
     */
    private static void setLabelTextDispatch(IInstallerAccess installerAccess, String labelString, String id, Vector idVector, Hashtable idPropHash) {
        String type = (String)idPropHash.get(id + ",type");
        if (type.equals("textblock") || type.equals("button")) {
            Object textblock = idPropHash.get(id + ",component");
            genericSetText(textblock, labelString);
            return;
        }
        if (type.equals("textfield") || type.equals("filechooser") || type.equals("checkbox") || type.equals("combobox")) {
            JLabel label = (JLabel)idPropHash.get(id + ",labelComponent");
            if (label == null) {
                return;
            }
            label.setText(labelString);
        }
    }

    /**
     * Records the flag with setDisabled, then re-applies the whole element's state with
     * applyDisabled. For a checkbox, index -1 enables or disables all items at once.
     */
    private static void setEnabledDispatch(IInstallerAccess installerAccess, int index, boolean enable, String id, Vector idVector, Hashtable idPropHash) {
        String type = (String)idPropHash.get(id + ",type");
        if (type == null) {
            DebugLog.println("SIU> id " + id + " doesn't exist, ignoring");
            return;
        }
        setDisabled(installerAccess, index, enable, id, idVector, idPropHash);
        if (installerAccess.isConsoleInstall()) {
            return;
        }
        applyDisabled(installerAccess, id, idVector, idPropHash);
    }

    /**
     * Maps the fill and anchor codes to short names; a value without its own case becomes "????".
     */
    private static void debugConstraints(String key, GridBagConstraints gBC) {
        String fill = null;
        switch (gBC.fill) {
            case GridBagConstraints.HORIZONTAL:
                fill = "HORIZ";
                break;
            case GridBagConstraints.NONE:
                fill = "NONE";
                break;
            case GridBagConstraints.VERTICAL:
                fill = "VERT";
                break;
            case GridBagConstraints.BOTH:
                fill = "BOTH";
                break;
            default:
                fill = "????";
                break;
        }
        String anchor = null;
        switch (gBC.anchor) {
            case GridBagConstraints.WEST:
                anchor = "WEST";
                break;
            case GridBagConstraints.EAST:
                anchor = "EAST";
                break;
            case GridBagConstraints.NORTHWEST:
                anchor = "NORTHWEST";
                break;
            default:
                anchor = "????";
                break;
        }
    }

    /**
     * Returns null for a missing Vector or an index past its end, which callers treat as "no
     * description".
     */
    private static String getDescription(Vector descriptions, int index) {
        if (descriptions == null) {
            return null;
        }
        if (index >= descriptions.size()) {
            return null;
        }
        return (String)descriptions.elementAt(index);
    }

    /**
     * Any value other than null or "false" counts as a separator.
     */
    private static boolean hasSep(Hashtable idPropHash, String id) {
        String separator = (String)idPropHash.get(id + ",separator");
        if (separator == null || separator.equals("false")) {
            return false;
        }
        return true;
    }

    /**
     * A null text is ignored rather than clearing the component. Types not listed here are left
     * unchanged.
     */
    private static void genericSetText(Object textObject, String textString) {
        if (textObject == null || textString == null) {
            return;
        }
        if (textObject instanceof DMLabel) {
            ((DMLabel)textObject).setText(textString);
            return;
        }
        if (textObject instanceof JLabel) {
            ((JLabel)textObject).setText(textString);
            return;
        }
        if (textObject instanceof JTextArea) {
            ((JTextArea)textObject).setText(textString);
            return;
        }
        if (textObject instanceof DMButton) {
            ((DMButton)textObject).setText(textString);
            return;
        }
    }

    /**
     * Returns null for a null object or for any type not listed.
     */
    private static String genericGetText(Object textObject) {
        if (textObject instanceof DMLabel) {
            return ((DMLabel)textObject).getText();
        }
        if (textObject instanceof JLabel) {
            return ((JLabel)textObject).getText();
        }
        if (textObject instanceof JTextArea) {
            return ((JTextArea)textObject).getText();
        }
        if (textObject instanceof DMButton) {
            return ((DMButton)textObject).getText();
        }
        return null;
    }

    /**
     * Two modes. A non-negative panelNum is returned if that panel id has a ",type" entry, and -1
     * otherwise. A negative panelNum returns the number of ids that start with PANEL_PREFIX, which
     * addPanel uses as the next panel number.
     */
    private static int findPanel(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, int panelNum) {
        if (panelNum > -1) {
            String panelExists = (String)idPropHash.get(PANEL_PREFIX + Integer.toString(panelNum) + ",type");
            if (panelExists == null) {
                return -1;
            }
            return panelNum;
        }
        int panelCount = 0;
        for (Enumeration e = idVector.elements(); e.hasMoreElements(); ) {
            String id = (String)e.nextElement();
            if (id.startsWith(PANEL_PREFIX)) {
                panelCount++;
            }
        }
        return panelCount;
    }

    /**
     * Panels are taken in idVector order, so the weight left out is that of the panel listed last.
     * Every ",weighty" value must parse as a double.
     */
    private static double totalPanelWeight(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash) {
        double totalWeighty = 0.0D;
        double lastWeighty = 0.0D;
        for (Enumeration e = idVector.elements(); e.hasMoreElements(); ) {
            String id = (String)e.nextElement();
            if (id.startsWith(PANEL_PREFIX)) {
                double weighty = Double.parseDouble((String)idPropHash.get(id + ",weighty"));
                totalWeighty += weighty;
                lastWeighty = weighty;
            }
        }
        // the last panel's weight is not counted
        totalWeighty -= lastWeighty;
        return totalWeighty;
    }

    private static String[] scalarToArray(IInstallerAccess installerAccess, String scalar) {
        if (scalar == null) {
            return null;
        }
        if (scalar.equals("")) {
            return new String[] {""};
        }
        // Examples: "a,,b" gives {"a", "", "b"}, and "v," gives {"v", ""}. The second case is how
        // an empty text, stored as version plus comma, is read back.
        String[] returnVal = scalar.split(",");
        // split drops trailing empty entries, so keep one for a trailing comma
        if (scalar.endsWith(",")) {
            String[] newReturnVal = new String[returnVal.length + 1];
            for (int i = 0; i < returnVal.length; i++) {
                newReturnVal[i] = returnVal[i];
            }
            newReturnVal[returnVal.length] = "";
            returnVal = newReturnVal;
        }
        return returnVal;
    }

    /**
     * Copies the ",selection" table onto every button, checking only values equal to "true".
     * Before the buttons exist nothing changes, because selectGUICheckBox returns early.
     */
    private static void updateCheckBoxGUI(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
        Hashtable selectionHash = (Hashtable)idPropHash.get(id + ",selection");
        Vector textVector = (Vector)idPropHash.get(id + ",text");
        if (selectionHash == null || textVector == null || installerAccess.isConsoleInstall()) {
            DebugLog.println("SIU> checkbox " + id + " doesn't exist yet, skip");
            return;
        }
        for (int i = 0; i < textVector.size(); i++) {
            String checked = (String)selectionHash.get(Integer.toString(i));
            boolean isChecked = false;
            if (checked != null && checked.equals("true")) {
                isChecked = true;
            }
            selectGUICheckBox(installerAccess, i, isChecked, id, idVector, idPropHash);
        }
    }

    /**
     * Builds the key prefix for non-silent modes. It starts with "simplifiedAPIData", or
     * "simplifiedDisabledAPIData" for disabled state, then adds the current panel class name when
     * the panel manager supplies one. Outside the universal and persistent modes the install
     * directory follows. The same id on different panels, or in different install directories,
     * therefore uses different keys. Silent mode uses bare ids.
     */
    private static String calculatePrefixKey(IInstallerAccess installerAccess, int mode, boolean disable) {
        if (mode == SILENT_VALUES_TYPE) {
            return null;
        }
        String panelClass = null;
        InstallerPanelManager iPM = null;
        InstallerPanelStore iPS = null;
        try {
            iPM = installerAccess.getInstallerPanelManager();
        } catch (IllegalAccessException iae) {
            DebugLog.println("SIU> illegal access trying to get installer panel manager!");
        }
        if (iPM != null)
            iPS = iPM.currentInstallerPanelStore();
        StringBuilder keySB = new StringBuilder();
        if (disable) {
            keySB.append("simplifiedDisabledAPIData");
        } else {
            keySB.append("simplifiedAPIData");
        }
        if (iPS != null)
            keySB.append(",").append(iPS.className);
        if (mode != UNIVERSAL_VALUES_TYPE && mode != PERSISTENT_VALUES_TYPE) {
            keySB.append(",").append(installerAccess.getInstallDir());
            return keySB.toString();
        }
        return keySB.toString();
    }

    /**
     * Returns the text component when the panel's contents, up to the next panel id or the end of
     * idVector, are exactly one textblock without a separator. Any other element, or no element at
     * all, gives null. Example: panel, textblock, panel returns the textblock; panel, textblock,
     * button returns null.
     */
    private static Component scrollOnlyTextblock(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, String panelId) {
        boolean hitPanel = false;
        boolean hitTextblock = false;
        String tbId = null;
        for (Enumeration e = idVector.elements(); e.hasMoreElements(); ) {
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get(id + ",type");
            if (hitTextblock) {
                if (type.equals("panel"))
                    return (Component)idPropHash.get(tbId + ",component");
                return null;
            }
            if (hitPanel) {
                if (!type.equals("textblock"))
                    return null;
                tbId = id;
                String sep = (String)idPropHash.get(id + ",separator");
                if (sep != null && sep.equals("true"))
                    return null;
                hitTextblock = true;
            }
            if (id.equals(panelId))
                hitPanel = true;
        }
        if (hitPanel && hitTextblock)
            return (Component)idPropHash.get(tbId + ",component");
        return null;
    }

    /**
     * When the component is shown, its preferred width is reduced by 20 pixels if it is wider than
     * 20, and the component is revalidated. The other callbacks do nothing.
     */
    private static class TextblockComponentListener implements ComponentListener {
        public void componentHidden(ComponentEvent e) {}

        public TextblockComponentListener() {
        }

        public void componentMoved(ComponentEvent e) {}

        public void componentResized(ComponentEvent e) {}

        public void componentShown(ComponentEvent e) {
            Dimension prefSize = e.getComponent().getPreferredSize();
            if (prefSize.getWidth() > 20.0D)
                prefSize.setSize(prefSize.getWidth() - 20.0D, prefSize.getHeight());
            e.getComponent().setPreferredSize(prefSize);
            e.getComponent().validate();
        }
    }

    /**
     * A null value removes the key, because Hashtable rejects null values. This lets callers clear
     * entries such as ",disable" by passing null.
     */
    private static void safePut(Hashtable idPropHash, String id, String key, Object value) {
        if (value == null) {
            idPropHash.remove(id + "," + key);
            return;
        }
        idPropHash.put(id + "," + key, value);
    }

    /**
     * The font changes only when the installer reports the named feature; otherwise components
     * keep the look-and-feel font.
     */
    private static void setDefaultFont(IInstallerAccess installerAccess, Component comp) {
        if (installerAccess.isFeatureEnabled("getSAGProductCode")) {
            Font defaultFont = InstallerDefaultResources.getDefaultFont();
            comp.setFont(defaultFont);
        }
    }

    /**
     * One round of the console checkbox prompt. With several items, each is listed with its number
     * and the user answers with a number to toggle it. A single item prints its line and offers a
     * toggle choice instead. Every round also offers the continue choice. Toggling goes through
     * setCheckBoxIndexDispatch, so allowNone and exclusivity apply, and disabled items are
     * reported instead of toggled. Returns true only after continue, once the listeners accept it.
     */
    private static boolean consoleElementsCheckbox(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, String id) {
        Vector boxVector = (Vector)idPropHash.get(id + ",text");
        if (boxVector.size() == 0)
            return true;
        String response = null;
        String nextString = resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxContinueChar", null);
        String toggleString = resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxToggleChar", null);
        Vector stringsVector = new Vector();
        Vector charVector = new Vector();
        Vector descriptionVector = (Vector)idPropHash.get(id + ",description");
        Hashtable selectionHash = (Hashtable)idPropHash.get(id + ",selection");
        int count = 0;
        String lastString = null;
        boolean lastSelected = false;
        // consoleElements skips elements whose ",disable" is "true", so a value reaching this
        // point is read as a comma list of disabled item indexes.
        String cbProp = (String)idPropHash.get(id + ",disable");
        Vector cbDisabledVec = new Vector();
        if (cbProp != null)
            cbDisabledVec = DistManUtils.arrayToVector(scalarToArray(installerAccess, cbProp));
        for (Enumeration boxElements = boxVector.elements(); boxElements.hasMoreElements(); ) {
            String boxString = (String)boxElements.nextElement();
            String hashString = Integer.toString(count);
            String selected = (String)selectionHash.get(hashString);
            // An empty description is treated as none and selects the entry format without a
            // description.
            String description = getDescription(descriptionVector, count);
            if (description != null && description.equals(""))
                description = null;
            String key = null;
            String line = null;
            if (selected != null && selected.equals("true")) {
                lastSelected = true;
                if (description == null) {
                    key = "SimplifiedInstaller.checkBoxConsoleEntryChecked";
                } else {
                    key = "SimplifiedInstaller.checkBoxConsoleEntryCheckedDescr";
                }
            } else {
                lastSelected = false;
                if (description == null) {
                    key = "SimplifiedInstaller.checkBoxConsoleEntryUnchecked";
                } else {
                    key = "SimplifiedInstaller.checkBoxConsoleEntryUncheckedDescr";
                }
            }
            if (cbDisabledVec.contains(Integer.toString(count)))
                key = key + "Disabled";
            if (description == null) {
                line = resolveSimplifiedString(installerAccess, key, new String[] { boxString });
            } else {
                line = resolveSimplifiedString(installerAccess, key, new String[] { boxString, description });
            }
            if (boxVector.size() > 1) {
                stringsVector.add(line);
                charVector.add(Integer.toString(count + 1));
            }
            lastString = line;
            count++;
        }
        if (boxVector.size() == 1) {
            stringsVector.add(resolveSimplifiedString(installerAccess, lastSelected ? "SimplifiedInstaller.checkBoxToggleString2" : "SimplifiedInstaller.checkBoxToggleString1", null));
            charVector.add(toggleString);
        }
        stringsVector.add(resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxContinueString", null));
        charVector.add(nextString);
        System.out.println("");
        String labelText = (String)idPropHash.get(id + ",label");
        if (labelText != null && labelText.equals(""))
            labelText = null;
        if (boxVector.size() == 1 && labelText != null) {
            System.out.println(labelText);
            System.out.println("");
            labelText = null;
        }
        if (boxVector.size() == 1)
            System.out.println(lastString);
        // The continue character is passed as the default answer, so accepting the default ends
        // the prompt.
        response = Console.ListQuery(labelText, resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxPrompt", null), resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxContinueChar", null), charVector, stringsVector, true);
        if (!response.equalsIgnoreCase(nextString)) {
            int selection = 0;
            // The toggle answer selects index 0, which serves the single-item case. Any other
            // answer is read as a 1-based item number, so "3" toggles index 2.
            if (!response.equalsIgnoreCase(toggleString))
                selection = Integer.parseInt(response) - 1;
            String selected = (String)selectionHash.get(Integer.toString(selection));
            boolean checked = true;
            if (selected != null && selected.equals("true"))
                checked = false;
            if (cbDisabledVec.contains(Integer.toString(selection))) {
                System.out.println("");
                System.out.println(resolveSimplifiedString(installerAccess, "SimplifiedInstaller.checkBoxDisabledMessage", new String[] { response }));
                System.out.println("");
            } else {
                setCheckBoxIndexDispatch(installerAccess, selection, checked, id, idVector, idPropHash);
            }
        }
        boolean done;
        if (response.equalsIgnoreCase(nextString)) {
            done = true;
        } else {
            done = false;
        }
        // Listeners are called with done false after each toggle and with done true on continue. A
        // false return keeps the prompt going.
        if (!activateSimplifiedAction(installerAccess, id, idVector, idPropHash, listenerHash, done))
            done = false;
        return done;
    }

    /**
     * A case-insensitive lookup in anchorStrings; for example "SouthEast" becomes
     * GridBagConstraints.SOUTHEAST. An unknown name, or no property, keeps the default anchor.
     */
    private static int adjustAnchor(IInstallerAccess installerAccess, int defaultAnchor, String id, Vector idVector, Hashtable idPropHash) {
        String anchorProp = (String)idPropHash.get(id + ",displayProp,anchor");
        if (anchorProp == null)
            return defaultAnchor;
        anchorProp = anchorProp.toLowerCase();
        for (int i = 0; i < anchorStrings.length; i++) {
            if (anchorStrings[i].equals(anchorProp))
                return anchorValues[i];
        }
        return defaultAnchor;
    }

    /**
     * Filters a text field's value by its numberType display property. Digits always stay; "any"
     * also keeps a minus sign seen before any kept character and the first period; "integer" keeps
     * such a minus sign; any other type, such as "port", keeps digits only. The value is trimmed
     * first. If the result differs from the original it is written back through setText, and true
     * is returned. Examples: "integer" turns " -12a3" into "-123"; "any" turns "1.2.3" into
     * "1.23".
     */
    private static boolean enforceNumberType(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
        if (id == null)
            return false;
        String type = (String)idPropHash.get(id + ",type");
        if (type == null)
            return false;
        if (!"textfield".equals(type))
            return false;
        String numberType = getDisplayProp(installerAccess, "numberType", id, idVector, idPropHash);
        if (numberType == null)
            return false;
        StringBuffer inBuf = new StringBuffer();
        StringBuffer tmpBuf = new StringBuffer();
        StringBuffer outBuf = new StringBuffer();
        inBuf.append(getText(installerAccess, id, idVector, idPropHash));
        tmpBuf.append(getText(installerAccess, id, idVector, idPropHash).trim());
        boolean foundPeriod = false;
        int outBufCount = 0;
        for (int i = 0; i < tmpBuf.length(); i++) {
            char c = tmpBuf.charAt(i);
            if (Character.isDigit(c)) {
                outBuf.append(c);
                outBufCount++;
                continue;
            }
            if ("any".equals(numberType)) {
                if (outBufCount == 0 && c == '-') {
                    outBuf.append(c);
                    outBufCount++;
                }
                if (!foundPeriod && c == '.') {
                    outBuf.append(c);
                    outBufCount++;
                    foundPeriod = true;
                }
                continue;
            }
            if ("integer".equals(numberType) &&
                    outBufCount == 0 && c == '-') {
                outBuf.append(c);
                outBufCount++;
            }
        }
        if (!inBuf.toString().equals(outBuf.toString())) {
            StringBuffer dBuf = new StringBuffer();
            dBuf.append("SIU> textfield: ").append(id);
            dBuf.append(" has a numberType of ").append(numberType);
            dBuf.append(" so change the value from ").append(inBuf.toString());
            dBuf.append(" to ").append(outBuf.toString());
            SimpleLog.println(dBuf.toString());
            setText(installerAccess, null, new String[] { outBuf.toString() }, id, idVector, idPropHash);
            if (installerAccess.isConsoleInstall()) {
                System.out.println("");
                String numbersOnlyWarning = resolveSimplifiedString(installerAccess, "SimplifiedInstaller.numbersOnlyWarning", null);
                System.out.println(numbersOnlyWarning);
                System.out.println("");
            }
            return true;
        }
        return false;
    }

    /**
     * Drops all four queued batches without showing them. When checkMsgsAndPorts returns false
     * after an error dialog, it clears only the plain batches and leaves the yes/no batches
     * queued.
     */
    protected static void clearMsgs() {
        prependMsgsList = null;
        appendMsgsList = null;
        prependYesNoMsgsList = null;
        appendYesNoMsgsList = null;
    }


    /**
     * Validates port text fields (numberType "port") and shows all queued messages. For each
     * enabled port field, or only checkID when given, it counts values for the shared-port check,
     * tests the portRangeCheck range and, per portInUseCheck, whether the port is in use. Error
     * text goes to okMsgsList and questions to yesNoMsgsList. It then shows the plain messages per
     * dialog type and asks each yes/no question. Returns false after an error dialog or when an
     * answer equals the panel-return button.
     */
    protected static boolean checkMsgsAndPorts(
        IInstallerAccess installerAccess, 
        Vector idVector,
        boolean onlyCheckDuplicates,
        String checkID,
        Hashtable idPropHash)
    {
        SimpleLog.println("SIU> checkMsgsAndPorts");
        boolean retVal = true;
        boolean done = false;
        String id = null;
        ArrayList<String> okMsgsList = new ArrayList();
        ArrayList<String> yesNoMsgsList = new ArrayList();
        ArrayList<String> yesNoPortsList = new ArrayList();
        ArrayList<String> yesNoIDList = new ArrayList();
        ArrayList<Integer> windowsPortsList = new ArrayList();
        HashMap<Integer,Integer> portMap = new HashMap();
        HashMap<Integer,Integer> beginPortMap = new HashMap();
        HashMap<Integer,Integer> endPortMap = new HashMap();
        Enumeration e = idVector.elements();
        // With checkID set, the loop body runs once, for that id only, as long as idVector is not
        // empty.
        while (e.hasMoreElements() && done == false)
        {
            if(checkID == null)
            {
                id = (String)e.nextElement();
            }
            else
            {
                done = true;
                id = checkID;
            }
            String type = (String)idPropHash.get(id + ",type");
            if("textfield".equals(type) == false)
            {
                continue;
            }
            String disProp = (String) idPropHash.get(id + ",disable");
            if("true".equals(disProp))
            {
                continue;
            }
            String numberType = (String) idPropHash.get(
                id + ",displayProp,numberType");
            if("port".equals(numberType) == false)
            {
                continue;
            }
            // Index 0 is passed, but for a text field getString ignores the index and returns the
            // whole text.
            String portValue = getString(installerAccess, id, 0, idVector, idPropHash);
            if(portValue != null)
            {
                portValue = portValue.trim();
            }
            int port = -1;
            try 
            {
                // A blank or non-numeric value becomes -1. That skips the in-use test and, being
                // outside 1..65535, the duplicate check, while an active range check still reports
                // it.
                port = Integer.parseInt(portValue);
            }
            catch(NumberFormatException nfe)
            {
                port = -1;
            }
            DebugLog.println("SIU> checkPorts, found port: " + portValue + " id: " + id);
            String portSharedCheck = (String) idPropHash.get(
                id + ",displayProp,portSharedCheck");
            DebugLog.println("SIU> checkPorts, portSharedCheck? " + portSharedCheck);
            // Only fields that set portSharedCheck, to any value, take part in the duplicate
            // count. The count is kept per port number in portMap.
            if(portSharedCheck != null)
            {
                Integer portCount = portMap.get(new Integer(port));
                if(portCount == null)
                {
                    portMap.put(new Integer(port), new Integer(1));
                }
                else
                {
                    portMap.put(new Integer(port), new Integer(portCount.intValue() + 1));
                }
            }
            if(onlyCheckDuplicates)
            {
                continue;
            }
            // displayProp settings read below:
            //   portRangeCheck   "begin, end"
            //   portInUseCheck   okError, okErrorFail, yesNoError, yesNoQuestion
            //   portInUseProduct product name shown in the yes/no question
            int beginPort = InstallerUtils.VALIDATE_PORT_START;
            // Messages quote the bounds one step outside the range through prevNextPort. For
            // example, a range "1024,2048" is passed to the messages as 1023 and 2049.
            int endPort = InstallerUtils.VALIDATE_PORT_END;
            String beginPrevPortString = prevNextPort(beginPort, false);
            String endNextPortString = prevNextPort(endPort, true);
            String beginPortString = Integer.toString(beginPort);
            String endPortString = Integer.toString(endPort);

            String portRangeCheck = (String) idPropHash.get(
                id + ",displayProp,portRangeCheck");
            SimpleLog.println(new String[]{"SIU> checkPorts, portRangeCheck? ", portRangeCheck});
            if(portRangeCheck != null)
            {
                int commaIndex = portRangeCheck.indexOf(",");
                // Only a value containing a comma changes the range: "begin,end", with spaces
                // trimmed, and a part that is not a number keeps its default. A value without a
                // comma, such as "true", keeps both defaults but still enables the check.
                if(("true".equals(portRangeCheck) ||
                    commaIndex != -1) &&
                   commaIndex != -1)
                {
                    beginPortString = portRangeCheck.substring(0, commaIndex).trim();
                    endPortString = portRangeCheck.substring(commaIndex+1).trim();
                    SimpleLog.println(new String[]{"SIU> checkPorts, portRange: ", 
                                                   " from: ", beginPortString, " end: ", endPortString});
                    try 
                    {
                        beginPort = Integer.parseInt(beginPortString);
                    }
                    catch(NumberFormatException nfe)
                    {
                        //leave with default value
                    }
                    try 
                    {
                        endPort = Integer.parseInt(endPortString);
                    }
                    catch(NumberFormatException nfe)
                    {
                        //leave with default value
                    }
                }
                beginPrevPortString = prevNextPort(beginPort, false);
                endNextPortString = prevNextPort(endPort, true);
                // The first range seen for a given port value is kept for the duplicate-port
                // message.
                if(beginPortMap.get(new Integer(port)) == null)
                {
                    beginPortMap.put(new Integer(port), new Integer(beginPort));
                    endPortMap.put(new Integer(port), new Integer(endPort));
                }
                // An out-of-range port is reported and skips the in-use test.
                if(port < beginPort || port > endPort)
                {
                    addUnique(okMsgsList, 
                        resolveSimplifiedString(
                            installerAccess, 
                            "SimplifiedInstaller.portCheckRangeError",
                            new String[]{portValue,
                                         beginPrevPortString, 
                                         endNextPortString }));
                    continue;
                }
            }
            String portInUseCheck = (String) idPropHash.get(
                id + ",displayProp,portInUseCheck");
            
            if(installerAccess.isEditScriptInstall())
            {
                SimpleLog.println("SIU> editScript mode, disable portInUseCheck");
                portInUseCheck = null;
            }
            SimpleLog.println(new String[]{"SIU> checkPorts, portInUseCheck? ", portInUseCheck});
            boolean saidYes = false;
            StringBuilder sb = new StringBuilder(id);
            sb.append(",prevPort");
            // A port that the user already agreed to reuse for this id is kept in an install
            // variable. If the field still holds that value, the yes/no kinds of in-use check are
            // skipped, so the question is not asked again.
            String prevPortValue = getGlobalVar(installerAccess, sb.toString());
            SimpleLog.println(new String[]{"SIU> prev port for ", id, ": ", prevPortValue, " compare to ", portValue});
            if(prevPortValue != null && prevPortValue.equals(portValue) &&
                ("yesNoError".equals(portInUseCheck) ||
                 "yesNoQuestion".equals(portInUseCheck)))
            {
                SimpleLog.println("SIU> Skip dialog");
                saidYes = true;
            }
            if(saidYes == false && port != -1 &&
                (("okError".equals(
                    portInUseCheck) ||
                "okErrorFail".equals(portInUseCheck))
                ||
                ("yesNoError".equals(
                    portInUseCheck) ||
                "yesNoQuestion".equals(
                    portInUseCheck))
                ))
            {
                String msg = null;
                Exception exc = null;
                boolean inUse = false;
                try
                {
                    // The single port is tested against 0..65535, so only the in-use result
                    // matters here. windowsPortsList caches the active port list across the fields
                    // of this call.
                    int[] portResult = validatePorts(installerAccess, windowsPortsList, 0, 65535, new int[]{port});
                    if(portResult[0] != PORT_SUCCESS)
                    {
                        inUse = true;
                    }
                }
                catch(Exception exception)
                {
                    exc = exception;
                    inUse = true;
                }
                // An exception from the check is reported with its class and message. With
                // okErrorFail in a silent installer run, an error is also registered and the
                // process exits with status 1.
                if(inUse && exc != null)
                {
                    addUnique(okMsgsList, 
                        resolveSimplifiedString(
                            installerAccess, 
                            "SimplifiedInstaller.portCheckException",
                            new String[]{exc.getClass().getName(), portValue, exc.getMessage()}));
                    if("okErrorFail".equals(portInUseCheck) && 
                    installerAccess.isInstaller() && installerAccess.isSilentInstall())
                    {
                        installerAccess.registerError(
                            new InstallerError(
                                "Installer",
                                0,
                                resolveSimplifiedString(
                                    installerAccess, 
                                    "SimplifiedInstaller.portCheckFail",
                                    new String[]{portValue})));
                        Cleanup.exit(1);
                    }
                    continue;
                }
                else if(inUse)
                {
                    // okError and okErrorFail turn an in-use port into an error dialog entry;
                    // okErrorFail also aborts a silent installer run.
                    if("okError".equals(portInUseCheck))
                    {
                        addUnique(okMsgsList, 
                            resolveSimplifiedString(
                                installerAccess, 
                                "SimplifiedInstaller.portCheckOk",
                                new String[]{portValue, 
                                             beginPrevPortString, 
                                             endNextPortString }));
                        continue;
                    }
                    else if("okErrorFail".equals(portInUseCheck))
                    {
                        addUnique(okMsgsList, 
                            resolveSimplifiedString(
                                installerAccess, 
                                "SimplifiedInstaller.portCheckFail",
                                new String[]{portValue}));
                        if(installerAccess.isInstaller() && installerAccess.isSilentInstall())
                        {
                            installerAccess.registerError(
                                new InstallerError(
                                    "Installer",
                                    0,
                                    resolveSimplifiedString(
                                        installerAccess, 
                                        "SimplifiedInstaller.portCheckFail",
                                        new String[]{portValue})));
                            Cleanup.exit(1);
                        }
                        continue;
                    }
                    // For the yes/no kinds, portInUseProduct names a bundle key whose text is put
                    // into the question. When it is unset, the generic question is used.
                    String portCheckProduct = (String) idPropHash.get(
                            id + ",displayProp,portInUseProduct");
                    SimpleLog.println(new String[]{"SIU> checkPorts, portInUseProduct? ", portCheckProduct});
                    if(portCheckProduct != null && portCheckProduct.equals("false") == false)
                    {
                        portCheckProduct = resolveString(installerAccess, portCheckProduct, null);
                    }

                    if(portCheckProduct == null)
                    {
                        String portMsg = 
                            resolveSimplifiedString(
                                installerAccess, 
                                "SimplifiedInstaller.portCheckYesNo",
                                new String[]{portValue, 
                                             beginPrevPortString, 
                                             endNextPortString });
                        // The port and id lists grow in the same branch as the message list, so
                        // yesNoStrings[i] later finds its own port and id at index i.
                        if(addUnique(yesNoMsgsList, portMsg) == true)
                        {
                            yesNoPortsList.add(portValue);
                            yesNoIDList.add(id);
                            // New questions get focus on yes and panel-return on no. Answering no
                            // keeps the user on the panel, and answering yes stores the port as
                            // accepted for this id.
                            setDialogBoolProperty(portMsg, dialogTypeToString(-1), "yesFocus", true);
                            setDialogBoolProperty(portMsg, dialogTypeToString(-1), "yesPanelReturn", false);
                        }
                        continue;
                    }
                    else
                    {
                        String portMsg = 
                            resolveSimplifiedString(
                                installerAccess, 
                                "SimplifiedInstaller.portCheckYesNoProduct",
                                new String[]{portValue, portCheckProduct});
                        if(addUnique(yesNoMsgsList, portMsg) == true)
                        {
                            yesNoPortsList.add(portValue);
                            yesNoIDList.add(id);
                            setDialogBoolProperty(portMsg, dialogTypeToString(-1), "yesFocus", true);
                            setDialogBoolProperty(portMsg, dialogTypeToString(-1), "yesPanelReturn", false);
                        }
                    }
                }
            }
        }
        //see if the portSharedCheck indicated duplicate port numbers
        Set<Integer> portSet = portMap.keySet();
        Iterator<Integer> portIterator = portSet.iterator();
        while(portIterator.hasNext())
        {
            Integer portInteger = portIterator.next();
            Integer portCountInteger = portMap.get(portInteger);
            // A port counts as duplicated when two or more shared-check fields hold it and it lies
            // in 1..65535; for example, two fields with "8080" produce one error message.
            if(portCountInteger.intValue() > 1 &&
               portInteger.intValue() >= 1 &&
               portInteger.intValue() <= 65535)
            {
                retVal = false;
                Integer beginInteger = beginPortMap.get(portInteger);
                Integer endInteger = endPortMap.get(portInteger);
                int beginPort = beginInteger == null ? InstallerUtils.VALIDATE_PORT_START : beginInteger.intValue();
                // The begin and end maps are always filled together, so a port has both entries or
                // neither.
                int endPort = beginInteger == null ? InstallerUtils.VALIDATE_PORT_END : endInteger.intValue();
                SimpleLog.println(new String[]{"SIU> add port sharing error for ", 
                    Integer.toString(portInteger.intValue())});
                addUnique(okMsgsList, 
                    resolveSimplifiedString(
                        installerAccess, 
                        "SimplifiedInstaller.portCheckNotUniqueError",
                        new String[]{Integer.toString(portInteger.intValue()),
                                     prevNextPort(beginPort, false),
                                     prevNextPort(endPort, true)}));
            }
        }
        // Dialog types are shown in dialogInts order: information, question, plain, warning, then
        // error. The yes/no entry at index 0 is skipped. For each type, prepended messages come
        // first, then, for errors only, the port messages, then the appended ones.
        for(int i = 0; i < dialogInts.length; i++)
        {
            if(dialogInts[i] == -1)
            {
                continue;
            }
            String dialogKey = dialogTypeToString(dialogInts[i]);
            SimpleLog.println(new String[]{"SIU> display dialogs for dialog type ", dialogKey});
            List finalOkMsgsList = new ArrayList();
            if(prependMsgsList != null)
            {
                Iterator<String> it = prependMsgsList.iterator();
                while(it.hasNext())
                {
                    String msg = it.next();
                    SimpleLog.println(new String[]{"SIU> prepend: see if ", msg, " starts with ", dialogKey});
                    if(msg.startsWith(dialogKey) == false)
                    {
                        continue;
                    }
                    // The "KEY," prefix that simAddMessage added is removed before display.
                    msg = msg.substring(dialogKey.length() + 1);
                    addUnique(finalOkMsgsList, msg);
                }
            }
            if(dialogInts[i] == JOptionPane.ERROR_MESSAGE)
            {
                Iterator<String> it = okMsgsList.iterator();
                while(it.hasNext())
                {
                    addUnique(finalOkMsgsList, it.next());
                }
            }
            if(appendMsgsList != null)
            {
                Iterator<String> it = appendMsgsList.iterator();
                while(it.hasNext())
                {
                    String msg = it.next();
                    SimpleLog.println(new String[]{"SIU> append: see if ", msg, " starts with ", dialogKey});
                    if(msg.startsWith(dialogKey) == false)
                    {
                        continue;
                    }
                    msg = msg.substring(dialogKey.length() + 1);
                    addUnique(finalOkMsgsList, msg);
                }
            }
            SimpleLog.println(new String[]{"SIU> for dialog type ", dialogKey, " display ",
                Integer.toString(finalOkMsgsList.size()), " strings"});
            if(finalOkMsgsList.size() > 0)
            {
                // All messages of one type are joined into a single dialog by the private
                // displayMessage overload.
                String [] okStrings = (String [])finalOkMsgsList.toArray(new String[0]);
                displayMessage(installerAccess, dialogInts[i], okStrings);
                if(dialogInts[i] == JOptionPane.ERROR_MESSAGE)
                {
                    //force the flow to revisit illegal port numbers
                    prependMsgsList = null;
                    appendMsgsList = null;
                    return false;
                }
            }
        }
        // The plain batches are cleared once shown. The yes/no batches are then merged: prepended
        // questions go to the front in reverse order of queuing, because each is inserted at
        // position 0, and appended ones go to the end. Their port and id slots are null, so
        // answering yes stores nothing for them.
        prependMsgsList = null;
        appendMsgsList = null;
        if(prependYesNoMsgsList != null)
        {
            Iterator<String> it = prependYesNoMsgsList.iterator();
            while(it.hasNext())
            {
                if(addUnique(yesNoMsgsList, 0, it.next()) == true)
                {
                    yesNoPortsList.add(0, null);
                    yesNoIDList.add(0, null);
                }
            }
            prependYesNoMsgsList = null;
        }
        if(appendYesNoMsgsList != null)
        {
            Iterator<String> it = appendYesNoMsgsList.iterator();
            while(it.hasNext())
            {
                if(addUnique(yesNoMsgsList, it.next()) == true)
                {
                    yesNoPortsList.add(null);
                    yesNoIDList.add(null);
                }
            }
            appendYesNoMsgsList = null;
        }
        if(yesNoMsgsList.size() > 0)
        {
            String[] yesNoStrings = 
                yesNoMsgsList.toArray(new String[0]);

            for(int i = 0; i < yesNoStrings.length; i++)
            {
                String msg = yesNoStrings[i];
                // The flags come from dialogMap by exact message text. A message without recorded
                // flags gets false for both, which means focus on no and panel-return on no.
                boolean yesFocus = getDialogBoolProperty(msg, dialogTypeToString(-1), "yesFocus");
                boolean yesPanelReturn = getDialogBoolProperty(msg, dialogTypeToString(-1), "yesPanelReturn");
                // buttons: 4 is yes, 5 is no
                int dialogVal = 
                    InstallerDialog.buttonsMessage(
                        msg,
                        new int[]{4, 5},
                        yesFocus ? 4 : 5);
                int panelReturnVal = yesPanelReturn ? 4 : 5;
                // An answer equal to the panel-return button returns at once, so the later
                // questions in the list are not asked.
                if(dialogVal == panelReturnVal)
                {
                    //stay on this panel.
                    SimpleLog.println(new String[]{"SIU> panel returnVal is ", Integer.toString(dialogVal),
                        " so force the flow back. ", " YES is ", Integer.toString(4)});
                    return false;
                }
                String portValue = yesNoPortsList.get(i);
                String portID = yesNoIDList.get(i);
                if(portID != null && portValue != null)
                {
                    SimpleLog.println(new String[]{"SIU> store port ", portValue, " for id ", portID, 
                        " and do not check again since user said to reuse"});
                    StringBuilder sb = new StringBuilder(portID);
                    sb.append(",prevPort");
                    setGlobalVar(installerAccess, sb.toString(), portValue);
                }
            }
        }        
        return retVal;
    }       
    
    
    //result per port: 0 is free, 1 is out of range, 2 is in use
    static int [] validatePorts(
        IInstallerAccess installerAccess, 
        List<Integer> windowsPortsList,
        int beginPort,
        int endPort,
        int [] portNums) 
        throws NetworkHelperException
    {
        // Checks each port in portNums against beginPort..endPort and whether it is in use. On
        // Windows with os.version 6.0 or higher and the clientListActivePorts feature, ports are
        // compared with a list of active ports from the network helper; a null list marks every
        // in-range port as in use. Elsewhere InstallerUtils.validatePort decides per port.
        // Example: range 1..65535 and ports {80, 70000} with 80 active give {PORT_IN_USE,
        // PORT_OUT_OF_RANGE}.
        if(portNums == null)
        {
            throw new NetworkHelperException("validatePorts: No ports given to check");
        }
        DebugLog.println("SIU> validatePorts, range: " + Integer.toString(beginPort) + 
            " to " + Integer.toString(endPort) + 
            " port at index 0 : " + Integer.toString(portNums[0]));
        int [] retInts = new int[portNums.length];
        boolean vistaOrGreater = false;
        if(DistManUtils.compareVersions(System.getProperty( "os.version" ), "6.0" ) >= 0)
        {
            vistaOrGreater = true;
            DebugLog.println("SIU> Vista or greater and new DLL present, use IPV6 capable routines");
        }
        if(vistaOrGreater && DistManUtils.isAnyWindows() && 
            installerAccess.isFeatureEnabled(
                "clientListActivePorts"))
        {
            //A different implementation is used on Windows so we can support IPV6
            if(endPort > 65535)
            {
                endPort = 65535;
            }
            if(beginPort < 0)
            {
                beginPort = 0;
            }
            int [] activePorts = null;
            // A non-empty windowsPortsList is reused as it is. An empty one is filled from the
            // helper's result, so later calls with the same list skip the query.
            if(windowsPortsList != null && windowsPortsList.size() > 0)
            {
                activePorts = new int[windowsPortsList.size()];
                for(int i = 0; i < windowsPortsList.size(); i++)
                {
                    activePorts[i] = windowsPortsList.get(i).intValue();
                }
            }
            else
            {
                INetworkHelper inh = installerAccess.createNetworkHelper();
                activePorts = inh.listActivePorts();
                if(activePorts != null && activePorts.length > 0 &&
                   windowsPortsList != null &&  windowsPortsList.size() == 0)
                {
                    for(int i = 0; i < activePorts.length; i++)
                    {
                        windowsPortsList.add(new Integer(activePorts[i]));
                    }
                }
            }
            for(int i = 0; i < portNums.length; i++)
            {
                int portNum = portNums[i];
                DebugLog.println("SIU> check port " + Integer.toString(portNum));
                if(portNum < beginPort || portNum > endPort)
                {
                    DebugLog.println("SIU> out of range");
                    retInts[i] = PORT_OUT_OF_RANGE;
                }
                else
                {
                    if(activePorts == null)
                    {
                        DebugLog.println("SIU> in use because of JNI problems");
                        retInts[i] = PORT_IN_USE;
                    }
                    else
                    {
                        retInts[i] = PORT_SUCCESS;
                        for(int j = 0; j < activePorts.length; j++)
                        {
                            if(activePorts[j] == portNum)
                            {
                                DebugLog.println("SIU> in use");
                                retInts[i] = PORT_IN_USE;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            for(int i = 0; i < portNums.length; i++)
            {
                int result = InstallerUtils.validatePort(beginPort, endPort, portNums[i], false);
                // A result of 0 means free; a positive result is counted as in use.
                if(result == 0)
                {
                    retInts[i] = PORT_SUCCESS;
                }
                // validatePort negates the index for an invalid or out-of-range port
                else if(result < 0)
                {
                    retInts[i] = PORT_OUT_OF_RANGE;
                }
                else
                {
                    retInts[i] = PORT_IN_USE;
                }
            }
        }
        return retInts;
    }
    
    
    /**
     * Joins the strings with a blank line between each pair and shows one InstallerDialog of the
     * matching kind. A question type uses the information dialog, and a type without a case shows
     * nothing.
     */
    private static void displayMessage(IInstallerAccess installerAccess, int msgType, String [] strings)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < strings.length; i++)
        {
            sb.append(strings[i]);
            if(i != (strings.length-1))
            {
                sb.append(DistManUtils.getLineSeparator());
                sb.append(" ");
                sb.append(DistManUtils.getLineSeparator());
            }
        }
        switch(msgType)
        {
            case JOptionPane.PLAIN_MESSAGE:
                InstallerDialog.displayMessage(sb.toString());
                break;
            case JOptionPane.INFORMATION_MESSAGE:
            case JOptionPane.QUESTION_MESSAGE:
                InstallerDialog.informationMessage(sb.toString());
                break;
            case JOptionPane.WARNING_MESSAGE:
                InstallerDialog.warningMessage(sb.toString());
                break;
            case JOptionPane.ERROR_MESSAGE:
                InstallerDialog.errorMessage(sb.toString());
                break;            
        }
    }
    
    /**
     * Interleaves a line separator between entries: {a, b, c} becomes {a, sep, b, sep, c}, of
     * length 2n - 1. Null and single-entry arrays are returned as given.
     */
    private static String [] addEmptyLines(String [] strings)
    {
        if(strings == null)
        {
            return null;
        }
        if(strings.length <= 1)
        {
            return strings;
        }
        String [] newStrings = new String[(strings.length * 2) - 1];
        int sourceIndex = 0;
        int newIndex = 0;
        while(newIndex < newStrings.length)
        {
            newStrings[newIndex++] = strings[sourceIndex++];
            if(sourceIndex != strings.length)
            {
                newStrings[newIndex++] = DistManUtils.getLineSeparator();
            }
        }
        return newStrings;
    }
    
    /**
     * Masks the logged value when the id contains "pass" in any case, so password fields are not
     * written to the debug log.
     */
    private static void debugProps(String id, String value)
    {
        StringBuilder debugSB = new StringBuilder();
        debugSB.append("SIU> set silent props for ");
        debugSB.append(id);
        debugSB.append("=");
        if(id.toLowerCase().contains("pass"))
        {
            debugSB.append("????");
        }
        else
        {
            debugSB.append(value);
        }
        DebugLog.println(debugSB.toString());
    }

    /**
     * Shows a progress message; a message that does not resolve does nothing. On the console it is
     * printed between blank lines. With topProgress true, only the first textblock's text is set.
     * With topProgress false it goes to the footer label; when called off the dispatch thread, it
     * also continues to the first textblock.
     */
    public static void setProgressText(
        final IInstallerAccess installerAccess,
        final boolean topProgress, 
        String bundleKey, 
        String [] bundleArgs,
        Vector idVector,
        Hashtable idPropHash
        )
    {
        String msgText = resolveString(installerAccess, bundleKey, bundleArgs);
        if(msgText == null)
        {
            return;
        }
        if(installerAccess.isConsoleInstall())
        {
            System.out.println("");
            System.out.println(msgText);
            System.out.println("");
            return;
        }
        if(topProgress == false)
        {
            final DMLabel footerLabel = installerAccess.getFooterLabel();
            final String msgTextRef = msgText;
            if(EventQueue.isDispatchThread())
            {
                if(footerLabel != null)
                {
                    footerLabel.setText(msgText);
                }
                return;
            }
            Runnable r = new Runnable()
            {
                public void run()
                {
                    if(footerLabel != null)
                    {
                        footerLabel.setText(msgTextRef);
                    }
                }
            };
            try
            {
                EventQueue.invokeAndWait(r);
            }
            catch(Exception ie)
            {
                SimpleLog.println("SIU> "
                    + "WARNING: exception thrown in SimplifiedInstallerUtils "
                    + "setProgressText");
                Cleanup.printStackTrace(ie, "SIU> ");
            }
        }
        String id = firstTextBlock(installerAccess, idVector, idPropHash);
        if(id == null)
        {
            return;
        }
        setText(installerAccess, bundleKey, bundleArgs, id, idVector, idPropHash);
    }

    /**
     * Returns the id of the first textblock in idVector order, or null. Every id needs a ",type"
     * entry.
     */
    private static String firstTextBlock(
        IInstallerAccess installerAccess, 
        Vector idVector, 
        Hashtable idPropHash)
    {
        Enumeration e = idVector.elements();
        while(e.hasMoreElements())
        {
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get(id + ",type");
            if(type.equals("textblock"))
            {
                return id;
            }
        }
        return null;
    }

    /**
     * Adds an empty textblock with id "progressTextBlock" when none exists, so setProgressText has
     * a target. It must run before addElements for the block to appear on screen.
     */
    public static void ensureTextBlock(
        IInstallerAccess installerAccess, 
        Vector idVector, 
        Hashtable idPropHash)
    {
        String id = firstTextBlock(installerAccess, idVector, idPropHash);
        if(id != null)
        {
            return;
        }
        addTextBlock(
            installerAccess, 
            false, 
            null, 
            new String [] {""},
            "progressTextBlock",
            idVector, 
            idPropHash);
    }


   /**
    * collects the spinner buttons of all textblock ids
    */
   private static List<DMButton> getSpinnerList(IInstallerAccess installerAccess,
         Vector idVector, Hashtable idPropHash) {
      ArrayList<DMButton> spinList = new ArrayList<DMButton>();
      Enumeration e = idVector.elements();

      while (e.hasMoreElements()) {
         String id = (String)e.nextElement();
         String type = (String)idPropHash.get(id+","+"type");
         if (!"textblock".equals(type)) {
            continue;
         }

         DMButton spinner = (DMButton)idPropHash.get(id + "," + "spinner");
         if (spinner!=null) {
            spinList.add(spinner);
         }
      }

      return spinList;
   }

   /**
    * sort of opposite of id2comp, this takes in a component, finds the ID for it
    * and returns the ID.  If no such id exists, returns null
    */
   private static String componentToID(IInstallerAccess installerAccess,
         Component searchComponent, Vector idVector, Hashtable idPropHash) {
      // Compares by identity over every entry, so the key holding this exact object gives the id,
      // whatever its property name is.
      Enumeration e = idPropHash.keys();

      while (e.hasMoreElements()) {
         String key = (String)e.nextElement();
         Object compareComp = idPropHash.get(key);
         if (compareComp==searchComponent) {

            String[] split = key.split(",");
            return split[0];
         }
      }

      return null;
   }

   /**
    * given a port, return the prev or next one
    */
   private static String prevNextPort(int port, boolean next) {
      // Example: 8080 gives "8081" for next and "8079" otherwise.
      return Integer.toString(next ? port+1 : port-1);
   }



   /**
    * add msg to list only if it is not already there
    */
   private static boolean addUnique(List<String> list, String msg) {
      return addUnique(list, -1, msg);
   }

   /**
    * Returns whether the message was added. pos -1 appends, and any other value inserts at that
    * position. Equality is String.equals, so the same text is never listed twice.
    */
   private static boolean addUnique(List<String> list, int pos, String msg) {
      if (!list.contains(msg)) {
         if (pos!=-1) {
            list.add(pos, msg);
         } else {
            list.add(msg);
         }
         return true;
      }
      return false;
   }


   /**
    * this puts the simplified installer vars in the global space
    */
   private static String globalVar(String var) {
      // Install variables used by this class are named with its fully qualified class name plus a
      // dot in front of var, so "x,prevPort" does not clash with other install variables.
      StringBuilder sb = new StringBuilder();
      sb.append("com.zallador.distman.utils.SimplifiedInstallerUtils.");
      sb.append(var);
      return sb.toString();
   }

   private static void setGlobalVar(IInstallerAccess installerAccess, String var, String val) {
      try {
         installerAccess.setInstallVar(globalVar(var), val);
      } catch (IllegalAccessException iae) {
         DebugLog.println("SIU> WARNING: setInstallVar of " + var + " threw a IllegalAccessException: " + iae);
      }
   }

   /**
    * An IllegalAccessException is logged and gives null, the same as an unset variable.
    */
   private static String getGlobalVar(IInstallerAccess installerAccess, String var) {
      try {
         return (String)installerAccess.getInstallVar(globalVar(var));
      } catch (IllegalAccessException iae) {
         DebugLog.println("SIU> WARNING: getInstallVar of " + var + " threw a IllegalAccessException: " + iae);
         return null;
      }
   }

   /**
    * map strings to ints,
    */
   static int[] stringsToInts(String[] portStrings) {
      // Null and non-numeric entries become 0; for example {"80", null, "x"} gives {80, 0, 0}.
      if (portStrings==null) {
         return null;
      }
      int[] intArray = new int[portStrings.length];
      for (int i=0; i<intArray.length; i++) {
         intArray[i] = 0;
         if (portStrings[i]!=null) {
            try {
               intArray[i] = Integer.parseInt(portStrings[i]);
            } catch (NumberFormatException nfe) {
               // ok, not an int, just make it 0
            }
         }
      } // for

      return intArray;
   }


   /**
    * Writes the disabled state under the disabled prefix, but only for interactive installs that
    * are not editing a script. "0" means nothing is disabled and "1" means all; otherwise there is
    * one 0/1 flag per item, so item 1 of three gives "0,1,0". For a one-item checkbox both forms
    * agree, since "1" means that item and all items.
    */
   private static void storeEncodedDisabled(IInstallerAccess installerAccess, Properties properties,
         int mode, String id, Vector idVector, Hashtable idPropHash) {

      if (!storePanelValues(installerAccess)) {
         return;
      }

      int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);
      String prefKey = calculatePrefixKey(installerAccess, mode, true);

      String val = null;
      if (disabledInts.length==1) {
         if (disabledInts[0]==-1) {
            val = "0";
         }
         if (disabledInts[0]==-2) {
            val = "1";
         }
      }
      if (val!=null) {
         SimpleLog.println(new String[] {"SIU> storeEncodedDisabled: ", val});
         storeValue(installerAccess, mode, false, prefKey, id, val, properties);
         return;
      }
      
      // else need to create a comma separated list of 1s and 0s

      Set<Integer> disabledSet = new HashSet<Integer>();
      for (int i=0; i<disabledInts.length; i++) {
         disabledSet.add(new Integer(disabledInts[i]));
      }

      
      StringBuilder sb = new StringBuilder();
      Vector v = (Vector)idPropHash.get(id + "," + "text");
      int numElements = v.size();
      for (int i=0; i<numElements; i++) {
         if (i>0) {
            sb.append(",");
         }
         if (disabledSet.contains(new Integer(i))) {
            sb.append("1");
         } else {
            sb.append("0");
         } 
      } // for

      SimpleLog.println(new String[] {"SIU> storeEncodedDisabled: ", sb.toString(), " prefKey: ", prefKey});
      storeValue(installerAccess, mode, false, prefKey, id, sb.toString(), properties);
   }

   /**
    * only works for checkboxes
    */
   private static void readEncodedDisabled(IInstallerAccess installerAccess, Properties properties,
         int mode, String id, Vector idVector, Hashtable idPropHash) {

      // The values "0" and "1" apply to any element type; only the per-item list needs a checkbox.
      if (!storePanelValues(installerAccess)) {
         return;
      }
      String prefKey = calculatePrefixKey(installerAccess, mode, true);
      String dis = readValue(installerAccess, mode, prefKey, id, properties);

      SimpleLog.println(new String[] {"SIU> readEncodedDisabled for ", id, " : ", dis, " prefKey: ", prefKey});

      if (dis==null) { // unknown, just leave it alone
         return;
      }
      
      // DIS is a comma separated list of 0s and 1s
      if ("0".equals(dis)) { // disabled none
         setDisabled(installerAccess, -1, true, id, idVector, idPropHash);
      } else if ("1".equals(dis)) { // disabled all
         setDisabled(installerAccess, -1, false, id, idVector, idPropHash);
      } else {
         // Each flag enables the item at its position when it is "0" and disables it otherwise.
         String[] disArray = DistManUtils.scalarToArray2(dis);
         for (int i=0; i<disArray.length; i++) {
            setDisabled(installerAccess, i, "0".equals(disArray[i]), id, idVector, idPropHash);
         }
      }

      // Pushes the restored state onto any components that already exist.
      applyDisabled(installerAccess, id, idVector, idPropHash);

   }
   /**
    * set enabled on component index.
    *
    * for a checkbox, index is either -1 (the entire checkbox) or the index within the checkbox,
    * stored as a scalar array of strings.
    * for other components, this applies to the whole component
    */
   private static void setDisabled(IInstallerAccess installerAccess, int index,
                  boolean enable, String id, Vector idVector, Hashtable idPropHash) {

      String type = (String)idPropHash.get(id + "," + "type");

      // An item-level change rebuilds the comma list of disabled indexes. It starts from the
      // current state, where a whole-disabled element counts as all items, adds or removes this
      // index, and stores the list in item order. When nothing is left, the property is removed.
      // Example: items 0..2 with "2" stored; disabling 0 gives "0,2".
      if (index!=-1 &&
            ("checkbox".equals(type))) {
         Vector v = (Vector)idPropHash.get(id + "," + "text");
         int numElements = v.size();

         // Indexes at or past the item count are ignored.
         if (index >= numElements) {
            DebugLog.println("WARNING: setDisabled ignoring index " + Integer.toString(index) + " out of range (count is " + numElements + ") for id " + id);
            return;
         }

         int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);

         Set<String> disabledHash = new HashSet<String>();

         if (disabledInts[0]==-2) {
            for (int i=0; i<numElements; i++) {
               disabledHash.add(Integer.toString(i));
            }
         } else if (disabledInts[0]==-1) {
            ; // do nothing
         } else {
            for (int i=0; i<disabledInts.length; i++) {
               disabledHash.add(Integer.toString(disabledInts[i]));
            } // for disabledInts
         }

         if (enable) {
            disabledHash.remove(Integer.toString(index));
         } else {
            disabledHash.add(Integer.toString(index));
         }

         if (disabledHash.size() == 0) {
            safePut(idPropHash, id, "disable", null);
            return;
         } else {
            StringBuilder sb = new StringBuilder();
            // do it this way so item order is maintained
            for (int i=0; i<numElements; i++) {
               String intString = Integer.toString(i);
               if (disabledHash.contains(intString)) {
                  if (sb.length()>0) {
                     sb.append(",");
                  }
                  sb.append(intString);
               }
            } // for each index that exists
            safePut(idPropHash, id, "disable", sb.toString());
            return;
         }
      }
      else {
          // just disable or enable the whole component
         safePut(idPropHash, id, "disable", enable ? null : "true");
      }

   }

   /**
    * for this component, what are disabled?
    * returns {-1} if nothing is disabled, {-2} means everything disabled, or
    * a list of INDEXES of items in a checkbox that are disabled
    */
   private static int[] getDisabled(IInstallerAccess installerAccess,
         String id, Vector idVector, Hashtable idPropHash) {

      String type = (String)idPropHash.get(id + "," + "type");

      String cbProp = (String)idPropHash.get(id + "," + "disable");

      if (cbProp==null || "false".equals(cbProp)) {
         return new int[] { -1 };
      } else if ("true".equals(cbProp)) {
         return new int[] { -2 };
      }
      if (!"checkbox".equals(type)) {
         DebugLog.println("WARNING: nonsensical disabled property on non-checkbox type " + id + " ignoring");
         return new int[] { -1 };
      }

      String[] compStrings = scalarToArray(installerAccess, cbProp);
      if (compStrings==null || compStrings.length==0) {
         return new int[] { -1 };
      }

      Vector v = (Vector)idPropHash.get(id + "," + "text");
      int numElements = v.size();
      // A list with as many entries as there are items is rewritten to "true" in idPropHash as a
      // side effect. For example, three items with "0,1,2" stored become "true", and {-2} is
      // returned.
      if (compStrings.length==numElements) {
         safePut(idPropHash, id, "disable", "true");
         return new int[] { -2 };
      }

      int[] retVal = new int[compStrings.length];
      int retIndex = 0;

      for (int i=0; i<numElements; i++) {
         for (int j=0; j<compStrings.length; j++) {
            if (Integer.toString(i).equals(compStrings[j])) {
               retVal[retIndex++] = i;
               break;
            }

         } // for j, the disabled entries
      } // for i, the entries in the real checkbox

      return retVal;
   }


   /**
    * Pushes the stored disabled state onto whichever components exist; parts that are not built
    * yet are skipped. The whole-element state comes from allEnabled, so a list of disabled items
    * counts as "not all enabled" for labels and for non-checkbox parts.
    */
   private static void applyDisabled(IInstallerAccess installerAccess,
         String id, Vector idVector, Hashtable idPropHash) {
      String type = (String)idPropHash.get(id + "," + "type");

      if (type==null) {
         DebugLog.println("SIU> id " + id + " doesn't exist, ignoring");
         return;
      }

      // For a checkbox, enable is false as soon as any item is disabled, so its label greys out
      // even when only one item is disabled.
      boolean enable = allEnabled(installerAccess, id, idVector, idPropHash);

      if (type.equals("textblock")) {
         // small blurb or horizontal line
         Component comp = (Component)idPropHash.get(id + "," + "component");
         if (comp!=null) {
            comp.setEnabled(enable);
         }
         JSeparator sep = (JSeparator)idPropHash.get(id + "," + "separatorComponent");
         if (sep!=null) {
            sep.setEnabled(enable);
         }
      }
      else if (type.equals("textfield")) {
         JLabel label = (JLabel)idPropHash.get(id + "," + "labelComponent");
         if (label!=null) {
            label.setEnabled(enable);
         }
         Component comp = (Component)idPropHash.get(id + "," + "component");
         if (comp!=null) {
            comp.setEnabled(enable);
         }

         // to make disabled components look good
         String height = (String)idPropHash.get(id + "," + "height");
         if (height!=null && !height.equals("0") && comp!=null && comp.getParent()!=null) {

            // A multi-line field gets a white background when enabled and its parent's background
            // when disabled.
            comp.setBackground(enable ? Color.white : comp.getParent().getBackground());

         }
         // end make disabled component look good
      }
      else if (type.equals("filechooser")) {
         JLabel label = (JLabel)idPropHash.get(id + "," + "labelComponent");
         if (label!=null) {
            label.setEnabled(enable);
         }
         DMTextField textField = (DMTextField)idPropHash.get(id + "," + "component");
         if (textField!=null) {
            textField.setEnabled(enable);
         }
         DMButton button = (DMButton)idPropHash.get(id + "," + "buttonComponent");
         if (button!=null) {
            button.setEnabled(enable);
         }
      }
      else if (type.equals("checkbox")) {
         Vector comps = (Vector)idPropHash.get(id + "," + "component");
         Vector texts = (Vector)idPropHash.get(id + "," + "text");
         JLabel label = (JLabel)idPropHash.get(id + "," + "labelComponent");
         if (label!=null) {
            label.setEnabled(enable);
         }
         
         String excl = (String)idPropHash.get(id + "," + "exclusive");

         int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);
         boolean allEnabled = enable;
         boolean allDisabled = allDisabled(installerAccess, id, idVector, idPropHash);

         // Each button is enabled, disabled, or set from the index list. With "1" disabled out of
         // three items, buttons 0 and 2 stay enabled.
         for (int i=0; i<comps.size(); i++) {
            JComponent comp = (JComponent)comps.elementAt(i);
            if (allEnabled) {
               comp.setEnabled(true);
            }
            else if (!allDisabled) {
               // just disable the ONE
               boolean disable = false;
               for (int j=0; j<disabledInts.length; j++) {
                  if (disabledInts[j]==i) {
                     disable = true;
                     break;
                  }
               } // for each disableInt
               comp.setEnabled(!disable);
            }
            else {
               comp.setEnabled(false);
            }
         } // for each checkbox on the component

      }
      else if (type.equals("combobox")) {
         JLabel label = (JLabel)idPropHash.get(id + "," + "labelComponent");
         if (label!=null) {
            label.setEnabled(enable);
         }

         JComboBox cBox = (JComboBox)idPropHash.get(id + "," + "component");
         if (cBox!=null) {
            cBox.setEnabled(enable);

            // if the looks aren't updated, do it here
            SimpleLog.println(new String[] {"SIU> combobox background color? ", cBox.getBackground().toString(), " enabled? ", Boolean.toString(enable)});

            Color cbBGColor = cBox.getBackground();
            Color uiBGColor = UIManager.getColor("ComboBox.background");
            if (enable && uiBGColor!=null && cbBGColor!=null && !uiBGColor.equals(cbBGColor)) {
               SimpleLog.println("SIU> background of combobox was not updated, do it manually");
               cBox.setBackground(uiBGColor);
            }
            // end is this the real background
         }
      }
      else if (type.equals("button")) {
         DMButton button = (DMButton)idPropHash.get(id + "," + "component");
         if (button!=null) {
            button.setEnabled(enable);
         }
      }

   }


   /**
    * is this ID entirely disabled?  takes in the disabled property, if present.
    */
   private static boolean allDisabled(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
      int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);
      if (disabledInts[0]==-2) {
         return true;
      }
      return false;
   }

   /**
    * is this ID enabled?  takes in the disabled property, if present.
    */
   private static boolean allEnabled(IInstallerAccess installerAccess, String id, Vector idVector, Hashtable idPropHash) {
      int[] disabledInts = getDisabled(installerAccess, id, idVector, idPropHash);
      if (disabledInts[0]==-1) {
         return true;
      }
      return false;
   }

   /**
    * @return the string version of the integer message type
    */
   private static String dialogTypeToString(int msgType) {
      // Unknown types, and -1, map to "YES_NO" at index 0.
      for (int i=0; i<dialogInts.length; i++) {
         if (dialogInts[i]==msgType) {
            return dialogKeys[i];
         }
      }
      return dialogKeys[0];
   }

   private static void initDialogMap() {
      if (dialogMap==null) {
         dialogMap = new HashMap<String, Boolean>();
      }
   }

   /**
    * Inverse of dialogTypeToString; an unknown name maps to -1.
    */
   private static int dialogStringToType(String dialogString) {
      for (int i=0; i<dialogKeys.length; i++) {
         if (dialogKeys[i].equals(dialogString)) {
            return dialogInts[i];
         }
      }
      return dialogInts[0];   }

   /**
    * look at parameters, set the bool property of type's property dialogMsg
    * stash this in the map
    */
   private static void setDialogBoolProperty(String dialogMsg, String type, String property, boolean value) {
      initDialogMap();

      String key = dialogPropertyKey(dialogMsg, type, property);
      dialogMap.put(key, new Boolean(value));
   }

   /**
    * retrieve the bool property from the map, or false if it doesn't exist
    */
   private static boolean getDialogBoolProperty(String dialogMsg, String type, String property) {
      initDialogMap();

      String key = dialogPropertyKey(dialogMsg, type, property);
      Boolean dialogBool = dialogMap.get(key);
      if (dialogBool==null) {
         return false;
      }
      return dialogBool;
   }

   /**
    * Example: type "YES_NO", property "yesFocus" and message "Continue?" give
    * "YES_NO,yesFocus,Continue?".
    */
   private static String dialogPropertyKey(String dialogMsg, String type, String property) {
      StringBuilder sb = new StringBuilder();
      sb.append(type);
      sb.append(",");
      sb.append(property);
      sb.append(",");
      sb.append(dialogMsg);
      return sb.toString();
   }

   /**
    * copies the named properties of every id from idPropHash into disabledProperties (store)
    * or back from disabledProperties into idPropHash (retrieve); the disabled property is
    * applied to the components after each copy
    */
   public static Properties storeOrRetrieveProperties(IInstallerAccess installerAccess,
         Vector idVector, Hashtable idPropHash, boolean store, String[] propertyNames, Properties disabledProperties) {

      // A null Properties is replaced by a new one, which is returned. Copied values are cast to
      // String, so only String-valued properties such as "disable" can be named. A null value
      // removes the target key.
      if (disabledProperties==null) {
         disabledProperties = new Properties();
      }

      SimpleLog.println(new String[] {"SIU> storeOrRetrieveProperties: store? ", Boolean.toString(store)});

      Hashtable toHashtable = disabledProperties;
      Hashtable fromHashtable = idPropHash;

      if (!store) {
         toHashtable = idPropHash;
         fromHashtable = disabledProperties;
      }

      Enumeration e = idVector.elements();
      while (e.hasMoreElements()) {
         String id = (String)e.nextElement();

         for (int i=0; i<propertyNames.length; i++) {
            String prop = propertyNames[i];
            String propVal = getIDString(fromHashtable, id, prop);
            setIDString(toHashtable, id, prop, propVal);
            // applyDisabled reads idPropHash. After a store it re-applies the unchanged state;
            // after a retrieve it applies the restored one.
            if (prop.equals("disable")) {
               applyDisabled(installerAccess, id, idVector, idPropHash);
            }

         } // for propertyNames
      } // for idVector

      return disabledProperties;
   }


   private static String getIDString(Hashtable idPropHash, String id, String key) {
      StringBuilder sb = new StringBuilder();
      sb.append(id).append(",").append(key);
      return (String)idPropHash.get(sb.toString());
   }
   private static void setIDString(Hashtable idPropHash, String id, String key, String val) {
      StringBuilder sb = new StringBuilder();
      sb.append(id).append(",").append(key);

      if (val==null) {
         idPropHash.remove(sb.toString());
      } else {
         idPropHash.put(sb.toString(), val);
      }
   }


   /**
    * Both this setter and the getter below synchronize on the class.
    */
   public static synchronized void setIgnoreSimplifiedEvents(boolean ignoreSimplifiedEvents) {
      SimplifiedInstallerUtils.ignoreSimplifiedEvents = ignoreSimplifiedEvents;
   }

   public static synchronized boolean getIgnoreSimplifiedEvents() {
      return ignoreSimplifiedEvents;
   }

   /**
    * takes string keys and args, in case the string is localized, also accepts
    * the products the shortcut belongs to
    */
   public static void addShortcut(IInstallerAccess installerAccess, String[] products, String shortcutNameKey, String[] shortcutNameArgs, File targetPathFile) {
      addShortcut(installerAccess, products, shortcutNameKey, shortcutNameArgs, targetPathFile, null);
   }

   public static void addShortcut(IInstallerAccess installerAccess, String[] products, String shortcutNameKey, String[] shortcutNameArgs, File targetPathFile,
         File folderPathFile) {
      addShortcut(installerAccess, products, shortcutNameKey, shortcutNameArgs, targetPathFile, folderPathFile, null, 0);
   }

   /**
    * @param installerAccess adapter necessary to get access to the 'real' installer
    * @param products the internal names of the products
    * @param shortcutNameKey resource key of the shortcut name
    * @param shortcutNameArgs args to shortcutNameKey, or null
    * @param targetPathFile the absolute target of the link
    * @param folderPathFile the absolute parent of the link location, or null
    */
   public static void addShortcut(IInstallerAccess installerAccess, String[] products, String shortcutNameKey, String[] shortcutNameArgs, File targetPathFile,
         File folderPathFile, File iconPathFile, int iconID) {
      addShortcut(installerAccess, products, shortcutNameKey, shortcutNameArgs, targetPathFile, folderPathFile, iconPathFile, iconID, null, null, null, 23);
   }

   /**
    * registers a Windows shortcut; ignored on other platforms
    */
   public static void addShortcut(IInstallerAccess installerAccess, String[] products, String shortcutNameKey, String[] shortcutNameArgs,
         File targetPathFile, File folderPathFile, File iconPathFile, int iconID,
         String args, File workingDirFile, String description, int csidl) {

      // The request is dropped with a log line when the name does not resolve or the target is
      // null, on non-Windows platforms, or when the installer lacks the windowsShortcutsClient
      // feature. Otherwise the shortcut is registered with the installer for the given products.
      String shortcutName = resolveString(installerAccess, shortcutNameKey, shortcutNameArgs);

      if (shortcutName==null || targetPathFile==null) {
         SimpleLog.warning("SIU> shortcut request ", shortcutName, " has shortcutName or targetPath as null, ignoring");
         return;
      }

      if (!DistManUtils.isAnyWindows()) {
         SimpleLog.println(new String[] {"SIU> ignoring request ", shortcutName, " shortcut on non-Windows platform"});
         return;
      }

      if (!installerAccess.isFeatureEnabled("windowsShortcutsClient")) {
         SimpleLog.warning("SIU> shortcut request ", shortcutName, " not supported by a client that is too old, ignoring");
         return;
      }

      WindowsShortcut shortcut = new WindowsShortcut(shortcutName, targetPathFile, folderPathFile, iconPathFile, iconID, args, workingDirFile, description, csidl);
      installerAccess.registerWindowsShortcut(shortcut, products);
   }


   /**
    * panel values are stored only for interactive installs that are not editing a script
    */
   public static boolean storePanelValues(IInstallerAccess installerAccess) {
      if (!installerAccess.isInteractiveInstall()) {
         return false;
      }
      if (installerAccess.isEditScriptInstall()) { // no panel values saved because no panels shown
         return false;
      }
      return true;
   }

   /**
    * shows the defaults button and attaches the listener, on the event dispatch thread
    */
   static void enableDefaultsButton(final DMButton defaultsButton, final SimplifiedInstallerRestoreDefaultsListener sirdl) {

      // Off the dispatch thread the method calls itself through invokeAndWait, and that call takes
      // the direct branch. Calling it twice adds the listener twice, because addActionListener
      // does not check for duplicates.
      if (EventQueue.isDispatchThread()) {
         defaultsButton.setVisible(true);
         defaultsButton.addActionListener(sirdl);
      } else {

         Runnable r = new Runnable() {
            @Override
            public void run() {
               enableDefaultsButton(defaultsButton, sirdl);
            }
         };
         try {
            EventQueue.invokeAndWait(r);
         } catch (Exception ie) {
            SimpleLog.println("SIU> WARNING: exception thrown in SimplifiedInstallerUtils enableDefaultsButton");
            Cleanup.printStackTrace(ie, "SIU> ");
         }

      }
   }

}
