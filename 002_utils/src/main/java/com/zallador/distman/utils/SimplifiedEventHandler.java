/*
 * Routes Swing events from one installer control to shared helper calls. Each handler is bound to
 * one control id and reads that id's settings from the shared idPropHash, using keys made of the
 * id plus a suffix such as ",type", ",component" or ",exclusive". Action and item events are
 * sorted by the type read at construction. Checkbox, combobox and filechooser events first write
 * the new state back into idPropHash. Most paths then end in
 * SimplifiedInstallerUtils.activateSimplifiedAction with the same id, vector and hashtables.
 */
package com.zallador.distman.utils;

import com.wm.distman.install.DMButton;
import com.wm.distman.install.DMTextField;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.IInstallerAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One instance can serve as all four listener kinds for a control. Document and key-release events
 * skip the type check and fire the action whatever the type.
 */
public class SimplifiedEventHandler implements ActionListener, ItemListener, DocumentListener, KeyListener {
	private IInstallerAccess installerAccess;
	private String id;
	private Vector idVector;
	private Hashtable idPropHash;
	private Hashtable listenerHash;
	private String type;
	/**
	 * True only while actionCheckBox runs, so an action event raised from inside that call is
	 * dropped instead of recursing into it.
	 */
	private boolean inCheckBoxEvent;

	public SimplifiedEventHandler(IInstallerAccess iInstaller, String id, Vector idVector, Hashtable idPropHash, Hashtable listenerHash) {
		this.installerAccess = iInstaller;
		this.id = id;
		this.idVector = idVector;
		this.idPropHash = idPropHash;
		this.listenerHash = listenerHash;
		// Precondition: idPropHash must already hold the id's ",type" entry, because each later
		// dispatch calls equals on this value.
		this.type = (String)(idPropHash.get(id + ",type"));
		DebugLog.println("SEH> setup simplified event handler for id " + id + " type: " + this.type);
	}
	
