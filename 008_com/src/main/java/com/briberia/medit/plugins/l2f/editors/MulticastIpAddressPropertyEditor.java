/*
 * Edits a multicast IP address as text, with an IpAddressVerifier document checking what is typed.
 * getValue returns the text only while the verifier reports it valid and otherwise falls back to
 * the value last passed to setValue, so incomplete input never replaces the stored address.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.StringPropertyEditor;
import com.briberia.medit.plugins.l2f.IpAddressVerifier;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * This editor ensures the value is a valid IpAddress using {@link IpAddressVerifier}.
 */
public class MulticastIpAddressPropertyEditor extends StringPropertyEditor {

    private final IpAddressVerifier verifier;
    private Object lastValue;

    public MulticastIpAddressPropertyEditor() {
        verifier = new IpAddressVerifier(true);
        ((JTextField) editor).setDocument(verifier);
    }

    @Override
    public Object getValue() {
        if (verifier.isDataValid()) {
            return ((JTextComponent) editor).getText();
        }
        return lastValue;
    }

    @Override
    public void setValue(Object value) {
        lastValue = value;
        // Null is shown as an empty field.
        if (value == null) {
            ((JTextComponent) editor).setText("");
        } else {
            ((JTextComponent) editor).setText(String.valueOf(value));
        }
    }

}
