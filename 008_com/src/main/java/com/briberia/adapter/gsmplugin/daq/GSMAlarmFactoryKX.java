package com.briberia.adapter.gsmplugin.daq;

import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.data.Status;

import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The alarm factory of a frame: the alarm and device URIs of the DAQ statuses are resolved from
 * "local" to the URIs of this machine, as the frame's clients know them.
 */
public class GSMAlarmFactoryKX extends GSMAlarmFactory {

	private static final Log log = LogFactory.getLog(GSMAlarmFactoryKX.class);

	private final UriResolver uriResolver = new UriResolver(DAQBridge.SUPPORTED_SCHEMES);

	public GSMAlarmFactoryKX(EmbeddedDAQPlugin plugin, DAQBridge daq) {
		super(plugin, daq);
	}

	@Override
	protected URINode getAlarmURI(Status status) {
		return resolve(super.getAlarmURI(status));
	}

	@Override
	protected URINode getDevURI(Status status) {
		return resolve(super.getDevURI(status));
	}

	/** The URI resolved to this machine, or as given when it cannot be. */
	private URINode resolve(URINode uri) {
		if (uri == null) {
			return null;
		}
		try {
			return uriResolver.getResolvedURI(uri.toURI());
		} catch (URISyntaxException e) {
			log.warn("Cannot resolve " + uri + ": " + e.getMessage());
		} catch (IllegalArgumentException e) {
			log.warn("Cannot resolve " + uri + ": " + e.getMessage());
		}
		return uri;
	}
}
