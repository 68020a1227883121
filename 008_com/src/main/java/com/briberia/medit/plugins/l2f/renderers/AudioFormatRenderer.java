/*
 * Turns an audio source format into the editor's friendly name for display. Other types, and
 * formats without a friendly name, fall back to toString, and null stays null.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.icontrol.widget.audio.AudioMeterModel;
import com.briberia.medit.plugins.l2f.editors.AudioFormatEditor;

/**
 * Renderer that properly creates a label role of an audio format string.
 */
public class AudioFormatRenderer extends DefaultCellRenderer {

	/**
	 * Default constructor
	 */
	public AudioFormatRenderer() {

	}

	/**
	 * @see com.l2fprod.common.swing.renderer.DefaultCellRenderer#convertToString(java.lang.Object)
	 */
	@Override
	protected String convertToString(Object value) {
		if (value instanceof AudioMeterModel.AudioSourceFormat) {

			String displayName = AudioFormatEditor.getFriendlyName((AudioMeterModel.AudioSourceFormat) value);
			// A null name means the editor has no label for this format, so the code drops through
			// to toString.
			if (displayName != null)
				return displayName;
		}

		if (value == null)
			return null;

		return value.toString();
	}
}
