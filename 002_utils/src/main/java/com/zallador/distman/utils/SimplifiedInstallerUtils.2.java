package com.zallador.distman.utils;
import com.wm.distman.install.DMButton;
import com.wm.distman.install.DMLabel;
import com.wm.distman.install.DMPanel;
import com.wm.distman.install.DMTextField;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DeliteCustomPainter;
import com.wm.distman.install.IInstallerAccess;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Builds an installer GUI from an ordered list of ids and a table whose keys are "id,property".
 * Built components are written back to the same table.
 */
public class SimplifiedInstallerUtils {

    /**
     * Static and kept between calls. It holds the scroll pane of the most recent multi-line
     * textfield and is set back to null when a panel without "scrollable" set to "true" is
     * reached.
     */
    private static JScrollPane scrollPane = null;

    /**
     * Elements are placed in idVector order. Each "panel" element starts a new sub panel in a new
     * row of the installer's panel.
     */
    public static void addElements ( 
                IInstallerAccess installerAccess, 
                Vector idVector, 
                Hashtable idPropHash, 
                Hashtable listenerHash )
    {

        // Console installs get no GUI, and nothing is added to the table.
        if ( installerAccess.isConsoleInstall() ) {

            return;

        }

        DebugLog.println( "SIU> addElements for GUI" );

        // GBC/GBL for the very top level, holding one sub panel per "panel" element
        GridBagConstraints topGBC = new GridBagConstraints();
        GridBagLayout topGBL = new GridBagLayout();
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
        // -1 from findPanel is treated as no later panel. Only then may the first sub panel grow
        // vertically.
        if ( secondPanel != -1 ) {
            topGBC.weighty = 0.0 ;
        }

        DMPanel veryTopPanel = installerAccess.getPanel();
        veryTopPanel.setLayout( topGBL );

        DMPanel myTopPanel = new DMPanel();
        topGBL.setConstraints( myTopPanel, topGBC );
        veryTopPanel.add( myTopPanel );

        GridBagLayout gBL = new GridBagLayout();
        GridBagConstraints gBC = new GridBagConstraints();
        myTopPanel.setLayout(gBL);
        gBC.gridx = 0 ;
        // -1 is GridBagConstraints.RELATIVE, so each component goes in the row after the previous
        // one.
        gBC.gridy = -1 ;
        gBC.gridwidth = GridBagConstraints.REMAINDER ;
        gBC.gridheight = 1 ;
        gBC.anchor = GridBagConstraints.NORTHWEST ;
        gBC.fill = GridBagConstraints.HORIZONTAL ;
        gBC.weightx = 1.0 ;
        gBC.weighty = 0.0 ;
        gBC.insets = new Insets( 6, 6, 6, 6 );

        // Passed into and returned from every adjustConstraints call, carrying the previous
        // element's state into the next placement.
        boolean prevNotLast = false;

        for ( Enumeration<?> e = idVector.elements() ; e.hasMoreElements() ; ) {

            Object o = null;
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get( id + ",type" );
            String nL = (String)idPropHash.get( id + ",displayProp,notLast" );
            boolean notLast = false;
            if ( nL != null ) {
                if ( nL.equals( "true" ) ) {
                    notLast = true;
                }
            }

            // Every id needs a ",type" entry; a missing one throws NullPointerException. Unknown
            // types add nothing and leave o null.
            if ( type.equals( "textblock" ) ) {

                // Counts the extra cells beside the text: one for a separator, one for a spinner.
                // With both, the total passed on is 4.
                int maxIncrement = 0;

                if ( hasSep( idPropHash, id ) ) {
                    maxIncrement += 1 ;
                }

                String addSpinner = (String)idPropHash.get( id + ",displayProp,spinner" );
                DMButton spinnerButton = null;

                // A spinner is only added when the property is set and the installer enables the
                // feature.
                if ( addSpinner != null && installerAccess.isFeatureEnabled( "makeSpinnerButton" ) ) {
                    spinnerButton = installerAccess.makeSpinnerButton();
                    safePut ( idPropHash, id, "spinner", (Object)spinnerButton );
                    maxIncrement += 1 ;
                }

                // with a separator or a "notLast" flag use a JLabel,
                // otherwise a DMLabel
                Component textblock = null;
                String textValue = (String)idPropHash.get( id + ",text" );
                // A separator or a notLast flag selects a JLabel; otherwise a DMLabel is used.
                if ( hasSep( idPropHash, id ) || notLast ) {
                    JLabel jBlock = new JLabel();
                    if ( textValue != null ) {
                        jBlock.setText( textValue );
                    } else {
                        jBlock.setText( "" );
                    }
                    setDefaultFont( installerAccess, jBlock );
                    textblock = (Component)jBlock;
                } else {
                    DMLabel dmBlock = new DMLabel();
                    dmBlock.setSelectionColor( DeliteCustomPainter.getDefaultBackgroundColor() );
                    dmBlock.setSelectedTextColor( DeliteCustomPainter.getDefaultForegroundColor() );
                    if ( textValue != null ) {
                        dmBlock.setText( textValue );
                    } else {
                        dmBlock.setText( "" );
                    }
                    textblock = (Component)dmBlock;
                }
                adjustComponent( installerAccess, textblock, id, idVector, idPropHash );
                
                safePut ( idPropHash, id, "component", (Object)textblock );

                String separator = (String)idPropHash.get( id + ",separator" );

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

                    GridBagConstraints gBC2 = new GridBagConstraints();
                    gBC2.gridx = 0 ;
                    gBC2.gridy = 0 ;
                    gBC2.gridwidth = 1 ;
                    
                    // Column 0 belongs to the dummy panel's slot, so the spinner, text and
                    // separator take 1, 2 and 3 of the 2 + maxIncrement count.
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
                        // Stored under this exact key; anything reading the separator back must
                        // use the same spelling.
                        safePut ( idPropHash, id, "separatorComponment", (Object)sep );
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

                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                Component addComponent;
                boolean hasLabel = false;
                String labelText = (String)idPropHash.get( id + ",label" );
                int width = 0;
                int height = 0;

                // width and height may be missing; fall back to defaults
                try {
                    // A missing or non-numeric width makes parseInt throw, so the field falls back
                    // to 10 columns.
                    width = Integer.parseInt( (String)idPropHash.get( id + ",width" ) );
                } catch ( Exception e2 ) {
                    DebugLog.println( "SIU> WARNING: exception in converting width for textfield " + id + " setting width to 10 instead: " + e2 );
                    width = 10;
                }
                try {
                    // A failed height is also written back as "0", which makes the field a
                    // single-line text field.
                    height = Integer.parseInt( (String)idPropHash.get( id + ",height" ) );
                } catch ( Exception e2 ) {
                    DebugLog.println( "SIU> WARNING: exception in converting height for textfield " + id + " setting height to 0 instead: " + e2 );
                    safePut ( idPropHash, id, "height", "0" );
                    height = 0;
                }

                boolean maxWidth = false;
                boolean maxHeight = false;

                // this is "max width"
                if ( width < 0 ) {
                    maxWidth = true;
                    width = 10;
                }
                // this is "max height"
                if ( height < 0 ) {
                    maxHeight = true;
                    height = 1;
                }

                if ( labelText != null && ! labelText.equals( "" ) ) {
                    hasLabel = true;

                    JLabel label = new JLabel();
                    adjustComponent( installerAccess, label, id, idVector, idPropHash );
                    label.setText( labelText );

                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 2, id, idVector, idPropHash );
                    debugConstraints( "gBC1", gBC );
                    if ( height != 0 ) {
                        // These edits change gBC itself, so the NORTHEAST anchor and the extra 4
                        // pixels of top inset stay on gBC until something overwrites them.
                        gBC.anchor = GridBagConstraints.NORTHEAST;
                        gBC.insets.top += 4 ;
                    }
                    gBL.setConstraints( label, gBC );

                    addComponent = (Component)label ;
                    myTopPanel.add( label );

                    safePut ( idPropHash, id, "labelComponent", (Object)addComponent );
                    
                }

                // With a label the field is column 1 of 2; without one it is column 0 of 1.
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, hasLabel ? 1 : 0, hasLabel ? 2 : 1, id, idVector, idPropHash );

                String pw = (String)idPropHash.get( id + ",password" );

                // Stretching both ways uses a 10 by 5 text area. Stretching only in height also
                // becomes a 5-row text area, because height is no longer 0.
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

                // The resolved size is stored back, so a width of -1 is later read as "10".
                safePut ( idPropHash, id, "width", Integer.toString( width ) );
                safePut ( idPropHash, id, "height", Integer.toString( height ) );

                // ",password" must be present for every textfield; a null value throws
                // NullPointerException here.
                if ( pw.equals( "true" ) ) {

                    JPasswordField pwField = new JPasswordField( width );
                    adjustComponent( installerAccess, pwField, id, idVector, idPropHash );
                    pwField.setMinimumSize( pwField.getPreferredSize() );
                    pwField.setText( (String)idPropHash.get( id + ",text" ) );
                    pwField.addActionListener( seh );
                    pwField.addKeyListener( seh );
                    safePut ( idPropHash, id, "component", (Object)pwField );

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
                    safePut ( idPropHash, id, "component", (Object)textField );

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
                    textField.getDocument().addDocumentListener( seh );
                    safePut ( idPropHash, id, "component", (Object)textField );

                    debugConstraints( "gBC1", gBC );

                    scrollPane = new JScrollPane( (Component)textField, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
                    // The minimum size comes from the text area, so the scroll pane does not
                    // collapse below the requested rows and columns.
                    scrollPane.setMinimumSize( textField.getPreferredSize() );
                    adjustComponent( installerAccess, scrollPane, id, idVector, idPropHash );

                    gBL.setConstraints( scrollPane, gBC );

                    o = scrollPane;
                    myTopPanel.add( scrollPane );

                }

            } else if ( type.equals( "filechooser" ) ) {

                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                Component addComponent;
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

                    addComponent = (Component)label ;
                    myTopPanel.add( label );

                    safePut ( idPropHash, id, "labelComponent", (Object)addComponent );
                    
                }

                DMTextField textField = new DMTextField( 10 );
                textField.setSelectionColor( DeliteCustomPainter.getDefaultBackgroundColor() );
                textField.setSelectedTextColor( DeliteCustomPainter.getDefaultForegroundColor() );
                adjustComponent( installerAccess, textField, id, idVector, idPropHash );
                textField.setMinimumSize( textField.getPreferredSize() );
                String text = (String)idPropHash.get( id + ",text" );
                textField.setText( text );
                textField.addActionListener( seh );
                safePut ( idPropHash, id, "component", (Object)textField );
                // Three columns with a label (label, field, button), otherwise two.
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, hasLabel ? 1 : 0, hasLabel ? 3 : 2, id, idVector, idPropHash );
                debugConstraints( "gBC1", gBC );
                gBL.setConstraints( textField, gBC );
                addComponent = (Component)textField;
                myTopPanel.add( textField );

