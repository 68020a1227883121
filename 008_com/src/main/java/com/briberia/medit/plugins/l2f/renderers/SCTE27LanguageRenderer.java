package com.briberia.medit.plugins.l2f.renderers;

import com.briberia.monako.data.bean.streaming.ElementaryStreamType;

/**
 * Provides a customized language renderer for SCTE-27 subtitling.
 */
public class SCTE27LanguageRenderer extends LanguageRenderer {

	/**
	 * Default constructor 
	 */
	public SCTE27LanguageRenderer() {
		// Limits context language lookups to SCTE-27 subtitling streams.
		super(ElementaryStreamType.SCTE27_SUBTITLING);
	}
}
