package com.briberia.commons.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a free text (a router or device name) so that it can stand in a URI path or a quoted
 * JMX object name value; URLDecoder (UTF-8) gives the text back.
 */
public class URIEncoder {

	private URIEncoder() {
	}

	public static String encodeURI(String text) {
		if (text == null) {
			return null;
		}
		try {
			// '*' is left as is by URLEncoder but is a wildcard in an object name
			return URLEncoder.encode(text, "UTF-8").replace("*", "%2A");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
