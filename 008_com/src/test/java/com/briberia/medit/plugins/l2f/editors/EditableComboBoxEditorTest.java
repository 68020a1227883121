package com.briberia.medit.plugins.l2f.editors;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Values typed over the presets of an editable combo box editor: converted to the presets' type,
 * refused when out of range or not of that type.
 */
public class EditableComboBoxEditorTest {

    @Test
    public void orientationKeepsItsRange() {
        OrientationEditor editor = new OrientationEditor();
        assertEquals(0f, editor.getValue());
        editor.comboBox.setSelectedItem("45");
        assertEquals(45f, editor.getValue());
        editor.comboBox.setSelectedItem("400");
        assertEquals(45f, editor.getValue());
        editor.comboBox.setSelectedItem("east");
        assertEquals(45f, editor.getValue());
        editor.comboBox.setSelectedIndex(2);
        assertEquals(180f, editor.getValue());
    }
}
