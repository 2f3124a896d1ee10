package com.zallador.distman.utils;

import com.wm.distman.install.Cleanup;
import com.wm.distman.install.DMLog;
import com.wm.distman.install.DMPanel;
import com.wm.distman.install.DMTextField;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

/**
 * Static helpers for the simplified installer UI elements, all keyed by element id. Properties
 * live in idPropHash under "id,property" keys, and listeners live in listenerHash under the plain
 * id.
 */
public class SimplifiedInstallerUtils {
    /**
     * Shared by every id: while true, activateSimplifiedAction skips all listeners and reports
     * success.
     */
    private static boolean ignoreSimplifiedEvents = false;
    
    /**
     * Does nothing for a null listener or an id with no registered listeners. Vector.remove drops
     * only the first occurrence of a listener registered twice.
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
    
    static boolean activateSimplifiedActions(IInstallerAccess installerAccess, Vector idVector, Hashtable idPropHash, Hashtable listenerHash) {
		return activateSimplifiedActions(installerAccess, idVector, idPropHash, listenerHash, false);
	}
    
    /**
     * Runs the actions for every id that has listeners and stops at the first one that reports
     * failure. Hashtable key order is unspecified, so ids run in no fixed order.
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
     * Returns false only when a listener's actionPerformed returns false. Number enforcement and
     * file chooser copying run before the ignoreSimplifiedEvents check, so they still apply while
     * events are ignored.
     */
    static boolean activateSimplifiedAction(IInstallerAccess installerAccess, String id, Object event, Vector idVector, Hashtable idPropHash, Hashtable listenerHash, boolean done) {
		DebugLog.println("SIU> activateSimplifiedAction for " + id + " done? " + done);
		// for buttons in the GUI: once done, nothing to do, return.
		String type = (String) idPropHash.get(id + ",type");
		// In the console a button still reaches its listeners when done, because there is no GUI
		// button press.
		if (type != null && (type.equals("button")) && (!installerAccess.isConsoleInstall()) && done) {
			return true;
		}
		// For textfields: enforce number types
		if (type != null && type.equals("textfield")) {
			enforceNumberType(installerAccess, id, idVector, idPropHash);
		}
		// file chooser: copy text into text,id
		if (type != null && type.equals("filechooser") && done) {
			// The text is written back to the field so the user sees the tilde-replaced path.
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
			if (installerAccess.isFeatureEnabled("replaceTilde")) {
				replaceText = DistManUtils.replaceTilde(replaceText);
			}
			// A null text is stored as blank, so ",text" is always a String after done.
			if (replaceText == null) {
				replaceText = "";
			}
			idPropHash.put(id + ",text", replaceText);
		}
		if (ignoreSimplifiedEvents) {
			SimpleLog.println("SIU> ignore simplified events");
			return true;
		}
		Vector listenerVector = (Vector) listenerHash.get(id);
		if (listenerVector == null) {
			// no actions
			return true;
		}
		// The disable flag is read before each listener is taken. Once it is "true", the loop
		// breaks and the method still returns true.
		for (Enumeration e = listenerVector.elements(); e.hasMoreElements();) {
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
				// Before done, a textfield only notifies when its display property
				// textFieldUpdates is "true", so listeners do not fire on every keystroke.
				String tfu = (String) idPropHash.get(id + ",displayProp,textFieldUpdates");
				if (tfu == null || !tfu.equals("true")) {
					continue;
				}
			}
			// The first failing listener stops the loop, and later listeners are not called.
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
        String labelString = resolveString(installerAccess, bundleKey, bundleArgs);
        String descriptionString = null;
        String type = (String) idPropHash.get(id + ",type");
        if (type != null && (type.equals("checkbox") || type.equals("combobox"))) {
            // for combo boxes, there is no description case
            // (and descr is null)
            if (descrKey != null) {
                // A combobox description is dropped, so ",description" only grows for checkboxes.
                if (!type.equals("checkbox")) { // Only checkbox may
                    // have a descr
                    descrKey = null;
                    descrArgs = null;
                }
            }

            // Checkboxes and comboboxes must already have ",text" as a Vector. The model is
            // updated before the Swing component.
            Vector v = (Vector) idPropHash.get(id + ",text");
            v.add(labelString);
            descriptionString = resolveString(installerAccess, descrKey, descrArgs);
            if (descriptionString != null) {
                Vector v2 = (Vector) idPropHash.get(id + ",description");
                v2.add(descriptionString);
            }
            if (!installerAccess.isConsoleInstall() && type.equals("combobox")) {
                final JComboBox cb = (JComboBox) idPropHash.get(id + ",component");
                if (cb == null) {
                    DebugLog.println("SIU> JComboBox is null can't be added to");
                    return;
                }
                // Swing components are changed only on the event dispatch thread. invokeAndWait
                // blocks until the item is added.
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
     * The index is not range-checked here. setString receives it as given.
     */
    public static void setIndexText(IInstallerAccess installerAccess, final int index, String bundleKey, String[] bundleArgs, final String id, final Vector idVector, final Hashtable idPropHash) {
		final String boxString = resolveString(installerAccess, bundleKey, bundleArgs);
		// check whether to use the event dispatch thread or not
		if (installerAccess.isConsoleInstall() || EventQueue.isDispatchThread()) {
			// The console has no Swing components, so no thread switch is needed.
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
		// Returns 0 for unknown ids and for types other than checkbox or combobox.
		if (installerAccess.isConsoleInstall() || EventQueue.isDispatchThread()) {
			retVal = getSizeDispatch(id, idVector, idPropHash);
		} else {
			final String idRef = id;
			final Vector idVectorRef = idVector;
			final Hashtable idPropHashRef = idPropHash;
			// The vector carries the result out of the Runnable, because a local int cannot be
			// assigned from inside it.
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
    
    /**
     * The size is the number of ",text" entries, not the number of built components.
     */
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
		// Layout: version, size, size index strings, size encoded texts, then the edit text if
		// editable. For 3 entries with index 1 selected and editable set: length 2+3*2+1 = 9, as
		// "__VERSION1__","3","0","1_","2",t0,t1,t2,edit.
		String[] retString = new String[2 + boxVector.size() * 2 + offset];
		retString[0] = "__VERSION1__";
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
				// URL encoding keeps separators out of entries, for example "a b" becomes "a+b".
				encodedText = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
				return null;
			}
			// Selection keys are decimal index strings with the value "true", the same form
			// setCheckBoxIndexDispatch writes.
			String selection = (String) selectionHash.get(Integer.toString(count));
			if (selection != null) {
				retString[2 + count] = Integer.toString(count) + "_";
			} else {
				retString[2 + count] = Integer.toString(count);
			}
			retString[2 + boxVector.size() + count] = encodedText;
			count++;
		}
		// An edit text that is missing or cannot be encoded is written as blank, so the array has
		// no null slot.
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
     * Reverses encodeSilentBoxes and returns only the decoded texts, plus the edit text last if
     * present. Selection markers are checked but not returned. silentString is used only in log
     * messages.
     */
    protected static String[] decodeSilentBoxes(String silentString, String[] encodedString) {
        if (encodedString == null) {
            return null;
        }
        // Arrays without the version marker are passed through unchanged.
        if (!encodedString[0].equals("__VERSION1__")) {
            return encodedString;
        }
        int size = -1;
        try {
            size = Integer.parseInt(encodedString[1]);
        } catch (NumberFormatException nfe) {
        }
        // An unparseable or non-positive size rejects the whole array.
        if (size <= 0) {
            DebugLog.println("SIU> WARNING: mangled size given in silent data: " + encodedString[1] + " from " + silentString);
            return null;
        }
        // Only the two lengths encodeSilentBoxes produces are accepted. For size 3 that is 8, or 9
        // with an edit text.
        if (encodedString.length != (1 /* version string */+ 1 /* size string */+ size * 2) && encodedString.length != (1 /* version string */+ 1 /* size string */+ size * 2
                + 1)) {
            DebugLog.println("SIU> WARNING: Expecting size of " + Integer.toString(1 /* version string */+ 1 /* size string */+ size * 2) + " but got " + encodedString.length
                    + " from " + silentString);
            return null;
        }
        // Each index slot must hold its own position, with an optional trailing "_" for selection.
        // "1_" at position 1 passes, and "2" at position 1 rejects the array.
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
        // One extra slot means an editable box, so its edit text is decoded as the last entry.
        if (encodedString.length == (1 /* version string */+ 1 /* size string */+ size * 2 + 1)) {
            retStringSize += 1;
        }
        String[] retString = new String[retStringSize];
        try {
            for (int i = 0; i < retStringSize; i++) {
                // Texts start after the index block. For size 3 they are read from slot 5 on.
                retString[i] = URLDecoder.decode(encodedString[2 + size + i], "UTF-8");
            }
        } catch (UnsupportedEncodingException uee) {
        }
        return retString;
    }
    
    public static void setIndex(IInstallerAccess installerAccess, int index, boolean check, String id, Vector idVector, Hashtable idPropHash) {
        String type = (String) idPropHash.get(id + ",type");
        if (type == null) {
            // unknown id
        	DebugLog.println("SIU> setIndex on " + id + " ignored, id wrong");
            return;
        }
        // Types other than checkbox and combobox are ignored.
        if (type.equals("checkbox")) {
            setCheckBoxIndex(installerAccess, index, check, id, idVector, idPropHash);
        } else if (type.equals("combobox")) {
            setComboBoxIndex(installerAccess, index, check, id, idVector, idPropHash);
        }
    }
    
    private static void setCheckBoxIndex(IInstallerAccess installerAccess, final int index, final boolean check, final String id, final Vector idVector, final Hashtable idPropHash) {
        // In the console only the selection model changes.
        if (installerAccess.isConsoleInstall()) {
            setCheckBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
        } else {
            if (EventQueue.isDispatchThread()) {
                setCheckBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
                // The model changes first, and the GUI update runs after it on the dispatch
                // thread.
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
    
    private static void setComboBoxIndex(IInstallerAccess installerAccess, final int index, final boolean check, final String id, final Vector idVector, final Hashtable idPropHash) {
        if (installerAccess.isConsoleInstall()) {
            setComboBoxIndexDispatch(installerAccess, index, check, id, idVector, idPropHash);
        } else {
            if (EventQueue.isDispatchThread()) {
                // Here the Swing combobox is selected before the model is updated.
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
		// ",exclusive" and ",allowNone" must both be set. A missing value throws
		// NullPointerException.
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
		// Only indexes below the ",text" size are counted. Selection keys beyond it are ignored.
		for (int i = 0; i < textVector.size(); i++) {
			String checkedString = (String) selectionHash.get(Integer.toString(i));
			boolean isChecked = false;
			if (checkedString != null && checkedString.equals("true")) {
				numChecked++;
			}
		}
		// With allowNone off, clearing the last checked box re-checks it, so at least one box
		// stays checked.
		if (!allowNone && numChecked == 0) {
			selectionHash.put(Integer.toString(index), "true");
			return;
		}
		// Exclusive boxes keep only the index just set, and every other selection is removed.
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
     * Unchecking a combobox index changes nothing. Checking one replaces the whole selection, so
     * at most one index is stored.
     */
    static void setComboBoxIndexDispatch(IInstallerAccess installerAccess, int index, boolean checked, String id, Vector idVector, Hashtable idPropHash) {
        Hashtable selectionHash = (Hashtable) idPropHash.get(id + ",selection");
        if (checked) {
            selectionHash.clear();
            selectionHash.put(Integer.toString(index), "true");
        }
    }
    
    /**
     * Only a check changes the Swing selection. Unchecking leaves the combobox as it is.
     */
    static void selectGUIComboBox(IInstallerAccess installerAccess, int index, boolean checked, String id, Vector idVector, Hashtable idPropHash) {
        JComboBox cb = (JComboBox) idPropHash.get(id + ",component");
        if (cb != null) {
            if (checked) {
                String itemAt = (String) cb.getItemAt(index);
                cb.setSelectedIndex(index);
            }
        }
    }
    
    /**
     * ",component" holds one button per index. Exclusive boxes hold JRadioButtons and the others
     * hold JCheckBoxes.
     */
    private static void selectGUICheckBox(IInstallerAccess installerAccess, int index, boolean check, String id, Vector idVector, Hashtable idPropHash) {
        String exclusiveString = (String) idPropHash.get(id + ",exclusive");
        boolean exclusive = exclusiveString.equals("true");
        Vector cbVector = (Vector) idPropHash.get(id + ",component");
        // Before the components are built, or in the console, nothing is selected.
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
     * Returns false in the console, before the components exist, and for out-of-range indexes.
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
		// The console has no cursor to change.
		if (installerAccess.isConsoleInstall()) {
			return;
		}
		final boolean onRef = on;
		final Cursor onCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		final Cursor offCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		final DMPanel topPanel = installerAccess.getPanel();
		// On the dispatch thread the cursor is set directly. invokeAndWait from that thread would
		// throw an Error.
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

}
