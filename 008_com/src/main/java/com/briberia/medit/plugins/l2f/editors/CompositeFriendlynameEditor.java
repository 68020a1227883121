package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.StringPropertyEditor;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Friendly-name field that refuses characters not allowed in a composite name.
 */
public class CompositeFriendlynameEditor extends StringPropertyEditor {
    public CompositeFriendlynameEditor() {
        super();
        ((JTextField) editor).setDocument(new CompositeNameVerifier());
    }

    /**
     * Document verifier that disallows the special chars \ / : * ? " & < > |.
     */
    public class CompositeNameVerifier extends PlainDocument {
        /**
         * Checks the whole resulting text, not just the insertion. A rejected insert drops all of
         * str, so pasting "a/b" adds nothing.
         */
        @Override
        public void insertString(int offset, String str, AttributeSet attSet)
                throws BadLocationException {
            boolean valid = false;

            // A null insert is ignored.
            if (str == null)
                return;

            String old = getText(0, getLength());
            // Example: old "ab", offset 1, str "x" gives "axb".
            String newStr = old.substring(0, offset) + str + old.substring(offset);
            valid = isValid(newStr);

            if (valid) {
                super.insertString(offset, str, attSet);
            }
        }

        /**
         * Check if text contains an invalid char: \ / : * ? " & < > |
         * Beeps when an invalid char is found.
         * @param str Text to validate
         * @return - false if contains invalid char. - true if valid
         */
        public boolean isValid(String str) {
            // matches() must cover the whole string, hence the ".*" on both sides. The beep
            // happens here, so calling isValid directly also beeps.
            if (str.matches(".*(\\*|\\\\|/|<|>|\\?|\"|&|:|\\|).*")) {
                Toolkit.getDefaultToolkit().beep();
                return false;
            }

            return true;
        }
    }
}
