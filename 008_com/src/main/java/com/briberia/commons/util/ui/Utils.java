package com.briberia.commons.util.ui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides common utility functions for use with the Swing API.
 */
public class Utils {

	private static final Pattern COLOR_PATTERN_3_PERCENTAGES = Pattern
			.compile("\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*");
	private static final Pattern COLOR_PATTERN_4_PERCENTAGES = Pattern
			.compile("\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*");
	private static final Pattern COLOR_PATTERN_3_VALUES = Pattern
			.compile("\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*");
	private static final Pattern COLOR_PATTERN_4_VALUES = Pattern
			.compile("\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*");

	/**
	 * Keys must stay lower case, because textToColor lower-cases its input before the lookup.
	 */
	private final static Map<String, Integer> colorMap = new HashMap<String, Integer>();

	static {
		// Named colors
		colorMap.put("maroon", new Integer(0x800000));
		colorMap.put("red", new Integer(0xff0000));
		colorMap.put("orange", new Integer(0xffa500));
		colorMap.put("yellow", new Integer(0xffff00));
		colorMap.put("olive", new Integer(0x808000));
		colorMap.put("purple", new Integer(0x800080));
		colorMap.put("fuchsia", new Integer(0xff00ff));
		colorMap.put("white", new Integer(0xffffff));
		colorMap.put("lime", new Integer(0x00ff00));
		colorMap.put("green", new Integer(0x008000));
		colorMap.put("navy", new Integer(0x000080));
		colorMap.put("blue", new Integer(0x0000ff));
		colorMap.put("aqua", new Integer(0x00ffff));
		colorMap.put("teal", new Integer(0x008080));
		colorMap.put("black", new Integer(0x000000));
		colorMap.put("silver", new Integer(0xc0c0c0));
		colorMap.put("gray", new Integer(0x808080));
	}

	/**
	 * Returns a Color instance for the given text representation.
	 * 
	 * @param color_s
	 *            The specified text representation of the color.
	 * @return A new Color instance for the given text representation.
	 */
	public static final Color textToColor(String color_s) {

		// Null yields null rather than an exception; all other unparseable input throws.
		if (color_s == null)
			return null;

		Matcher matcher;

		// Trimming comes before the name lookup, so " Red " matches "red".
		color_s = color_s.trim();

		// ==== Is this a name of a color?

		Integer value = colorMap.get(color_s.toLowerCase());
		if (value != null) {
			return new Color(value.intValue());
		}

		// ==== Is this a RGB color given in hex?

		if (color_s.startsWith("#")) {

			// Prepare the string so it can be converted from hex into an integer.
			if (color_s.length() == 4)
				// Convert "#xxx" to "#RRGGBB" format.
				color_s = "#" + color_s.charAt(1) + color_s.charAt(1) + color_s.charAt(2) + color_s.charAt(2) + //
						color_s.charAt(3) + color_s.charAt(3);
			// After expansion "#f80" became "#ff8800", giving 0xff8800 as an opaque color. Any
			// other length is rejected.
			if (color_s.length() == 7) {
				return new Color(Integer.parseInt(color_s.substring(1), 16));
			}
			throw new IllegalArgumentException("Invalid color specification: " + color_s);
		}

		// ==== Is this a RGB color given in text form?

		if (color_s.startsWith("rgb(") && color_s.charAt(color_s.length() - 1) == ')' && color_s.split(",").length == 4) {

			// Any '%' selects the percentage pattern, so a mix like "rgb(10%,20,30)" fails the
			// match and falls through to the exception.
			boolean is_percentage = color_s.indexOf('%') > 0;
			Pattern pattern = is_percentage ? COLOR_PATTERN_4_PERCENTAGES : COLOR_PATTERN_4_VALUES;

			// Strips "rgb(" and the trailing ")" so the pattern sees only the comma-separated
			// values.
			matcher = pattern.matcher(color_s.substring(4, color_s.length() - 1));
			if (matcher.matches()) {
				int r = Integer.parseInt(matcher.group(1));
				int g = Integer.parseInt(matcher.group(2));
				int b = Integer.parseInt(matcher.group(3));
				int a = Integer.parseInt(matcher.group(4));
				if (is_percentage) {
					// Integer division truncates: 50% gives 127, not 128. A component over 100%
					// exceeds 255, and the Color constructor then throws IllegalArgumentException.
					return new Color((r * 255) / 100, (g * 255) / 100, (b * 255) / 100, (a * 255) / 100);
				}
				return new Color(r, g, b, a);
			}

		} else if (color_s.startsWith("rgb(") && color_s.charAt(color_s.length() - 1) == ')' && color_s.split(",").length == 3) {

			boolean is_percentage = color_s.indexOf('%') > 0;
			Pattern pattern = is_percentage ? COLOR_PATTERN_3_PERCENTAGES : COLOR_PATTERN_3_VALUES;

			matcher = pattern.matcher(color_s.substring(4, color_s.length() - 1));
			if (matcher.matches()) {
				int r = Integer.parseInt(matcher.group(1));
				int g = Integer.parseInt(matcher.group(2));
				int b = Integer.parseInt(matcher.group(3));
				if (is_percentage) {
					return new Color((r * 255) / 100, (g * 255) / 100, (b * 255) / 100);
				}
				return new Color(r, g, b);
			}

		} else {

			// ==== Is this a RGB color given as an integer?

			Pattern pattern = Pattern.compile("-*\\d+"); // A simple pattern that matches a (signed) integer
			matcher = pattern.matcher(color_s);
			if (matcher.matches()) {
				// Alpha comes from bits 24-31. -16777216 (0xff000000) is opaque black, while any
				// non-negative value below 0x1000000 has alpha 0 and is fully transparent.
				return new Color(Integer.parseInt(color_s), true);
			}

		}

		throw new IllegalArgumentException("Invalid color specification: " + color_s);

	}

	/**
	 * Returns a text representation of the given color.
	 * 
	 * @param color
	 *            The specified color.
	 * @return A text representation to the given color.
	 */
	public static final String colorToText(Color color) {
		int alpha = color.getAlpha();
		StringBuffer text = new StringBuffer("rgb(");
		text.append(color.getRed()).append(',').append(color.getGreen()).append(',').append(color.getBlue());
		// Alpha is written only when not 255, so the output matches the 3-value or 4-value rgb
		// form that textToColor parses.
		if (alpha != 255) {
			text.append(',').append(alpha);
		}
		text.append(')');
		return text.toString();
	}

}