	/**
	 * Only combobox controls react to item events; every other type ignores them here.
	 */
	public void itemStateChanged(ItemEvent e) {
		DebugLog.println("SEH> item state changed ... type: " + this.type + " id : " + this.id);
		if (this.type.equals("combobox")) {
			// The DESELECTED event for the old item is ignored, so one pick reacts once.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				DebugLog.println("SEH> type " + this.type + " actionComboBox");
				actionComboBox(e);
			}
		}
	}

	/**
	 * Dispatches on the stored type; a type matching none of the five names does nothing.
	 */
	public void actionPerformed(ActionEvent evt) {
		DebugLog.println("SEH> actionPerformed ... type: " + this.type + " id : " + this.id);
		if (this.type.equals("filechooser")) {
			actionFileChooser(evt);
		}
		else if (this.type.equals("textfield")) {
			actionTextfield(evt);	
		}
		else if (this.type.equals("checkbox")) {
			if (this.inCheckBoxEvent) {
				// re-entrant checkbox. bad.
				return;
			}
			// Set before and cleared after the whole call, so the guard also covers events raised
			// by setIndex or activateSimplifiedAction.
			this.inCheckBoxEvent = true; 
			actionCheckBox(evt);
			this.inCheckBoxEvent = false;
		}
		else if (this.type.equals("combobox")) {
			DebugLog.println("SEH> type " + this.type + " actionComboBox");
			// Only editable boxes act on this path, while plain selection changes arrive through
			// itemStateChanged.
			actionComboBox(evt);
		}
		else if (this.type.equals("button")) {
			DebugLog.println("SEH> type " + this.type + " button");
			actionButton(evt);
		}
	}

	/**
	 * All three document notifications lead to the same action, so any change to the field's
	 * document fires it.
	 */
	public void changedUpdate(DocumentEvent de) {
		actionTextfield(de);	
	}
	
	public void insertUpdate(DocumentEvent de) {
		actionTextfield(de);
	}

	public void removeUpdate(DocumentEvent de) {
		actionTextfield(de);	
	}
	
	/**
	 * Text or password field events only fire the action. The browse button opens a dialog seeded
	 * with the control's current text, and on approval writes the chosen path into both the text
	 * field and the ",text" entry.
	 */
	private void actionFileChooser(ActionEvent evt) {
		if (evt.getSource() instanceof JPasswordField) {
			DebugLog.println("SEH> filechooser textfield/password event");
			SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, evt, this.idVector, this.idPropHash, this.listenerHash);
		}
		else if (evt.getSource() instanceof DMTextField) {
			DebugLog.println("SEH> filechooser textfield/password event");
			SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, evt, this.idVector, this.idPropHash, this.listenerHash);
		}
		else if (evt.getSource() instanceof DMButton) {
			DebugLog.println("SEH> filechooser button event");
			// Both entries must be present; only the exact string "true" turns a flag on.
			String files = (String)(this.idPropHash.get(this.id + ",files"));
			String dirs = (String)(this.idPropHash.get(this.id + ",dirs"));
			String text = SimplifiedInstallerUtils.getString(this.installerAccess, this.id, -1, this.idVector, this.idPropHash);
			DMTextField tf = (DMTextField)(this.idPropHash.get(this.id + ",component"));
			SimplifiedFileChooser sfc = new SimplifiedFileChooser(this.installerAccess, text, (files.equals("true")), (dirs.equals("true")));
			if (sfc.displayFileChooser()) {
				text = sfc.getText();
				tf.setText(text);
				this.idPropHash.put(this.id + ",text", text);
			}

			// Fires even when the dialog was cancelled, in which case the stored text is
			// unchanged.
			SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, evt, this.idVector, this.idPropHash, this.listenerHash);
		}
	}

	private void actionTextfield(ActionEvent evt) {
		SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, evt, this.idVector, this.idPropHash, this.listenerHash);
	}

	private void actionTextfield(DocumentEvent de) {
		SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, de, this.idVector, this.idPropHash, this.listenerHash);
	}
	
	private void actionTextfield(KeyEvent ke) {
		SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, ke, this.idVector, this.idPropHash, this.listenerHash);
	}


	private void actionButton(ActionEvent evt) {
		SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, evt, this.idVector, this.idPropHash, this.listenerHash);
	}

	private void actionComboBox(ItemEvent e) {
		// Repeats the caller's check so this overload is also correct on its own.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		JComboBox cBox = (JComboBox)(this.idPropHash.get(id + ",component"));
		int i = cBox.getSelectedIndex() ;
		// The box's current index is stored through setComboBoxIndexDispatch before the action
		// fires, so the action sees the new selection.
		SimplifiedInstallerUtils.setComboBoxIndexDispatch(this.installerAccess, i, true, this.id, this.idVector, this.idPropHash);
		SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, e, this.idVector, this.idPropHash, this.listenerHash);
	}
	
	/**
	 * Typed text in an editable box is stored under ",editText". Non-editable boxes return at
	 * once, since their picks are handled by the item-event path.
	 */
	private void actionComboBox(ActionEvent evt) {
		JComboBox cBox = (JComboBox)(this.idPropHash.get(id + ",component"));
		boolean isEditable = cBox.isEditable();
		if (!isEditable)
			return;
		
		String newText =  (String)cBox.getSelectedItem();
		// A cleared box yields null, which is stored as "" so ",editText" always holds a String.
		if (newText == null) 
			newText = "";
		DebugLog.println("SEH> combobox text is " + newText);
		this.idPropHash.put(this.id + ",editText", newText);
		SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, evt, this.idVector, this.idPropHash, this.listenerHash);
		return;
	}
	
	/**
	 * ",component" holds the group's buttons as a Vector: JRadioButtons when ",exclusive" is
	 * "true", JCheckBoxes otherwise. The method finds the clicked button's position and its new
	 * selected state.
	 */
	private void actionCheckBox(ActionEvent evt) {
		String exclusiveString = (String)(this.idPropHash.get(id + ",exclusive"));
		boolean exclusive = exclusiveString.equals("true");
		Vector cbVector = (Vector)(this.idPropHash.get(id + ",component"));
		JRadioButton rb = null;
		JCheckBox cb = null;

		boolean checked = false;
		int cbIndex = -1;
		int count = 0;
        // Walks by the count index and stops at the first button equal to the event source.
        for(Enumeration e = cbVector.elements(); e.hasMoreElements();) {
			if (exclusive) {
			    rb = (JRadioButton)cbVector.elementAt(count);
				if (rb.equals(evt.getSource())) {
					cbIndex = count;
					checked = rb.isSelected();
					break;
				}
			}
			else {
				cb = (JCheckBox)cbVector.elementAt(count);
		    	if (cb.equals(evt.getSource())) {
					cbIndex = count;
					checked = cb.isSelected();
					break;
				}
			}
			count++;
		}
	   	
		// For example, ticking the third box of a non-exclusive group calls setIndex with index 2
		// and checked true.
		SimplifiedInstallerUtils.setIndex(this.installerAccess, cbIndex, checked, this.id, this.idVector, this.idPropHash);
		SimplifiedInstallerUtils.activateSimplifiedAction(this.installerAccess, this.id, evt, this.idVector, this.idPropHash, this.listenerHash);
	}

	public void keyTyped(KeyEvent ke) { }

	public void keyPressed(KeyEvent ke) { }

	/**
	 * Key release is the only key event acted on, so a keystroke fires the action once here,
	 * whatever the control type.
	 */
	public void keyReleased(KeyEvent ke) {
		actionTextfield(ke);
		
	}
	
}
