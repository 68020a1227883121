/*
 * An integer property editor whose text field accepts only input that parses as a non-negative
 * int. The value is read back by parsing the text. It is not a dynamic editor in practice, because
 * updateChoices does nothing.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.propertysheet.Property;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LogicalIdentifierEditor extends AbstractPropertyEditor implements DynamicEditorInterface{

	private JTextField textField = null;
	
	public LogicalIdentifierEditor() {
		JPanel panel = new JPanel(new BorderLayout());
        textField = new JTextField();
        textField.setDocument(new PositiveNumberVerifier());
        panel.add(textField, BorderLayout.CENTER);
        editor = panel;
	}

	public Object getValue() {
        int currentValue;
        try {
            // Empty or unparsable text yields a null value rather than an exception.
            currentValue = Integer.parseInt(textField.getText());
        } catch (NumberFormatException e) {
            return null;
        }
        return new Integer(currentValue);
	}

	public void setValue(Object value) {
		// Only Integer values are shown; anything else leaves the field unchanged.
		if (value instanceof Integer)
			textField.setText(value.toString());
	}
	


	public class PositiveNumberVerifier extends PlainDocument {


		public void insertString( int offset, String str, AttributeSet attSet )
			throws BadLocationException {

			boolean valid = false;
			if( str == null )
				return ;

			String old = getText( 0, getLength() );
			// The whole text after the insertion is validated, not just the inserted piece.
			String newStr = old.substring( 0, offset ) + str + old.substring( offset );

			valid = isValid( newStr );
			if( valid )
				super.insertString( offset, str, attSet );
		}
			
		public boolean isValid( String str ) {
			// Text that cannot be parsed, such as letters, an empty string or a number beyond int
			// range, leaves value at -1 and is rejected. For example, "12a" fails while "12"
			// passes.
			int value = -1;
			try {
				value = Integer.parseInt(str);
			} catch (Exception e) {
			}
			if( value < 0) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
			return true;
		}
	}


	/* (non-Javadoc)
	 * @see com.briberia.medit.plugins.l2f.editors.DynamicEditorInterface#updateChoices(com.l2fprod.common.propertysheet.Property)
	 */
	public void updateChoices(Property selected) {
	}
}
