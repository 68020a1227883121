/*
 * Resolves the configuration's URIs to this machine. The base class checks the scheme and returns
 * a URI that names another machine as it is; any other URI only has its authority replaced.
 */
package com.briberia.adapters.generic;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The resolver handler of the frame's own URIs: only the authority changes.
 */
public class KxUriResolverHandler extends AbstractUriResolverHandler {

	public KxUriResolverHandler() {
		this(null);
	}

	public KxUriResolverHandler(String[] theSupportedSchemes) {
		super(theSupportedSchemes);
	}

	@Override
	public URINode getResolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		URINode node = super.getResolvedURI(uri);
		if (node != null) {
			return node;
		}
		// Here the authority was empty, missing, "local", "localhost" or this machine's own; path,
		// query and fragment are kept.
		return URITreeNode.create(withAuthority(uri, localAuthority));
	}
}
