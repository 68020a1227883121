/*
 * Converts between audio source uris, which start with "miranda.monako.daq", and monitoring uris,
 * which start with AUDIO_MONITORING_SCHEME, by string replacement. The source-to-monitoring
 * direction also passes the result through a UriResolver registered for the monitoring scheme. If
 * resolving fails, it logs a warning and returns the replaced but unresolved string. The reverse
 * direction only replaces the scheme. Both directions reject other prefixes with
 * IllegalArgumentException.
 */
package com.briberia.adapters.agent.audioout.data;

import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AudioMonitoringUriGenerator {
	private static final Log log = LogFactory.getLog(AudioMonitoringUriGenerator.class);
	public static final String AUDIO_MONITORING_SCHEME = "miranda.adapters.agent.audioout";
	/**
	 * The resolver knows only the monitoring scheme, so only uris produced by the replacement
	 * below are resolved through it.
	 */
	private static UriResolver resolver = new UriResolver(new String[] { AUDIO_MONITORING_SCHEME });

	public static URINode getAudioMonitoringUri(URINode audioUri) {
		assert audioUri != null;
		String srcString = audioUri.toString();
		return URITreeNode.create(getAudioMonitoringUri(srcString));
	}

	public static String getAudioMonitoringUri(String srcString) {
		assert srcString != null;
		if (srcString.startsWith("miranda.monako.daq")) {
			String audioMonitoringString = srcString.replace("miranda.monako.daq",AUDIO_MONITORING_SCHEME);
			try {
				URINode resolvedUri = resolver.getResolvedURI(URI.create(audioMonitoringString));
				audioMonitoringString = resolvedUri.getURIString();			
			} catch (IllegalArgumentException e) {
				log.warn("Cannot resolve the audio monitoring URI '"+audioMonitoringString+"'", e);
			} catch (URISyntaxException e) {
				log.warn("Cannot resolve the audio monitoring URI '"+audioMonitoringString+"'", e);
			}
			return audioMonitoringString;
			
		} else {
			throw new IllegalArgumentException("The passed Uri [" + srcString
					+ "] is not an AudioUri.");
		}
	}

	public static URINode getAudioSourceUri(URINode audioMonitoringUri) {
		assert audioMonitoringUri != null;
		String monitoringString = audioMonitoringUri.toString();
		return URITreeNode.create(getAudioSourceUri(monitoringString));
	}

	/**
	 * No resolver step here, so the result is the plain string swap of whatever monitoring uri was
	 * passed.
	 */
	public static String getAudioSourceUri(String monitoringString) {
		assert monitoringString != null;
		if (monitoringString.startsWith(AUDIO_MONITORING_SCHEME)) {
			String audioSourceString = monitoringString.replace(AUDIO_MONITORING_SCHEME,"miranda.monako.daq");
			return audioSourceString;
		} else {
			throw new IllegalArgumentException("The passed Uri ["
					+ monitoringString + "] is not an AudioMonitoring Uri.");
		}
	}
	
	public static boolean isAudioMonitoringUri(URINode monitoringUri) {
		URI src = monitoringUri.toURI();
		// Compares the parsed URI scheme exactly, whereas the converters test a string prefix.
		return AUDIO_MONITORING_SCHEME.equals(src.getScheme());
	}

}
