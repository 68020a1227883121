/*
 * Sets a 12.5 mm dimension, empties the text field that is the first component of the editor's
 * panel, and expects getValue to return the same 12.5 mm instead of a blank or zero value.
 */
package com.briberia.medit.plugins.l2f.editors;

import static org.junit.Assert.assertEquals;

import com.briberia.medit.plugins.common.DimensionFormatType;
import com.briberia.medit.util.MEditDimension;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The dimension editor's value when the user has emptied its number field.
 */
public class MEditDimensionEditorTest {

    @Test
    public void anEmptiedFieldKeepsTheStoredValue() {
        MEditDimensionEditor editor = new MEditDimensionEditor();
        editor.setValue(new MEditDimension(12.5, DimensionFormatType.MM));
        ((JTextField) ((JPanel) editor.getCustomEditor()).getComponent(0)).setText("");
        assertEquals(new MEditDimension(12.5, DimensionFormatType.MM), editor.getValue());
    }
}