                String browseLabel = resolveSimplifiedString( installerAccess, "SimplifiedInstaller.browseButton", null );
                DMButton browseButton = new DMButton( browseLabel );
                safePut ( idPropHash, id, "buttonComponent", (Object)browseButton );
                browseButton.addActionListener( seh );
                adjustComponent( installerAccess, browseButton, id, idVector, idPropHash );
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, hasLabel ? 2 : 1, hasLabel ? 3 : 2, id, idVector, idPropHash );
                debugConstraints( "gBC1", gBC );
                gBL.setConstraints( browseButton, gBC );

                o = browseButton;
                myTopPanel.add( browseButton );

            } // filechooser

            else if ( type.equals( "separator" ) ) {
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 1, id, idVector, idPropHash );
                debugConstraints( "gBC1", gBC );
                JSeparator sep = new JSeparator();
                gBL.setConstraints( sep, gBC );
                adjustComponent( installerAccess, sep, id, idVector, idPropHash );
                o = sep;
                myTopPanel.add( sep );
            }

            else if ( type.equals( "panel" ) ) {
                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, 1, id, idVector, idPropHash );

                // set gridy to be the next row
                gBC.gridx = 0;
                // Back to RELATIVE so the new sub panel starts at its first row.
                gBC.gridy = -1;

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

                // ",index" must be an integer string, or parseInt throws NumberFormatException.
                int myIntIndex = Integer.parseInt( myIndex );

                int nextPanelIndex = findPanel ( installerAccess, idVector, idPropHash, myIntIndex + 1 );

                if ( nextPanelIndex == -1 ) {

                    // last panel: it takes the weighty left over by
                    // the other panels and spans the remaining rows
                    double totalWeighty = totalPanelWeight ( installerAccess, idVector, idPropHash );
                    
                    // The last panel takes whatever weighty the other panels leave over. With
                    // others at 0.3 and 0.5 it gets 0.2; if they sum to 1.2 the result is clamped
                    // to 0.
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
                    topGBC.weighty = weighty ;

                }

                // Every element after this one goes into the new sub panel until the next "panel"
                // element. gBC keeps its state across the switch.
                gBL = new GridBagLayout();
                myTopPanel = new DMPanel();
                myTopPanel.setLayout(gBL);

                safePut ( idPropHash, id, "component", (Object)myTopPanel );

                o = (Object)myTopPanel;
                
                // the new panel goes into the next row
                topGBC.gridy++ ;

                topGBL.setConstraints( myTopPanel, topGBC );
                veryTopPanel.add( myTopPanel );

            }

            else if ( type.equals( "checkbox" ) ) {

                String excl = (String)idPropHash.get( id + ",exclusive" );
                String labelText = (String)idPropHash.get( id + ",label" );

                // The ",component" Vector must already exist; each built button is appended to it
                // in item order.
                Vector comps = (Vector)idPropHash.get( id + ",component" );
                Vector texts = (Vector)idPropHash.get( id + ",text" );
                Vector descriptions = (Vector)idPropHash.get( id + ",description" );
                String vertical = (String)idPropHash.get( id + ",vertical" );
                Hashtable selection = (Hashtable)idPropHash.get( id + ",selection" );

                if ( texts.isEmpty() ) {
                    DebugLog.println( "SIU> checkbox: no items added, ignoring" );
                    // Skipping with continue also skips applyDisabled and the last-element
                    // gridheight step below.
                    continue;
                }

                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                boolean checkboxVertical = false;
                boolean hasLabel = false;

                // Horizontal layout starts at 1 because the checkbox panel itself fills column 0
                // of the outer count, and a label adds one more. For example, horizontal with a
                // label and 3 items gives offset 2 and a total of 5.
                int offset = 1;
                if ( vertical != null && vertical.equals( "true" ) ) {
                    checkboxVertical = true;
                    offset = 0;
                }
                if ( labelText != null && ! labelText.equals( "" ) ) {
                    hasLabel = true;
                    offset += 1;
                }

                if ( hasLabel && checkboxVertical ) {

                    JLabel label = new JLabel();
                    adjustComponent( installerAccess, label, id, idVector, idPropHash );
                    label.setText( labelText );
                    prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, 0, offset+texts.size(), id, idVector, idPropHash );
                    adjustInsets( installerAccess, gBC.insets, id, 0, idVector, idPropHash );
                    debugConstraints( "gBC1", gBC );
                    gBL.setConstraints( label, gBC );
                    o = label;
                    myTopPanel.add( label );

                    safePut ( idPropHash, id, "labelComponent", (Object)label );

                }

                DMPanel checkboxPanel = null;
                GridBagLayout checkboxLayout = null;
                GridBagConstraints gBC2 = new GridBagConstraints();

                if ( checkboxVertical ) {
                    checkboxPanel = myTopPanel;
                    checkboxLayout = gBL;
                } else {
                    checkboxPanel = new DMPanel();
                    checkboxLayout = new GridBagLayout();
                    checkboxPanel.setLayout(checkboxLayout);

                    // Replaces the Insets object on gBC rather than zeroing the shared one, so
                    // components already placed keep their margins.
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
                        prevNotLast = adjustConstraints( installerAccess, gBC2, prevNotLast, 1, offset+texts.size(), id, idVector, idPropHash );
                        adjustInsets( installerAccess, gBC.insets, id, 1, idVector, idPropHash );
                        
                        gBC2.gridx = 0 ;
                        gBC2.gridy = 0 ;

                        debugConstraints( "gBC2", gBC2 );

                        checkboxLayout.setConstraints( label, gBC2 );
                        o = label;
                        checkboxPanel.add( label );

                        safePut ( idPropHash, id, "labelComponent", (Object)label );
                    }

                }

                gBC2.gridx = hasLabel ? 1 : 0 ;
                gBC2.gridy = 0 ;

                if ( checkboxVertical ) {
                    // From here on gBC2 and gBC are the same object, so the per-item changes in
                    // the loop stay on gBC for every element that follows.
                    gBC2 = gBC ;
                }

                int textSize = texts.size();

                int insetCount = offset;

                for ( int i=0 ; i < textSize; i++ ) {

                    String text = (String)texts.elementAt( i );   

                    // A fresh Insets for each item, so adjustInsets starts from 1,1,1,1 instead of
                    // adding onto the previous item's values.
                    gBC2.insets = new Insets( 1, 1, 1, 1 );

                    prevNotLast = adjustConstraints( installerAccess, gBC2, prevNotLast, offset+i, offset+textSize, id, idVector, idPropHash );
                    gBC.insets = adjustInsets( installerAccess, gBC.insets, id, insetCount, idVector, idPropHash );

                    // The clone is taken before the description tweaks, so the description label
                    // keeps the item's original weightx, fill and gridwidth and sits one column to
                    // the right.
                    GridBagConstraints gBC3 = (GridBagConstraints)gBC2.clone();
                    String description = getDescription(descriptions, i);
                    if ( description != null ) {
                        gBC2.weightx = 0.0 ;
                        gBC2.gridwidth = 1 ;
                        gBC2.fill = GridBagConstraints.NONE ;
                    }
                    if ( ! checkboxVertical ) {
                        gBC2.gridx = hasLabel ? i + 1 : i ;
                        gBC2.gridy = 0 ;
                        // Every item but the last is one cell wide, so the last keeps the width
                        // adjustConstraints gave it.
                        if ( i < textSize - 1) {
                            gBC2.gridwidth = 1 ;
                        }
                    }
                    insetCount += 1;

                    if ( "true".equals( excl ) ) {
                        JRadioButton rb = new JRadioButton( text );
                        adjustComponent( installerAccess, rb, id, idVector, idPropHash );
                        // Selection keys are item indices as strings, e.g. "0" selects the first
                        // item. selection must not be null.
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

                Component addComponent;
                String labelText = (String)idPropHash.get( id + ",label" );

                String editable = (String)idPropHash.get( id + ",editable" );
                Vector comps = (Vector)idPropHash.get( id + ",component" );
                Vector texts = (Vector)idPropHash.get( id + ",text" );

                Hashtable selection = (Hashtable)idPropHash.get( id + ",selection" );

                int offset = 0;
                if ( texts.isEmpty() ) {
                    // An empty item list skips the element entirely, including applyDisabled and
                    // the last-element handling.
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
                    addComponent = (Component)label;
                    myTopPanel.add( label );

                    safePut ( idPropHash, id, "labelComponent", (Object)addComponent );
                    
                }

                prevNotLast = adjustConstraints( installerAccess, gBC, prevNotLast, offset, offset+1, id, idVector, idPropHash );

                int textSize = texts.size();
                String comboText[] = new String[textSize];

                for ( int i=0; i < textSize; i++ ) {

                    comboText[i] = (String)texts.elementAt( i );   

                }

                JComboBox cBox = new JComboBox(comboText);

                safePut ( idPropHash, id, "component", (Object)cBox );
                
                cBox.addActionListener( seh );
                cBox.addItemListener( seh );

                // ",editable" must be present; a null value throws NullPointerException here.
                if ( editable.equals( "true" ) ) {
                    SimpleLog.println( new String[] { "SIU> ", id, ": editable combobox" } );
                    cBox.setEditable( true );
                }

                adjustComponent( installerAccess, cBox, id, idVector, idPropHash );
            
                // Each numeric key selects its index in turn, so with several keys the one
                // enumerated last wins. Hashtable order is unspecified. Non-numeric keys are
                // skipped, and an index outside the list makes setSelectedIndex throw
                // IllegalArgumentException.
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

                String label = (String)idPropHash.get( id + ",label" );

                SimplifiedEventHandler seh = new SimplifiedEventHandler( installerAccess, id, idVector, idPropHash, listenerHash );

                DMButton button = new DMButton( label );
                button.addActionListener( seh );

                safePut ( idPropHash, id, "component", (Object)button );
                    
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
                // getConstraints hands back a copy, so the change only takes effect through the
                // setConstraints call below. A single-item checkbox or combobox skipped by
                // "continue" leaves o null and never gets here.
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

            // Set earlier when the panel element was built.
            DMPanel thePanel = (DMPanel)idPropHash.get( id + ",component" );
            // GridBagLayout.getConstraints returns a copy, so the scroll pane can reuse the
            // panel's row and weights. The panel is removed before the scroll pane is added so the
            // slot is taken only once.
            GridBagConstraints thePanelGBC = topGBL.getConstraints( thePanel );
          
            veryTopPanel.remove( thePanel );

            // This local scrollPane shadows the static field of the same name, so this second loop
            // never reads or changes the static one.
            JScrollPane scrollPane = null;

            // if we found no scroll only textblock, use the original panel
            // as the scroll element
            if ( textblock == null ) {
                // Horizontal scrolling is off, so the panel's content is sized to the viewport
                // width.
                scrollPane = new JScrollPane( thePanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
            } else {
                // otherwise, use the scrollOnlyTextblock as the panel element
                // for the scroll pane
                scrollPane = new JScrollPane( textblock );
            }
            
            // BOTH lets the scroll pane fill the whole cell the panel had.
            thePanelGBC.fill = GridBagConstraints.BOTH ;
            
            // leave room on the right for the vertical scrollbar
            if ( textblock == null ) {
                // The 20-pixel right border leaves room for the vertical scrollbar beside the
                // panel's content.
                thePanel.setBorder( new EmptyBorder( 0,  0,  0, 20 ) );
            }

            topGBL.setConstraints( scrollPane, thePanelGBC );
        

            veryTopPanel.add( scrollPane );

        } // for loop

    }

}
