package com.briberia.monako.data.bean.display;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.betwixt.strategy.DefaultNameMapper;
import org.apache.commons.betwixt.strategy.NameMapper;

/**
 * <p>
 * DisplayModelNameMapper
 * </p>
 * <p>
 * Description: This class maintains the mapping between the bean class names
 *                 and the Xml tags
 * </p>
 */
public final class DisplayModelNameMapper implements NameMapper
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
	public static final NameMapper DEFAULT_MAPPER = new DefaultNameMapper();
	
	
	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    M E M B E R S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */

	private static DisplayModelNameMapper instance;

	/**
	 * Keys are simple class names and values are element names.
	 */
	private Map lookup;

	/*
	 **************************************************************************************
	 ***
	 ***    M E T H O D S
	 ***
	 **************************************************************************************
	 */
	
	private DisplayModelNameMapper()
	{
		this.lookup = new HashMap();

		// The key comes from the class itself, so renaming the class keeps the mapping; the
		// element name "displayModel" must still match the root name used by the converter.
		this.lookup.put( DisplayModelBean.class.getSimpleName(), "displayModel" );
	}

	/**
	 * The instance is created on first use and then shared by every call.
	 */
	public static DisplayModelNameMapper getInstance()
	{
		if ( instance == null )
		{
			instance = new DisplayModelNameMapper();
		}
		return instance;
	}

	/**
	 * @see org.apache.commons.betwixt.strategy.NameMapper#mapTypeToElementName(java.lang.String)
	 */
	public String mapTypeToElementName( String arg0 )
	{
		// A null type name maps to null and never reaches the default mapper.
		if ( arg0 == null )
			return null;

		String result = (String) this.lookup.get( arg0 );
		if ( result == null )
		{
			// Types not in the lookup, such as property types of the bean, get the default Betwixt
			// naming.
			result = DEFAULT_MAPPER.mapTypeToElementName( arg0 );
		}

		return result;
	}

}
