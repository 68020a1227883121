/*
 * Displays a blink mode by the friendly name from its editor. Unnamed modes and other types fall
 * back to toString, and null is returned for null.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.icontrol.widget.alarm.BlinkMode;
import com.briberia.medit.plugins.l2f.editors.BlinkModeEditor;

public class BlinkModeRenderer extends DefaultCellRenderer {

	/**
	 * Default constructor
	 */
	public BlinkModeRenderer() {
	}

	/**
	 * @see com.l2fprod.common.swing.renderer.DefaultCellRenderer#convertToString(java.lang.Object)
	 */
	@Override
	protected String convertToString(Object value) {

		if (value instanceof BlinkMode) {

			String displayName = BlinkModeEditor.getFriendlyName((BlinkMode)value);
			// A null name means no label is defined for this mode.
			if (displayName != null)
				return displayName;
		}

		if (value == null)
			return null;

		return value.toString();
	}
}
