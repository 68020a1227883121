/*
 * Edits a property through a combo box whose items may be raw objects or Value wrappers that pair
 * a stored value with the text to display. getValue and setValue unwrap Value items, so callers
 * only ever deal with stored values, while the Renderer shows the display side plus an optional
 * icon per row. An item listener pairs the DESELECTED and SELECTED events of one selection change
 * to fire a single property change from the old stored value to the new one. Icons given to
 * setAvailableIcons are matched to items by row index.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A basic combobox editor.
 * The available values can be set by calling <code>setAvailableValues</code>.
 */

public class MEditComboBoxPropertyEditor extends AbstractPropertyEditor
implements CleanableInterface
{
	public void setComboBox (JComboBox aComboBox)
	{
		// Listeners are detached from the combo box being replaced so it no longer fires changes
		// for this editor.
		if (comboBox != null)
		{
			comboBox.removeKeyListener (keyListener);
			comboBox.removeItemListener (itemListener);
		}

		comboBox = aComboBox;

		comboBox.setRenderer (getRenderer ());
		comboBox.addItemListener (itemListener);

		// The new combo box becomes the component the property sheet shows.
		editor = comboBox;
	}

	public MEditComboBoxPropertyEditor ()
	{
		comboBox = new JComboBox ();
		comboBox.setRenderer (getRenderer ());

		comboBox.addItemListener (itemListener);

		editor = comboBox;
	}
	protected ListCellRenderer getRenderer ()
	{
		return new Renderer ();
	}
	public Object getValue ()
	{
		Object selected = comboBox.getSelectedItem ();

		if (selected instanceof Value)
			return ((Value)selected).value;

		return selected;
	}

	public void setValue (Object value)
	{
		JComboBox combo = comboBox;

		Object current = null;

		int index = -1;

		// Items are compared by their unwrapped value, by identity or equals, so a null value
		// finds a null item; with no match the index stays -1 and the selection is cleared.
		for (int i = 0, c = combo.getModel ().getSize (); i < c; i ++)
		{
			current = combo.getModel ().getElementAt (i);

			if (current instanceof Value)
				current = ((Value)current).value;

			if (value == current || (current != null && current.equals (value)))
			{
				index = i;
				break;
			}
		}

		comboBox.setSelectedIndex (index);
	}

	public void setAvailableValues (Object[] values)
	{
		// A DefaultComboBoxModel built from a non-empty array starts with its first element
		// selected.
		comboBox.setModel (new DefaultComboBoxModel<Object>(values));
	}
	public void setAvailableIcons (Icon[] icons)
	{
		this.icons = icons;
	}

	private KeyListener keyListener;

	/**
	 * Stores the old value of the combobox during change events.
	 */
	private final ItemListener itemListener = new ItemListener ()
	{
		protected Object oldValue = null;

		public void itemStateChanged (ItemEvent e)
		{
			// A selection change delivers DESELECTED for the old item before SELECTED for the new
			// one, so the old value captured here is the one reported on the next SELECTED event.
			if (e.getStateChange () == ItemEvent.DESELECTED)
			{
				Object selected = e.getItem ();

				// If the combo box has no selection left, the change is treated as coming from
				// null.
				if (((JComboBox)e.getSource ()).getSelectedItem () == null)
				{
					selected = null;
				}

				if (selected instanceof Value)
					oldValue = ((Value)selected).value;
				else
					oldValue = selected;
			}
			else
			{
				firePropertyChange (oldValue, getValue ());
				oldValue = null;
			}
		} // itemStateChanged
	}; // itemListener


	public class Renderer
	extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Component component = super.getListCellRendererComponent (list, value instanceof Value ? ((Value)value).visualValue : value, index, isSelected, cellHasFocus);

			// Index -1 is the combo box's own closed display, which gets no icon; list rows take
			// the icon at the same index as their item.
			if (icons != null && index >= 0 && component instanceof JLabel)
				((JLabel)component).setIcon (icons [index]);

			return component;
		} // getListCellRendererComponent
	} // Renderer


	private Icon [] icons;
	protected JComboBox comboBox;

	/**
	 * Pairs the value that getValue returns with visualValue, which the renderer and toString
	 * show.
	 */
	public static final class Value
	{
		public Value (Object value, Object visualValue)
		{
			this.value = value;
			this.visualValue = visualValue;
		}
		/**
		 * Equal to another Value with an equal value, or to a raw object equal to value, so a
		 * wrapper matches its bare value from this side; a null value equals only null or this
		 * same object.
		 */
		public boolean equals (Object o)
		{
			if (o == this)
				return true;
			if (value == o)
				return true;

			if (value != null)
			{
				if (o instanceof Value)
					o = ((Value)o).value;

				if (value.equals (o))
					return true;
			}

			return false;
		}
		public Object getValue ()
		{
			return value;
		}
		public Object getVisualValue ()
		{
			return visualValue;
		}
		/**
		 * Hashes value alone, in line with equals comparing only value.
		 */
		public int hashCode ()
		{
			return value == null? 0 : value.hashCode ();
		}
		public String toString ()
		{
			return visualValue.toString ();
		}

		private Object value, visualValue;
	} // Value

	@Override
	public void clean ()
	{
		// Cleaning leaves the combo box with no items.
		setAvailableValues (new Object [0]);
	}
} // MEditComboBoxPropertyEditor
