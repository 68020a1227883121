/*
 * Replaces each list cell's value with a display label before the default renderer draws it. Java
 * enum and commons-lang enum constants are looked up as "l2f.<simple class
 * name>.friendlyName.<name>", and any other value passes through unchanged.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.jgraph.editor.JGraphEditorResources;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer of enum constants (Java or commons-lang): shows the resource
 * "l2f.&lt;class&gt;.friendlyName.&lt;name&gt;" of the constant, or else its toString.
 */
public class GenericEnumCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, friendlyName(value), index, isSelected, cellHasFocus);
    }

    static Object friendlyName(Object value) {
        String name = null;
        Class<?> type = null;
        if (value instanceof Enum) {
            name = ((Enum<?>) value).name();
            // getDeclaringClass gives the enum type even for a constant with its own body, whose
            // runtime class is a subclass.
            type = ((Enum<?>) value).getDeclaringClass();
        } else if (value instanceof org.apache.commons.lang.enums.Enum) {
            name = ((org.apache.commons.lang.enums.Enum) value).getName();
            // For commons-lang enums, getEnumClass supplies the type whose simple name forms the
            // key.
            type = ((org.apache.commons.lang.enums.Enum) value).getEnumClass();
        }
        // A null or non-enum value is drawn as given.
        if (name == null)
            return value;
        String friendly = JGraphEditorResources.getString("l2f." + type.getSimpleName() + ".friendlyName." + name);
        // The fallback is toString rather than the name, so a constant's own toString text shows
        // when no resource exists.
        return friendly != null ? friendly : value.toString();
    }
}
