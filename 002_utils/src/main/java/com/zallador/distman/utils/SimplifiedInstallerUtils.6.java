package com.zallador.distman.utils;

import com.wm.distman.install.Cleanup;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.IInstallerAccess;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.swing.JComboBox;

/**
 * Set of simple methods that the simplified installer set of objects can use to
 * save or do repetitive work. As with the simplified installer objects,
 * SimplifiedInstallerUtils can deal with either a GUI or console install.
 *
 */
public class SimplifiedInstallerUtils
{
	/**
	 * These are shared static message batches, kept apart by append or prepend and by yes/no or
	 * plain. Each list is created on first use in simAddMessage.
	 */
	private static List<String> prependMsgsList = null;
	private static List<String> appendMsgsList = null;
	private static List<String> prependYesNoMsgsList = null;
	private static List<String> appendYesNoMsgsList = null;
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
			// Once the checkbox components have been built, the texts and selection are left
			// untouched. This keeps them matching what is on screen.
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
			// The backing data is cleared first, so a console install or a combo box that has not
			// been shown yet still ends up empty.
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
			// Swing components must be changed on the event dispatch thread. Off that thread the
			// call is handed over with invokeAndWait, which blocks until the items are removed.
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
			// If the hand-off fails, nothing is reported. The texts and selection are already
			// cleared by this point.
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
			if ((comps != null) && (comps.size() > 0))
			{
				DebugLog.println("SUI> ignore removeIndex on id " + id
						+ " the elements have already been displayed");
				return;
			}
			// The index must be in [0, texts.size()); anything else is ignored.
			if ((index < 0) || (index >= texts.size()))
			{
				DebugLog.println("SUI> ignore removeIndex on id " + id
						+ " out of range");
				return;
			}
			texts.removeElementAt(index);
			// Selection entries are keyed by the element index written as a string.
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
		// The key is id + ",displayProp," + prop. The result is null when the property was never
		// set.
		StringBuffer sBuf = new StringBuffer();
		sBuf.append(id).append(",displayProp,").append(prop);
		String s = (String) idPropHash.get(sBuf.toString());
		sBuf = null;
		return s;
	}

	private static void adjustComponent(IInstallerAccess installerAccess,
			Component comp, String id, Vector idVector, Hashtable idPropHash)
	{
		// The type must be present, because the equals calls on it would throw on null.
		final String type = (String) idPropHash.get(id + ",type");
		// If the type is a text block, text field, file chooser, checkbox,
		// combo box or button, set its font to the currently defined default
		// font.
		if (type.equals("textblock") || type.equals("textfield")
				|| type.equals("filechooser") || type.equals("checkbox")
				|| type.equals("combobox") || type.equals("button"))
		{
			// The default font must be applied before the bold check. Bold derives from the
			// current font, and setting the default font afterwards would discard the bold style.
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
		final String disString = (String) idPropHash.get(id + ",disable");
		if ((disString != null) && (disString.equals("true")))
		{
			comp.setEnabled(false);
			// A disabled component takes the panel background so that it blends with the panel.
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
			// REMAINDER
			gBC.gridwidth = 0;
		}
		if (type.equals("textblock"))
		{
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
			// The part count decides the textblock layout. 2 parts are text and spinner. 3 are
			// text, message and separator. 4 are text, spinner, message and separator. With
			// maxCount 4, count 2 is the message and count 3 the separator.
			if ((maxCount == 2) || (maxCount == 4))
			{
				hasSpinner = true;
			}
			if (maxCount >= 3)
			{
				hasSep = true;
			}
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
					gBC.gridwidth = 0; // REMAINDER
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
			// For a two-part text field, part 0 is the label. A nonzero height attribute anchors
			// the label to the top. A missing or unparsable height counts as 0.
			if ((maxCount == 2) && (count == 0))
			{
				int height = 0;
				try
				{

					height = Integer.parseInt((String) idPropHash.get(id + ",height"));
				} catch (Exception e)
				{
					height = 0;
				}
				// Label of a two part text field.
				Insets in = new Insets(3, 4, 3, 1);
				gBC.insets = adjustInsets(installerAccess, in, id, idVector, idPropHash);
				gBC.gridwidth = 1;
				gBC.weightx = 0.0;
				gBC.fill = GridBagConstraints.NONE;
				// A label that continues a row sits on the west side. A label that starts a row
				// sits on the east side, against its field.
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
			// A three-part file chooser is label, field and button. A two-part one has no label,
			// so count 0 is the field.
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
			// In a horizontal group, part 0 is the panel and part 1 is the label when one is
			// present. In a vertical group, the label is part 0. Every remaining part is a
			// checkbox.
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
					gBC.gridwidth = 0;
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
					// Only the last checkbox in a horizontal group takes the extra width, and only
					// when the group is not notLast.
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
			gBC.gridwidth = 0;
			gBC.gridheight = 1;
			gBC.anchor = GridBagConstraints.NORTHWEST;
			gBC.fill = GridBagConstraints.HORIZONTAL;
			gBC.weightx = 1.0;
			gBC.weighty = 0.0;
			gBC.insets = new Insets(0, 4, 0, 4);
		}
		// Panels do not return inside their branch. They fall through to here and then to "return
		// false", so a panel never keeps the next object on its row.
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
				gBC.gridwidth = 0;
			}
			return notLast;
		}
		return false;
	}

	private static Insets adjustInsets(IInstallerAccess installerAccess,
			Insets defaultInsets, String id, Vector idVector, Hashtable idPropHash)
	{
		return adjustInsets(installerAccess, defaultInsets, id, 0, idVector, idPropHash);
	}

	private static Insets adjustInsets(IInstallerAccess installerAccess,
			Insets defaultInsets, String id, int compCount, Vector idVector,
			Hashtable idPropHash)
	{
		// A value of -1 marks a side that was not overridden and keeps the default. A configured
		// value of -1 therefore has the same effect as leaving the side unset.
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
					// An inset property can hold one entry per part of the object, and compCount
					// picks this part's entry. If a part has no entry, its default is kept. For
					// example, default (3,3,3,3) with an entry of 10 for insetLeft gives
					// (3,10,3,3).
					if ((compCount >= 0) && (compCount < insetStrings.length))
					{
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
			// Left insets on buttons are capped at 400.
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
		// A console install and a caller already on the dispatch thread run directly. Any other
		// caller waits until the change has been applied on the dispatch thread.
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
		// type isn't 0 then just log the message and return
		if ((installerAccess.isInteractiveInstall() == false) && (yesNo == false)
				&& (msgType != 0))
		{
			switch (msgType)
			{
			case -1:
			case 1:
			case 3:
				DebugLog.debug(14, message);
				break;
			case 2:
				DebugLog.debug(13, message);
				break;
			default:
				break;
			}
			return;
		}
		// Plain messages are stored as "type,text". The same text under two types therefore counts
		// as two distinct entries.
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
			// The yes/no dialog flags are recorded only when addUnique returns true. They are
			// keyed by the message under the yes/no dialog type.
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

}
