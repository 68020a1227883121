package com.briberia.medit.plugins.l2f.editors;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.UIManager;

/**
 * A combo box editor whose preset values the user may also type over. Typed text becomes a value
 * of the presets' type (through its static valueOf(String) or its String constructor), is checked
 * by {@link #validateValue(Object)}, and is refused (the previous value stays, the reason shows as
 * the tool tip) when it does not fit.
 */
public class EditableComboBoxEditor extends MEditComboBoxPropertyEditor {

    private Class<?> valueType;

    private Object lastValid;

    public void setEditable(boolean editable) {
        comboBox.setEditable(editable);
    }

    /** Orders the preset values; null keeps the given order. */
    public Comparator getSortingComparator() {
        return null;
    }

    /** Refuses a value out of range. Any value is accepted here. */
    public void validateValue(Object newValue) throws InvalidPropertyValueException {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAvailableValues(Object[] values) {
        Object[] sorted = values.clone();
        Comparator comparator = getSortingComparator();
        if (comparator != null) {
            Arrays.sort(sorted, comparator);
        }
        if (sorted.length > 0 && sorted[0] != null) {
            valueType = sorted[0] instanceof Value ? ((Value) sorted[0]).getValue().getClass() : sorted[0].getClass();
        }
        super.setAvailableValues(sorted);
    }

    @Override
    public void setValue(Object value) {
        lastValid = value;
        super.setValue(value);
        if (value != null && comboBox.getSelectedIndex() < 0 && comboBox.isEditable()) {
            comboBox.setSelectedItem(value);
        }
    }

    @Override
    public Object getValue() {
        Object value = super.getValue();
        if (value instanceof String && valueType != null && valueType != String.class) {
            try {
                value = parse((String) value);
                validateValue(value);
            } catch (Exception e) {
                // out of range (InvalidPropertyValueException) or not a value of the type
                comboBox.setToolTipText(e instanceof InvalidPropertyValueException ? e.getMessage() : "Invalid value: " + value);
                UIManager.getLookAndFeel().provideErrorFeedback(comboBox);
                return lastValid;
            }
        }
        comboBox.setToolTipText(null);
        lastValid = value;
        return value;
    }

    private Object parse(String text) throws Exception {
        text = text.trim();
        try {
            Method valueOf = valueType.getMethod("valueOf", String.class);
            return valueOf.invoke(null, text);
        } catch (NoSuchMethodException e) {
            return valueType.getConstructor(String.class).newInstance(text);
        }
    }
}
