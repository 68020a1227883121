/*
 * Shows Dolby program numbers counting from one while the model holds them counting from zero.
 * Other values use toString, and null stays null.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

/**
 * Renderer used for the dolby program properties
 */
public class DolbyProgramRenderer extends DefaultCellRenderer {

    /**
     * Default renderer
     */
    public DolbyProgramRenderer() {
    }

    /**
     * {@inheritDoc}
     */
	@Override
    protected String convertToString(Object value) {
		if(value instanceof Integer) {
			// For example, a stored 0 displays as "1" and a stored 7 as "8".
			String displayName = String.valueOf(((Integer)value).intValue() + 1);
			return displayName;
		}
        if (value == null)
            return null;

        return value.toString();
    }
}
