/*
 * A string property editor whose text field uses a TextLengthVerifier document. The document
 * rejects any insertion that would make the text too long or make it match a forbidden pattern.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.StringPropertyEditor;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedSizeStringEditor extends StringPropertyEditor {

	public LimitedSizeStringEditor() {
		( (JTextField)( editor ) ).setDocument( new TextLengthVerifier() );
	}

	public LimitedSizeStringEditor( int maxLength ) {
		( (JTextField)( editor ) ).setDocument( new TextLengthVerifier(maxLength) );
	}

	public LimitedSizeStringEditor( int maxLength, String pattern ) {
		( (JTextField)( editor ) ).setDocument( new TextLengthVerifier(maxLength,pattern) );
	}

	/**
	 * The default pattern rejects text containing any non-word character, i.e. anything other than
	 * a letter, digit or underscore.
	 */
	public static class TextLengthVerifier extends PlainDocument {

		private final int maxLength;
		private final String pattern;

		public TextLengthVerifier() {
			this.maxLength = 8;
			this.pattern = ".*\\W++.*"; //$NON-NLS-1$
		}

		public TextLengthVerifier( int maxLength ) {
			this.maxLength = maxLength;
			this.pattern = ".*\\W++.*"; //$NON-NLS-1$
		}

		public TextLengthVerifier( int maxLenght, String pattern ) {
			this.maxLength = maxLenght;
			this.pattern = pattern;
		}

		public void insertString( int offset, String str, AttributeSet attSet )
			throws BadLocationException {

			boolean valid = false;
			if( str == null )
				return ;

			String old = getText( 0, getLength() );
			// The text as it would look after the insertion is checked, so pasting into the middle
			// is judged on the whole result. For example, typing "c" at offset 1 of "ab" checks
			// "acb".
			String newStr = old.substring( 0, offset ) + str + old.substring( offset );

			valid = isValid( newStr );
			if( valid )
				super.insertString( offset, str, attSet );
		}

		public boolean isValid( String str ) {
			// A maxLength of -1 means no length limit. Rejected input beeps and is not inserted;
			// removals are never checked.
			if( (maxLength != -1 && str.length() > maxLength) || str.matches( pattern ) ) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
			return true;
		}
	}
}
