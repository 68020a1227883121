/*
 * Displays a dynamic range using the friendly name its editor provides. It falls back to the
 * value's toString when there is no name or the value is another type, and passes null through
 * unchanged.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.icontrol.widget.video.DynamicRange;
import com.briberia.medit.plugins.l2f.editors.DynamicRangeEditor;

/**
 * Renders a DynamicRange with its friendly name.
 */
public class DynamicRangeRenderer extends DefaultCellRenderer {


	/**
	 * Default constuctor for a dynamic range renderer
	 */
	public DynamicRangeRenderer() {
	}

	public static final String PROPERTY_PREFIX = "com.briberia.medit.plugins.l2f.displayString.";


	@Override
	protected String convertToString(Object value) {

		if (value != null && value instanceof DynamicRange) {
			String displayName = DynamicRangeEditor.getFriendlyName((DynamicRange)value);
			// Without a friendly name, the value's own toString is shown instead.
			if (displayName != null)
				return displayName;
		}
		

		if (value == null)
			return null;
		
		return value.toString();
	}
}
