/*
 * Supplies the inherited loudness event manager with a KXLoudnessDataHandler for each URI it asks
 * for.
 */
package com.briberia.adapters.loudness.measurement.management;

import com.briberia.adapters.loudness.measurement.data.KXLoudnessDataHandler;
import com.briberia.commons.util.URINode;
import com.briberia.monako.loudness.measurement.data.LoudnessDataHandler;
import com.briberia.monako.loudness.measurement.management.LoudnessEventManager;

import org.apache.log4j.Logger;

public class KXLoudnessEventManager extends LoudnessEventManager {
    private static final Logger log = Logger.getLogger(KXLoudnessEventManager.class);

	@Override
	protected LoudnessDataHandler createLoudnessDataListener(URINode uri) {
		if (log.isDebugEnabled())
			log.debug("Creating new KXLoudnessEventManager for " + uri);
		
		// The constructor only stores the URI and data service, so the handler receives nothing
		// until bindToData is called.
		return new KXLoudnessDataHandler(uri);
	}

}
