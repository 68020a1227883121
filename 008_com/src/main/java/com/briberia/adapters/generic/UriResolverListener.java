package com.briberia.adapters.generic;

import java.net.URI;
import java.util.List;

/**
 * Told when the resolved form of unresolved URIs has changed (for example a source renamed).
 */
public interface UriResolverListener {

	void urisChanged(List<URI> uris);
}
