/*
 * Shows an audio channel enum cell by the friendly name its editor supplies. It falls back to
 * toString when there is no name or the value is another type, and returns null for null.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.medit.plugins.l2f.editors.AudioChannelEnumEditor;
import com.briberia.miro.audio.AudioChannelEnum;

public class AudioChannelEnumRenderer extends DefaultCellRenderer {

	/**
	 * Default constructor
	 */
	public AudioChannelEnumRenderer() {
	}

	/**
	 * @see com.l2fprod.common.swing.renderer.DefaultCellRenderer#convertToString(java.lang.Object)
	 */
	@Override
	protected String convertToString(Object value) {

		
		if (value instanceof AudioChannelEnum) {

			String displayName = AudioChannelEnumEditor.getFriendlyName((AudioChannelEnum)value);
			// A null name means the editor has no label for this channel, so the code drops
			// through to toString.
			if (displayName != null)
				return displayName;
		}

		if (value == null)
			return null;

		return value.toString();
	}
}
