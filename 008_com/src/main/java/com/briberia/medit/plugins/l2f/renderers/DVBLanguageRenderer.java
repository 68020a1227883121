package com.briberia.medit.plugins.l2f.renderers;

import com.briberia.monako.data.bean.streaming.ElementaryStreamType;

/**
 * Provides a customized language renderer for DVB subtitling.
 */
public class DVBLanguageRenderer extends LanguageRenderer {

	/**
	 * Default constructor
	 */
	public DVBLanguageRenderer() {
		// Limits context language lookups to DVB subtitling streams.
		super(ElementaryStreamType.DVB_SUBTITLING);
	}
}
