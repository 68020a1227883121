/*
 * Supplies Betwixt's element names for the equipment layout beans. A fixed table maps each bean's
 * simple class name to a tag without the Bean suffix, and every other name falls back to
 * HyphenatedNameMapper. EquipmentLayoutBeanXmlConverter installs the shared instance when writing,
 * and its Digester patterns rely on exactly these tags.
 */
package com.briberia.monako.data.bean.equipmentlayout;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.betwixt.strategy.HyphenatedNameMapper;
import org.apache.commons.betwixt.strategy.NameMapper;

/**
 * <p>
 * EquipmentLayoutNameMapper
 * </p>
 * <p>
 * Description: Maps the equipment layout bean class names to the Xml tags
 * </p>
 */
public final class EquipmentLayoutNameMapper implements NameMapper
{

	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    C O N S T A N T S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */
	public static final NameMapper DEFAULT_MAPPER = new HyphenatedNameMapper();
	
	
	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    M E M B E R S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */

	private static EquipmentLayoutNameMapper instance;

	/**
	 * Keys are simple class names, so a lookup only hits when the name is passed in that short
	 * form.
	 */
	private Map lookup;

	/*
	 **************************************************************************************
	 ***
	 ***    M E T H O D S
	 ***
	 **************************************************************************************
	 */
	
	private EquipmentLayoutNameMapper()
	{
		this.lookup = new HashMap();

		this.lookup.put( EquipmentLayoutBean.class.getSimpleName(), 
						 "equipment-layout" );
		this.lookup.put( ClusterLayoutBean.class.getSimpleName(), 
				 		  "cluster-layout" );
		this.lookup.put( FrameLayoutBean.class.getSimpleName(), 
		 		  		  "frame-layout" );
		this.lookup.put( SlotLayoutBean.class.getSimpleName(), 
		  		  			"slot-layout" );
		// Keyed by a literal string rather than by a class, unlike the other entries.
		this.lookup.put( "CardModelBean", 
	  		  			  "card-model" );
		this.lookup.put( DeviceModelBean.class.getSimpleName(), 
	  		  			  "device-model" );
	}

	/**
	 * Created on the first call and shared after that.
	 */
	public static EquipmentLayoutNameMapper getInstance()
	{
		if ( instance == null )
		{
			instance = new EquipmentLayoutNameMapper();
		}
		return instance;
	}

	/**
	 * @see org.apache.commons.betwixt.strategy.NameMapper#mapTypeToElementName(java.lang.String)
	 */
	public String mapTypeToElementName( String arg0 )
	{
		// A null name maps to null without consulting the table or the fallback.
		if ( arg0 == null )
			return null;

		String result = (String) this.lookup.get( arg0 );
		if ( result == null )
		{
			// For example, FrameLayoutBean is found in the table and becomes frame-layout, while
			// an unlisted property name such as frameLayouts is hyphenated to frame-layouts, the
			// wrapper element that the parser's patterns expect.
			result = DEFAULT_MAPPER.mapTypeToElementName( arg0 );
		}

		return result;
	}

}
