package com.briberia.medit.plugins.l2f.editors;

/**
 * A combo box of all the constants of a Java enum, each shown by its resource
 * "l2f.&lt;class&gt;.friendlyName.&lt;name&gt;" or else its toString.
 */
public class GenericJavaEnumEditor extends MEditComboBoxPropertyEditor {

    public GenericJavaEnumEditor(Class<? extends java.lang.Enum<?>> enumClass) {
        super();
        Object[] constants = enumClass.getEnumConstants();
        Object[] values = new Object[constants.length];
        for (int i = 0; i < values.length; i++) {
            String friendly = GenericEnumEditor.friendlyName(enumClass, ((java.lang.Enum<?>) constants[i]).name());
            values[i] = new Value(constants[i],
                    friendly.equals(((java.lang.Enum<?>) constants[i]).name()) ? constants[i].toString() : friendly);
        }
        setAvailableValues(values);
    }
}
