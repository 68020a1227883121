package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.propertysheet.Property;

/**
 * Combo box editor whose choices are provided by {@link #getValues()}.
 *
 */
public abstract class AbstractDynamicComboBoxEditor extends MEditComboBoxPropertyEditor
                                                    implements DynamicEditorInterface {
    public AbstractDynamicComboBoxEditor() {
        super();

        // This runs before any subclass field initializer or constructor body, so getValues must
        // still work while the subclass's own fields are unset.
        updateComboBox();
    }

    /**
     * updates the values of the combobox with the actual values from getValues.
     */
    private void updateComboBox() {
        setAvailableValues(getValues());
    }

    /**
     * Method that must be implemented by the abstract combobox to provide the
     * values for the JComboBox
     *
     * @return Object[]
     */
    abstract Object[] getValues();

    /**
     * called when we actually want to update the choices.
     */
    public void updateChoices(Property selected) {
        // The selected property is ignored, and the list is always rebuilt from getValues.
        updateComboBox();
    }
}
