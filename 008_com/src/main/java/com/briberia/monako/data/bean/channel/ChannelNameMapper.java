package com.briberia.monako.data.bean.channel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.betwixt.strategy.DefaultNameMapper;
import org.apache.commons.betwixt.strategy.NameMapper;

/** 
 * This class is used as a mapper, used by betwixt. 
 * It maps the channel bean types to their element names and
 * delegates all other types to the default mapper.
 */
public final class ChannelNameMapper implements NameMapper {
	
	/**
	 * Names not in the lookup fall back to this default mapper.
	 */
	public static final NameMapper DEFAULT_MAPPER = new DefaultNameMapper();
	
	private static ChannelNameMapper instance;
	
	/**
	 * Keys are the type names passed to mapTypeToElementName, such as "ChannelBean".
	 */
	private Map lookup;
	
	/**
	 * private construct
	 */
	private ChannelNameMapper() {
		lookup = new HashMap();
		// "channel" must stay equal to the root name written by ChannelBeanXmlConverter.
		lookup.put("ChannelBean", "channel");
		lookup.put("ChannelItemBean", "channelItem");
	}
	
	/**
	 * @return instance
	 */
	public static ChannelNameMapper getInstance(){
		if(instance == null) {
			instance = new ChannelNameMapper();
		}
		return instance;
	}
	
	/** 
	 * 
	 * @param typeName the name of the bean in the object model
	 * @return the name of the bean in the Element, or null if typeName is null
	 */
	public String mapTypeToElementName(String typeName) {
		if (typeName == null) {
			return null;
		}
		// Only exact type names listed in the constructor are mapped here.
		String result = (String) lookup.get(typeName);
		if (result == null) {
			result = DEFAULT_MAPPER.mapTypeToElementName(typeName);
		}
		return result;
	}

}
