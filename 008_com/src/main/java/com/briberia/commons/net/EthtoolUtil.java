package com.briberia.commons.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads the settings of a network adapter with ethtool.
 */
public class EthtoolUtil {

	private static final Log log = LogFactory.getLog(EthtoolUtil.class);

	/** The ethtool command, found on the PATH unless -Dcom.briberia.commons.net.ethtool names it. */
	private static final String ETHTOOL = System.getProperty("com.briberia.commons.net.ethtool", "ethtool");

	/** 100baseT/Full, 1000baseT/Half, 10000baseKR/Full, 1000Mb/sFull, 100Mb/s Full */
	private static final Pattern ETHTOOL_MODE =
		Pattern.compile("(\\d+)\\s*(?:base[A-Za-z0-9]*|Mb/s)\\s*/?\\s*(Full|Half)", Pattern.CASE_INSENSITIVE);

	private EthtoolUtil() {
	}

	/**
	 * Runs "ethtool interfaceName" and returns its "key: value" lines as a map, in order
	 * (e.g. "Speed" → "1000Mb/s", "Duplex" → "Full", "Link detected" → "yes"). The continuation
	 * lines of a value (such as the list of "Supported link modes") are joined to it with spaces.
	 *
	 * @return the settings, or null if ethtool cannot be run or fails
	 */
	public static Map<String, String> getAdapterSettings(String interfaceName) {
		try {
			Process process = new ProcessBuilder(ETHTOOL, interfaceName).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			Map<String, String> settings;
			try {
				settings = parse(reader);
			} finally {
				reader.close();
			}
			int status = process.waitFor();
			if (status != 0) {
				log.warn(ETHTOOL + " " + interfaceName + " ended with status " + status);
				return null;
			}
			return settings;
		} catch (IOException e) {
			log.warn("cannot run " + ETHTOOL + " " + interfaceName, e);
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	static Map<String, String> parse(BufferedReader reader) throws IOException {
		Map<String, String> settings = new LinkedHashMap<String, String>();
		String key = null;
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().length() == 0 || line.startsWith("Settings for")) {
				continue;
			}
			int colon = line.indexOf(':');
			if (colon > 0) {
				key = line.substring(0, colon).trim();
				settings.put(key, line.substring(colon + 1).trim());
			} else if (key != null) {
				String value = settings.get(key);
				settings.put(key, (value.length() == 0 ? "" : value + " ") + line.trim());
			}
		}
		return settings;
	}

	/**
	 * Makes a link mode from one of its written forms: "autoNegotiate", the stored "speed,duplex",
	 * an ethtool link mode such as "100baseT/Full", or ethtool's speed and duplex put together
	 * ("1000Mb/sFull").
	 *
	 * @return the link mode, or null if the text is none of these (e.g. "Unknown!")
	 */
	public static InetInterfaceLinkMode getInetInterfaceLinkMode(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		if (InetInterfaceLinkMode.AUTO_NEGOTIATE.equalsIgnoreCase(s)) {
			return new InetInterfaceLinkMode();
		}
		if (s.indexOf(',') > 0) {
			try {
				return new InetInterfaceLinkMode(s);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		Matcher m = ETHTOOL_MODE.matcher(s);
		if (m.matches()) {
			return new InetInterfaceLinkMode(Integer.parseInt(m.group(1)),
					Duplex.valueOf(m.group(2).toLowerCase()));
		}
		return null;
	}
}
