package com.briberia.monako.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The Densite bus device ids of the cards the system talks to. The numbers are hardware
 * settings read from {@link #RESOURCE}, keyed by constant name; an id that is not set is -1.
 */
public enum DensiteDeviceId {
	GPI_1501_DEV_ID;

	public static final String RESOURCE = "com/briberia/monako/resources/densite-device-ids.properties";

	private static Properties ids;

	private static synchronized Properties getIds() {
		if (ids == null) {
			ids = new Properties();
			InputStream in = DensiteDeviceId.class.getClassLoader().getResourceAsStream(RESOURCE);
			if (in != null) {
				try {
					ids.load(in);
				} catch (IOException e) {
					throw new IllegalStateException("Unable to read " + RESOURCE, e);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						// nothing more to read
					}
				}
			}
		}
		return ids;
	}

	public int getId() {
		String id = getIds().getProperty(name());
		return id == null ? -1 : Integer.decode(id.trim());
	}
}
