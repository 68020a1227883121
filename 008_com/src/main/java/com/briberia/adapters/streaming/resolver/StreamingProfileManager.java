/*
 * Keeps at most one StreamingProfileHandler per DAQ entity URI in a singleton map. Every map
 * access is synchronized on the map. A handler is always cleaned when it leaves the map, whether
 * it is replaced by applyProfile or removed by resetProfile.
 */
package com.briberia.adapters.streaming.resolver;

import com.briberia.commons.util.URINode;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StreamingProfileManager {
	private final Log log = LogFactory.getLog(StreamingProfileManager.class);
	private static final StreamingProfileManager instance = new StreamingProfileManager();
	private final Map<URINode, StreamingProfileHandler> handlerMap = new HashMap<URINode, StreamingProfileHandler>();
	
	public static StreamingProfileManager getInstance() {
		return instance;
	}
	
	private StreamingProfileManager() {
	}
	
	public void applyProfile(String streamUri, URINode daqEntityUri) {
		synchronized (handlerMap) {
			// The old handler is removed and cleaned before the new one is built. Example:
			// applyProfile(s1, e) then applyProfile(s2, e) logs a warning, cleans s1's handler and
			// stores one for s2.
			StreamingProfileHandler handler = handlerMap.remove(daqEntityUri);
			if (handler != null) {
				log.warn("Received request to apply a profile for entity that was not cleaned. DAQ Entity: " + daqEntityUri + ". Stream: " + streamUri);
				handler.clean();
			}
			// If the constructor throws, the old handler is already gone and nothing is stored for
			// this entity.
			handler = new StreamingProfileHandler(streamUri, daqEntityUri);
			handlerMap.put(daqEntityUri, handler);
		}
	}
	
	public void resetProfile(URINode daqEntityUri) {
		synchronized (handlerMap) {
			StreamingProfileHandler handler = handlerMap.remove(daqEntityUri);
			if (handler != null) {
				handler.clean();
			}
		}		
	}
	
	/**
	 * True only when no entity currently has a handler.
	 */
	public boolean isClean() {
		synchronized (handlerMap) {
			return handlerMap.isEmpty();
		}
	}
}
