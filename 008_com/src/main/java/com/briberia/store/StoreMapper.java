/*
 * Resolves the database location for the configured store type from StoreConfig.xml, once, when
 * the single instance is created at class load. The constructor maps each storageType name, as a
 * StoreTypeEnum, to its dbLocation, then picks the entry for the store's type attribute.
 * Configuration errors are logged and leave the location null.
 */
package com.briberia.store;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StoreMapper
{
	private static Log log = LogFactory.getLog(StoreMapper.class);

	private static final StoreMapper fINSTANCE = new StoreMapper();

	private static Configuration config;

	private static final String DEFAULT_PROPERTY_FILE = "StoreConfig.xml";

	private static String location;

	private StoreMapper()
	{
		super();

		try
		{
			ConfigurationFactory factory = new ConfigurationFactory(
					DEFAULT_PROPERTY_FILE);
			config = factory.getConfiguration();
			Hashtable locations = getLocations();
			String storeLocationType = getStoreLocationType();
			Object storeType = StoreTypeEnum.getEnum(storeLocationType);
			// An unknown or missing type attribute gives a null enum, and a type with no
			// dbLocation entry gets null from the table; either way location ends up null.
			location = storeType == null ? null : (String) locations.get(storeType);
		}
		catch (ConfigurationException e)
		{
			log.error("Cannot create StoreMapper", e);
		}
	}

	public final static StoreMapper getInstance()
	{
		return fINSTANCE;
	}

	private String getStoreLocationType()
	{
		Object prop = config.getProperty("store.[@type]");
		return (String) prop;
	}

	@SuppressWarnings("unchecked")
	private Hashtable getLocations() throws ConfigurationException
	{
		Hashtable locations = new Hashtable();
		Object prop = config.getProperty("storageTypes.storageType.[@name]");
		// Only a list of names is accepted; any other value is rejected as an invalid resource,
		// which the constructor logs.
		if (!(prop instanceof ArrayList<?>))
		{
			log.fatal("invalid store definition resource");
			throw new ConfigurationException(
					"invalid store definition resource: " + prop);
		}
		@SuppressWarnings("rawtypes")
		ArrayList ap = (ArrayList) prop;
		String itemName;
		String sprop;
		// Index i pairs the i-th name with the dbLocation of storageType(i). Entries that lack a
		// dbLocation, or whose name is not a StoreTypeEnum name, are skipped.
		for (int i = 0; i < ap.size(); i++)
		{
			itemName = (String) ap.get(i);
			sprop = config.getString("storageTypes.storageType(" + i
					+ ").dbLocation");
			if (sprop == null)
			{
				continue;
			}
			Map map = StoreTypeEnum.getEnumMap();
			Object obj = map.get(itemName);
			if (obj == null || obj instanceof StoreTypeEnum == false)
			{
				continue;
			}
			locations.put(obj, sprop);
		}
		return locations;
	}

	public String getDatabaseLocation()
	{
		return location;
	}

	public String getCollectionLocations(String collection)
	{
		// This is plain concatenation with no separator: location "db/" and collection "beans"
		// give "db/beans".
		return getDatabaseLocation() + collection;
	}

	public String[] getDrivers() throws ConfigurationException
	{
		if (config == null)
		{
			throw new ConfigurationException("Store configuration not loaded");
		}
		String[] drivers = config.getStringArray("driver.[@name]");
		if (drivers == null || drivers.length == 0)
		{
			String msg = "No store driver specified";
			log.fatal(msg);
			throw new ConfigurationException(msg);
		}
		return drivers;
	}

}
