package com.briberia.monako.sam.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats the model paths marked pathFormated: each "${name}" is replaced by the system property
 * of that name (empty when not set).
 */
public final class PathFormat {

	private static final PathFormat INSTANCE = new PathFormat();
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	private PathFormat() {
	}

	public static PathFormat getInstance() {
		return INSTANCE;
	}

	public String format(String path) {
		if (path == null)
			return null;
		Matcher matcher = VARIABLE.matcher(path);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(result, Matcher.quoteReplacement(System.getProperty(matcher.group(1), "")));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
