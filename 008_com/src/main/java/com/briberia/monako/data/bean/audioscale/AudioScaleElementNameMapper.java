/*
 * Maps Betwixt type names to XML element names: three fixed names are renamed through a lookup
 * table, and every other name goes to Betwixt's DefaultNameMapper. getInstance creates one
 * instance on its first call and returns it afterwards.
 */
package com.briberia.monako.data.bean.audioscale;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.betwixt.strategy.DefaultNameMapper;
import org.apache.commons.betwixt.strategy.NameMapper;

/**
 * 
 * This NameMapper is used to rename the XML representation of
 * the bound AudioScale model at runtime.
 *
 */
public final class AudioScaleElementNameMapper implements NameMapper {

	/**
	 * The default {@link DefaultNameMapper}
	 */
	public static final NameMapper DEFAULT_MAPPER = new DefaultNameMapper();

	private static AudioScaleElementNameMapper instance;
	
	
	private Map lookup = new HashMap();
	
	private AudioScaleElementNameMapper() {
		lookup.put("AudioScaleBean","scale");
		lookup.put("dynamicTablePoints","dynamicTable");
		lookup.put("dynamicTablePoint","conversion");
	}
	
	
	public static AudioScaleElementNameMapper getInstance() {
		if (instance == null) {
			instance = new AudioScaleElementNameMapper();
		}
		return instance;
	}
	
	
	/* (non-Javadoc)
	 * @see org.apache.commons.betwixt.strategy.NameMapper#mapTypeToElementName(
	 *java.lang.String)
	 */
	public String mapTypeToElementName(String arg0) {
		// A null name maps to null without asking the default mapper.
		if (arg0 == null ) {
			return null;
		} else {
			// The lookup is exact and case-sensitive: "AudioScaleBean" gives "scale", but
			// "audioScaleBean" goes to the default mapper.
			String result = (String) lookup.get( arg0 );
			if (result == null) {
				result = DEFAULT_MAPPER.mapTypeToElementName(arg0);
			}
			return result;
		}
	}

	
}
