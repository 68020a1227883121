package com.briberia.adapters.generic;

import com.briberia.commons.util.URINode;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Resolves the configuration's "local" URIs of the given schemes (all when none are given) to the
 * URIs of this machine and back.
 */
public class UriResolver {

	private final KxUriResolverHandler handler;

	public UriResolver() {
		this(null);
	}

	public UriResolver(String[] theSupportedSchemes) {
		handler = new KxUriResolverHandler(theSupportedSchemes);
	}

	public URINode getResolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		return handler.getResolvedURI(uri);
	}

	public URINode getUnresolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		return handler.getUnresolvedURI(uri);
	}

	public String getLocalAuthority() {
		return handler.getLocalAuthority();
	}

	/**
	 * The device class of a device URI: its scheme, for example agent.8500 for
	 * agent.8500://local/tsl.
	 */
	public static String getDeviceClassFromUri(URI deviceUri) {
		return deviceUri.getScheme();
	}
}
