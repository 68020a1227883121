/*
 * Supplies a cached Store that is built by reflection. Static initialization can first copy system
 * properties from a configuration file named by a system property. It then resolves the store
 * class (HibernateStore unless overridden) and that class's static no-argument getInstance method.
 * getStoreInstance invokes that method on first use and keeps the result. reinitialize makes the
 * next call repeat the whole lookup.
 */
package com.briberia.store;

import com.briberia.commons.lang.NativeInfo;

import java.lang.reflect.Method;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StoreFactory {
	private static Log log = LogFactory.getLog(StoreFactory.class);

  
	public static final String STORE_CLASS = "com.briberia.store.storeClass";
	public static final String DEFAULT_STORE_CLASS = "com.briberia.store.hibernatedb.HibernateStore";
	
	public static final String STORE_CONFIG_LOCATION = "com.briberia.store.storeConfig";

	public static final String FORBID_EMPTY_DB_KEY = "com.briberia.store.forbidEmptyDb";
	
	private static Store instance = null;
	private static boolean initialized = false;
	private static Method ms;
	
	static {
		init();
	}
	
	/**
	 * Properties from the file are set before the class name is read, so the file can itself
	 * choose the store class through STORE_CLASS.
	 */
	private static void init() {
		if (!initialized) {
			String storePropLocation = System
					.getProperty(STORE_CONFIG_LOCATION);
			if (storePropLocation != null) {
				addSystemPropertiesFromFile(storePropLocation);
			}
			
			String storeClassName = System.getProperty(
					STORE_CLASS, DEFAULT_STORE_CLASS); 
			try {
				Class storeClass = Class.forName(storeClassName);
				ms = storeClass.getMethod("getInstance");
			} catch (Exception e) {
				ms = null;
				log.error("cannot load store class " + storeClassName
						+ " or its static getInstance method", e);
			}
			instance = null;
			initialized = true;			
		}
	}
	
	public static synchronized Store getStoreInstance() {
		if (!initialized) {
			init();
		}
		if (instance == null) {
			if (ms == null) {
				log.error("no store class available; check " + STORE_CLASS);
				return null;
			}
			try {
				// This is a static call with no arguments. If it throws, instance stays null and
				// the next call tries again.
				instance = (Store) ms.invoke(null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
	
	private static void addSystemPropertiesFromFile(String file) {
		Configuration config;
		ConfigurationFactory factory = new ConfigurationFactory(file);
		try {
			config = factory.getConfiguration();
		} catch (ConfigurationException e) {
			log.warn("invalid service definition resource: cannot get config");
			return;
		} 

		// The OS-specific entries are applied first, so a common "property" entry with the same
		// key overwrites them.
		if (NativeInfo.isLinux()) {
			setProperties(config.getStringArray("LinuxSystemProperty"));
		} else {
			setProperties(config.getStringArray("WindowsSystemProperty"));
		}
		setProperties(config.getStringArray("property"));
	}
	
	private static void setProperties(String[] sp) {
		if (sp == null) {
			return;
		}
		for (String element : sp) {
			// The limit of 2 splits at the first '=' only, so "a=b=c" sets key a to "b=c". An
			// element without '=' throws inside the try and is skipped.
			String[] atr = element.split("=", 2);
			try {
				System.setProperty(atr[0], atr[1]);
			} catch (Exception e) {
			}
		}
	}
	
	public static void reinitialize() {
		initialized = false;
	}
	
	
	public static void setForbidEmptyDb(boolean forbidEmptyDb) {
		System.setProperty(FORBID_EMPTY_DB_KEY, Boolean.toString(forbidEmptyDb));
	}
	public static boolean getForbidEmptyDb() {
		// This is true only when the property equals "true", ignoring case; an unset property
		// gives false.
		return Boolean.getBoolean(FORBID_EMPTY_DB_KEY); 
	}
	
	
}
