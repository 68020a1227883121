/*
 * Types text into the editor's text field and checks that the stored value changes only when the
 * text is a complete multicast address. It also checks that insertions which could never form one
 * are refused outright.
 */
package com.briberia.medit.plugins.l2f.editors;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

public class MulticastIpAddressPropertyEditorTest {

    /**
     * Empties the field, then inserts the text with replaceSelection, the way a keystroke does, so
     * the insertion passes through the field's input checks.
     */
    private static void type(MulticastIpAddressPropertyEditor editor, String text) {
        JTextField field = (JTextField) editor.getCustomEditor();
        field.setText("");
        field.replaceSelection(text);
    }

    @Test
    public void keepsLastValueUntilTextIsAMulticastAddress() {
        MulticastIpAddressPropertyEditor editor = new MulticastIpAddressPropertyEditor();
        editor.setValue("239.1.1.1");

        type(editor, "239.2.3");
        // "239.2.3" has only three parts, so the last accepted address is kept.
        assertEquals("239.1.1.1", editor.getValue());
        type(editor, "10.0.0.1");
        assertEquals("239.1.1.1", editor.getValue());
        type(editor, "239.2.3.4");
        assertEquals("239.2.3.4", editor.getValue());
    }

    @Test
    public void refusesCharactersThatCannotFormAnAddress() {
        MulticastIpAddressPropertyEditor editor = new MulticastIpAddressPropertyEditor();
        type(editor, "224.a");
        // The whole insertion "224.a" is refused because of the letter, leaving the field empty;
        // "224.0.0.1.5" is refused for its fifth part.
        assertEquals("", ((JTextField) editor.getCustomEditor()).getText());
        type(editor, "224.0.0.1.5");
        assertEquals("", ((JTextField) editor.getCustomEditor()).getText());
    }
}
