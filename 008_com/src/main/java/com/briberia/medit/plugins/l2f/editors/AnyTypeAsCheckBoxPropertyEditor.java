package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.BooleanAsCheckBoxPropertyEditor;

import javax.swing.JCheckBox;

/**
 * PropertyEditor that renders and edits a property of any type inside a
 * checkbox.
 *
 */
public class AnyTypeAsCheckBoxPropertyEditor extends BooleanAsCheckBoxPropertyEditor {
    /**
     * Written to the property when the box is checked; offValue is written when it is unchecked.
     */
    private Object onValue;

    private Object offValue;

    /**
     * Constructor
     * 
     * @param offValue
     * @param onValue
     */
    public AnyTypeAsCheckBoxPropertyEditor(Object offValue, Object onValue) {
        super();
        this.setAvailableValues(offValue, onValue);
    }

    /**
     * Set off and on values for this checkbox.
     * 
     * @param offValue
     *            Object
     * @param onValue
     *            Object
     */
    public void setAvailableValues(Object offValue, Object onValue) {
        this.onValue = onValue;
        this.offValue = offValue;
    }

    /**
     * @see com.l2fprod.common.beans.editor.BooleanAsCheckBoxPropertyEditor#getValue()
     */
    @Override
    public Object getValue() {
        // Reading back always gives one of the two configured objects.
        return (((JCheckBox) editor).isSelected() ? onValue : offValue);
    }

    /**
     * @see com.l2fprod.common.beans.editor.BooleanAsCheckBoxPropertyEditor#setValue(java.lang.Object)
     */
    @Override
    public void setValue(Object value) {
        // value must not be null. Anything not equal to onValue, including an unknown value,
        // leaves the box unchecked.
        Boolean selected = Boolean.FALSE;
        if (value.equals(onValue)) {
            selected = Boolean.TRUE;
        }
        ((JCheckBox) editor).setSelected(selected);
    }
}
