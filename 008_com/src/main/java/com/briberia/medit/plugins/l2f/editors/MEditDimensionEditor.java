/*
 * Edits an MEditDimension as a positive number in a text field next to a unit combo box. setValue
 * shows the stored number rounded to two decimals and selects its unit; getValue builds a new
 * dimension from the typed number and the selected unit. The combo box records the previous
 * selection before each change, and an item listener uses it to rebuild the dimension in the unit
 * being left and switch it to the newly picked one. updateChoices clears the unit, so the next
 * unit chosen by setValue does not trigger that switch.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.propertysheet.Property;
import com.briberia.medit.plugins.common.DimensionFormatType;
import com.briberia.medit.util.MEditDimension;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MEditDimensionEditor extends AbstractPropertyEditor
implements DynamicEditorInterface {

	private JTextField textField = null;

	private JComboBox comboBox = null;

	/**
	 * Unit selected before the latest setSelectedItem call; null when nothing was selected.
	 */
	private Object oldValue;

	/**
	 * Last dimension passed to setValue; getValue and unit switching fall back to its number.
	 */
	private MEditDimension dimension = null;

	public MEditDimensionEditor() {
		JPanel panel = new JPanel(new BorderLayout());
		textField = new JTextField();
		textField.setDocument(new PositiveNumberVerifier());
		comboBox = new JComboBox(DimensionFormatType.getEnumList().toArray()) {

			public void setSelectedItem(Object anObject) {
				// Captured before the change so the item listener can compare the new unit with
				// the one being left.
				oldValue = getSelectedItem();
				super.setSelectedItem(anObject);
			}

		};
		// Starting with no unit keeps oldValue null, so the first unit selected by setValue causes
		// no conversion.
		comboBox.setSelectedItem(null);
		comboBox.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter fires the property change for the selected unit
					firePropertyChange(oldValue, comboBox.getSelectedItem());
				}
			}

		});
		comboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Converts only when a real unit was left and a different one picked.
					if (!e.getItem().equals(oldValue) && oldValue != null) {
						// convert the current value from the old unit to the newly selected one
						double currentValue = dimension.getValue();
						try {
							double typed = Double.parseDouble(textField.getText());
							// Text that still equals the stored value rounded for display, e.g.
							// 12.35 for a stored 12.345, keeps the full 12.345; any other number,
							// e.g. 20, counts as a user edit and is used instead.
							if (typed != Math.round(currentValue * 100.0) / 100.0) {
								currentValue = typed;
							}
						} catch (NumberFormatException ex) {
							// keep the stored value
						}
						DimensionFormatType format = (DimensionFormatType) oldValue;
						MEditDimension newDimension = new MEditDimension(
								currentValue, format);
						newDimension.setCurrentFormat((DimensionFormatType) e
								.getItem());
						// The rebuilt dimension becomes the stored one and its number is shown
						// again.
						setValue(newDimension);
					}
				}
			}
		});
		panel.add(textField, BorderLayout.CENTER);
		panel.add(comboBox, BorderLayout.EAST);
		this.editor = panel;
	}

	public Object getValue() {
		// An empty or non-numeric field keeps the stored value. With no unit selected, the format
		// is null.
		double currentValue;
		try {
			currentValue = Double.parseDouble(textField.getText());
		} catch (NumberFormatException ex) {
			currentValue = dimension.getValue();
		}
		DimensionFormatType format = (DimensionFormatType) comboBox
				.getSelectedItem();
		MEditDimension newDimension = new MEditDimension(currentValue, format);
		return newDimension;
	}

	public void setValue(Object value) {
		if (value instanceof MEditDimension) {
			dimension = (MEditDimension) value;
			// show the value rounded to two decimals
			double rounded = Math.round(dimension.getValue() * 100.0) / 100.0;

			textField.setText(Double.toString(rounded));
			comboBox.setSelectedItem(dimension.getCurrentFormat());
		}
	}

	public class PositiveNumberVerifier extends PlainDocument {

		/**
		 * Checks the whole text as it would be after the insertion; deletions are not checked, so
		 * the field can still become empty.
		 */
		public void insertString(int offset, String str, AttributeSet attSet)
				throws BadLocationException {
			boolean valid = false;
			if (str == null) {
				return;
			}
			String old = getText(0, getLength());

			String newStr = old.substring(0, offset) + str
					+ old.substring(offset);

			// Only insert if the result is a valid positive number
			valid = isValid(newStr);
			if (valid) {
				super.insertString(offset, str, attSet);
			}
		}

		/**
		 * Anything that fails to parse keeps -1.0 and is rejected, as is zero: typing '-' or '0'
		 * alone beeps, while '1.' parses to 1.0 and is accepted.
		 */
		public boolean isValid(String str) {
			double value = -1.0;
			try {
				value = Double.parseDouble(str);
			} catch (Exception e) {
			}
			if (value <= 0.0) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
			return true;
		}
	}

	public void updateChoices(Property selected) {
		// Reset the unit selection
		comboBox.setSelectedItem(null);
	}
}
