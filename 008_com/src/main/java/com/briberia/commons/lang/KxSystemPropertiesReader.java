/*
 * Loads, once per process on the first getInstance call, a resource bundle named by a system
 * property (default "kxsystem"), then answers key lookups with caller defaults and derives the
 * frame rate from one boolean key.
 */
package com.briberia.commons.lang;

import java.util.ResourceBundle;

public class KxSystemPropertiesReader {

	private final static String KXSYSTEM_PROPERTIES_BUNDLE = "com.briberia.executive.KXSYSTEM_PROPERTIES_BUNDLE";
	private final static String SYSTEM_FRAME_RATE_IS_50HZ = "com.briberia.executive.systemFrameRateIs50Hz";

	 // Examine usage - should be one instance of class per process
	private static KxSystemPropertiesReader instance;

	private final ResourceBundle properties;

	public synchronized static KxSystemPropertiesReader getInstance() {
		if (instance == null) {
			instance = new KxSystemPropertiesReader();
		}
		return instance;
	}

	private KxSystemPropertiesReader() {
		// If no bundle with that base name is found, getBundle throws, so getInstance fails and
		// leaves instance null.
		properties = ResourceBundle.getBundle(System.getProperty(KXSYSTEM_PROPERTIES_BUNDLE,"kxsystem"));
	}

	public String getProperty(String key, String defaultKeyValue) {
		try {
			// A missing key or any other lookup error is swallowed, and the caller's default is
			// returned.
			return properties.getString(key);
		}
		catch (Exception e) {}
		return defaultKeyValue;
	}

	public boolean isSystemFrameRate50Hz() {
		boolean isSystemFrameRate50Hz = Boolean.valueOf(getProperty(SYSTEM_FRAME_RATE_IS_50HZ, "false"));
		return isSystemFrameRate50Hz;
	}

	public int getSystemFrameRate() {
		// Only a value equal to "true", ignoring case, gives 50; a missing key or any other text
		// gives 60.
		return isSystemFrameRate50Hz() ? 50 : 60;
	}
}
