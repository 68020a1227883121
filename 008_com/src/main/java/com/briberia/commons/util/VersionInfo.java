package com.briberia.commons.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * The version of this software: "version" of the resource com/briberia/commons/util/version.properties,
 * else the Implementation-Version of the jar's manifest, else "unknown".
 */
public class VersionInfo {

	private static final String RESOURCE = "/com/briberia/commons/util/version.properties";

	private static String softwareVersion;

	private VersionInfo() {
	}

	public static synchronized String getSoftwareVersion() {
		if (softwareVersion == null) {
			softwareVersion = readVersion();
		}
		return softwareVersion;
	}

	private static String readVersion() {
		try {
			InputStream in = VersionInfo.class.getResourceAsStream(RESOURCE);
			if (in != null) {
				try {
					Properties p = new Properties();
					p.load(in);
					String v = p.getProperty("version");
					if (v != null && v.trim().length() > 0) {
						return v.trim();
					}
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			// falls back to the manifest
		}
		String v = VersionInfo.class.getPackage() == null ? null
				: VersionInfo.class.getPackage().getImplementationVersion();
		return v != null ? v : "unknown";
	}
}
