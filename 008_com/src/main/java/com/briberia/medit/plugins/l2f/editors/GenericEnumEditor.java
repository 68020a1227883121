package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;

import java.util.List;

import org.apache.commons.lang.enums.Enum;
import org.apache.commons.lang.enums.EnumUtils;

/**
 * A combo box of all the constants of a commons-lang enum class, each shown by its resource
 * "l2f.&lt;class&gt;.friendlyName.&lt;name&gt;" or else its name.
 */
public class GenericEnumEditor extends MEditComboBoxPropertyEditor {

    public GenericEnumEditor(Class<? extends Enum> enumClass) {
        super();
        List<?> list = EnumUtils.getEnumList(enumClass);
        Object[] values = new Object[list.size()];
        for (int i = 0; i < values.length; i++) {
            Enum e = (Enum) list.get(i);
            values[i] = new Value(e, friendlyName(enumClass, e.getName()));
        }
        setAvailableValues(values);
    }

    static String friendlyName(Class<?> enumClass, String name) {
        String friendly = JGraphEditorResources.getString("l2f." + enumClass.getSimpleName() + ".friendlyName." + name);
        return friendly != null ? friendly : name;
    }
}
