/*
 * Shows a List as its elements' string forms joined by ", ", so [1, 2] reads "1, 2". A null list
 * gives empty text, and other values use the default conversion.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import java.util.List;

/**
 * Renders a list as its elements separated by commas.
 */
public class ArrayListRenderer extends DefaultCellRenderer {
    private static final long serialVersionUID = 1L;

    public static String toString(List<?> list) {
        if (list == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            // The separator depends on text already built, so with ["", "a"] the empty first
            // element adds nothing and the result is "a".
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(o);
        }
        return sb.toString();
    }

    @Override
    protected String convertToString(Object value) {
        return value instanceof List ? toString((List<?>) value) : super.convertToString(value);
    }
}
