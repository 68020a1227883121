package com.briberia.monako.data.bean.equipmentlayout;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * DeviceNetworkBean
 * </p>
 * <p>
 * Description: Holds the links of the device network.
 * </p>
 */
public class DeviceNetworkBean extends AbstractBean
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
	
	private static final long serialVersionUID = 1676557643769522969L;
	
	/**
	 * Every instance gets this same UUID, which makes all device networks share one identity.
	 */
	public static final String UUID                     = "DeviceNetworkBeanSingleton";

	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    F I E L D S
	 ***
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */
	
	private List linkBeans   = new ArrayList();


	/*
	 **************************************************************************************
	 ***
	 ***    C O N S T R U C T O R S
	 ***
	 **************************************************************************************
	 */
	public DeviceNetworkBean()
	{
		super();
		// A new bean always starts with this UUID, path "/" and friendly name "system".
		this.setUUID( UUID );
		this.setPath( "/" );
		this.setFriendlyName( "system" );
	}
	
	/*
	 **************************************************************************************
	 ***
	 ***    M E T H O D S
	 ***
	 **************************************************************************************
	 */

	
	/**
	 * @return Returns the linkBeans.
	 */
	public List getLinkBeans()
	{
		// Returns the live list, not a copy.
		return linkBeans;
	}
	/**
	 * @param theLinkBean The link bean to add.
	 */
	public void addLinkBeans( LinkBean theLinkBean )
	{
		// Adds a single link per call, despite the plural name. Duplicates and nulls are kept.
		this.linkBeans.add(theLinkBean);
	}
	
	/**
	 * Compares the base content and the link beans.
	 */
	@Override
	public boolean contentIsEqual(Object o) 
	{
		boolean result = false;
		
		// Link lists must have the same length and pairwise equal elements in the same order. The
		// same links in a different order compare unequal.
		if (  super.contentIsEqual( o )
			  && o instanceof DeviceNetworkBean
			  && Arrays.deepEquals( this.linkBeans.toArray(), ((DeviceNetworkBean)o).getLinkBeans().toArray())
		   )
		{
			result = true;
		}
		else
		{
			result = false;
		}
		
		return result;
    }
}
