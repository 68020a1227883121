package com.briberia.commons.lang;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for the start parameters of a Serviceable.
 */
public class ServiceUtil {

	private ServiceUtil() {
	}

	/**
	 * Turns start parameters of the form "key=value" (such as "masterSlot=12", "Script=/path/x.sh")
	 * into a map. The value is what follows the first '='; a parameter without '=' maps to "".
	 * Keys and values are trimmed; a later key replaces an earlier one.
	 */
	public static Map<String, String> convertStartParam(String[] args) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (args == null) {
			return map;
		}
		for (String arg : args) {
			if (arg == null) {
				continue;
			}
			int eq = arg.indexOf('=');
			if (eq < 0) {
				map.put(arg.trim(), "");
			} else {
				map.put(arg.substring(0, eq).trim(), arg.substring(eq + 1).trim());
			}
		}
		return map;
	}
}
