package com.briberia.adapters.agent.gpi1501.uri;

import java.net.URI;

/**
 * The URIs of a GPI-1501 card's values: the card's device URI (whose last path segment is the
 * uuid of its device bean) with a fragment naming the value, for example
 * agent.24000://local/UUID#healthStatus, or with a group, agent.24000://local/UUID#gpiIo3/gpiIoState3.
 */
public final class Gpi1501UriHelper {

	private static final Gpi1501UriHelper instance = new Gpi1501UriHelper();

	private Gpi1501UriHelper() {
	}

	public static Gpi1501UriHelper getInstance() {
		return instance;
	}

	public URI getUri(String baseUri, String fragment) {
		return URI.create(baseUri + "#" + fragment);
	}

	public URI getUri(String baseUri, String basePath, String fragment) {
		return URI.create(baseUri + "#" + basePath + "/" + fragment);
	}

	public String getGpioDirectionUri(String baseUri, int index) {
		return getUri(baseUri, "gpiIo" + index, "gpiIoDirection" + index).toString();
	}

	public String getGpioOutControlUri(String baseUri, int index) {
		return getUri(baseUri, "gpiIo" + index, "gpiIoControl" + index).toString();
	}

	public String getTimestampSourceUri(String baseUri) {
		return getUri(baseUri, "timestampSource").toString();
	}

	public String getSmpte309Uri(String baseUri) {
		return getUri(baseUri, "smpte309").toString();
	}

	/** The uuid of the card's device bean: the last segment of the path of its device URI. */
	public String parseDeviceBeanUuid(String baseUri) {
		return parseDeviceBeanUuid(URI.create(baseUri));
	}

	public String parseDeviceBeanUuid(URI baseUri) {
		String path = baseUri.getPath();
		if (path == null) {
			return null;
		}
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
