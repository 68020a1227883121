/*
 * Extracts parts of data URI strings by regular expression or by substring search: the system
 * prefix after the scheme, the frame id after "/data/", a slot number and the card id. The three
 * regex methods call find() without checking its result, so a URI that does not match makes
 * group(1) throw IllegalStateException.
 */
package com.briberia.monako.data.spi.local;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class LocalURIDecoder {
	private static final Pattern kxIDPattern = Pattern
			.compile("miranda.monako.daq://([^/]*)/");

	private static final Pattern frameIDPattern = Pattern
			.compile("miranda.monako.daq://.*/data/([^/]*)/");

	private static final Pattern cardSlotNumberPattern = Pattern
			.compile("miranda.monako.daq://.*/data/(?:master|slave)/(\\d++)");

	private static LocalURIDecoder instance;

	public static LocalURIDecoder getInstance() {
		if (instance == null) {
			instance = new LocalURIDecoder();
		}
		return instance;
	}

	public String decodeSystemURIPrefix(String uri) {
		Matcher matcher = kxIDPattern.matcher(uri);
		matcher.find();
		return matcher.group(1);
	}

	public static final String SCHEME_SEPARATOR = "://";

	public String decodeFrameId(String uri) {
		Matcher matcher = frameIDPattern.matcher(uri);
		matcher.find();
		return matcher.group(1);
	}

	public Integer decodeSlotNumber(final String uri) {
		Matcher matcher = cardSlotNumberPattern.matcher(uri);
		matcher.find();
		return Integer.parseInt(matcher.group(1)) + 1;
	}

	public String decodeCardId(final String uri) {

		final String afterScheme = StringUtils.substringAfter(uri,
				SCHEME_SEPARATOR);

		final String afterData = StringUtils.substringAfter(afterScheme,
				"/data/");

		final String afterFrameId = StringUtils.substringAfter(afterData, "/");

		// This text now has the card id
		final String afterSystemId = StringUtils.substringAfter(afterFrameId,
				"/");

		return afterSystemId;
	}

}
