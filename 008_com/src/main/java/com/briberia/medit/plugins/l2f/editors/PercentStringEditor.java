/*
 * Edits a percentage string in a text field whose document admits only digits followed by at most
 * one percent sign. getValue completes text lacking the trailing sign by appending it, shows the
 * completed text and returns it; text already ending in the sign is returned as typed.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.StringPropertyEditor;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PercentStringEditor extends StringPropertyEditor {
	
	private static String PERCENTAGE = "%";
	
	private static String PIXELS = "px";
	
	private static String MILLIMETERS = "mm";
	
	private static String INCHES = "in";
	
	private String oldValue = "";

	public PercentStringEditor() {
		((JTextField) this.editor).setDocument(new TextVerifier());
	}
	
	public Object getValue() {
		String tmp = (String) super.getValue();
		
		// Digits without the sign, e.g. '50', become '50%'; setValue also stores that text in
		// oldValue, so it is what gets returned, and an empty field gives '%'.
		if(!tmp.matches("\\d*%"))
		{
			String newStr = tmp.concat("%");
			this.setValue(newStr);
			return oldValue;
		}
		return tmp;
	}
	
	public void setValue(Object value)
    {
		oldValue = (String) value;
		super.setValue(value);
    }
	
	

	public class TextVerifier extends PlainDocument {

		
		public void insertString(int offset, String str, AttributeSet attSet)
				throws BadLocationException {
			boolean valid = false;
			if (str == null) {
				return;
			}
			String old = getText(0, getLength());

			String newStr = old.substring(0, offset) + str
					+ old.substring(offset);

			// Only insert if the result is digits optionally followed by a percent sign
			valid = isValid(newStr);
			if (valid) {
				super.insertString(offset, str, attSet);
			}
		}

		public boolean isValid(String str) {
			
			// Checked against the whole text after the insertion; an empty result and a lone '%'
			// both pass.
			return str.matches("\\d*%?");
		}
	}
}
