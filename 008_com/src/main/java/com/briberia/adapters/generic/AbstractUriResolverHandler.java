package com.briberia.adapters.generic;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns the URIs stored in the frame's configuration (authority "local", or none) into the URIs of
 * this machine (authority: the machine address, com.briberia.executive.machine.inetaddress) and
 * back. Subclasses add the rewriting of their own schemes' paths.
 */
public abstract class AbstractUriResolverHandler {

	public static final String LOCAL = NativeInfo.DEFAULT_AUTHORITY;

	/** The authority of this machine. */
	protected final String localAuthority = NativeInfo.getLocalAuthority();

	/** The authorities that name this machine. */
	protected final Set<String> supportedAuthorities = new HashSet<String>(Arrays.asList(LOCAL, "localhost"));

	/** The schemes handled; empty: all. */
	protected final Set<String> supportedSchemes = new HashSet<String>();

	/** A handler of every scheme. */
	protected AbstractUriResolverHandler() {
		this(null);
	}

	protected AbstractUriResolverHandler(String[] theSupportedSchemes) {
		if (theSupportedSchemes != null) {
			supportedSchemes.addAll(Arrays.asList(theSupportedSchemes));
		}
	}

	protected void checkScheme(URI uri) {
		if (!supportedSchemes.isEmpty() && !supportedSchemes.contains(uri.getScheme())) {
			throw new IllegalArgumentException("Unsupported scheme: " + uri.getScheme());
		}
	}

	/**
	 * The first step of every resolution: refuses an unsupported scheme, and resolves a URI that
	 * already names another machine to itself. Returns null when the URI is local and is left to
	 * the handler.
	 */
	public URINode getResolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		checkScheme(uri);
		String authority = uri.getRawAuthority();
		if (authority == null || authority.length() == 0 || supportedAuthorities.contains(authority)
				|| authority.equals(localAuthority)) {
			return null;
		}
		return URITreeNode.create(uri);
	}

	/**
	 * The form stored in the configuration: the authority of this machine becomes "local" again.
	 */
	public URINode getUnresolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		checkScheme(uri);
		String authority = uri.getRawAuthority();
		if (authority == null || !authority.equals(localAuthority)) {
			return URITreeNode.create(uri);
		}
		return URITreeNode.create(withAuthority(uri, LOCAL));
	}

	protected static URI withAuthority(URI uri, String authority) throws URISyntaxException {
		String query = uri.getRawQuery();
		String fragment = uri.getRawFragment();
		return new URI(uri.getScheme() + "://" + authority + uri.getRawPath() + (query != null ? "?" + query : "")
				+ (fragment != null ? "#" + fragment : ""));
	}

	public String getLocalAuthority() {
		return localAuthority;
	}
}
