package com.briberia.monako.data.bean.channel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.betwixt.strategy.DefaultNameMapper;
import org.apache.commons.betwixt.strategy.NameMapper;

/**
 * LevelNameMapper Singleton
 * <p/>
 *
 * @see DefaultNameMapper
 *      <p/>
 * 
 *      This mapper handle the specific mapping between bean type and names of the
 *      XML elements. Therefore it's a singleton, and must be initialized and encapsulated into all
 *      XML readers and writers.
 * 
 */
public final class LevelNameMapper implements NameMapper
{

	/**
	 * returns the (singleton) instance of the NameMapper
	 * 
	 * @return the singleton instance
	 */
	public static LevelNameMapper getInstance()
	{
		// Lazy creation is not synchronized. Concurrent first calls can each build an instance,
		// but every instance holds the same single mapping.
		if (LevelNameMapper.instance == null)
		{
			LevelNameMapper.instance = new LevelNameMapper();
		}
		return LevelNameMapper.instance;
	}

	public static final NameMapper DEFAULT_MAPPER = new DefaultNameMapper();
	private static LevelNameMapper instance;

	/** hold a HashMap to lookup short name for long name. */
	private Map lookup;

	private LevelNameMapper()
	{
        super();
        lookup = new HashMap();
        // Keyed on the simple class name, so only "LevelBean" becomes "level".
        lookup.put("LevelBean", "level");
	}

	public String mapTypeToElementName(String typeName)
	{
		// A null type name yields null instead of reaching the default mapper.
		if (typeName == null)
		{
			return null;
		}
		String result = (String) lookup.get(typeName);
		if (result == null)
		{
			// Every type other than LevelBean is named by the default betwixt mapper.
			result = DEFAULT_MAPPER.mapTypeToElementName(typeName);
		}
		return result;
	}
}
