/*
 * Builds a FrameIPConfigDTO from properties-format text. The text is loaded into a
 * PropertiesConfiguration, and each key is routed to the matching setter, with any key starting
 * "IPAddress.slot." passed whole to addSlotIP. Keys it does not know are skipped, and parse errors
 * from the setters propagate to the caller.
 */
package com.briberia.monako.data.dto;

import com.briberia.monako.data.FrameIPConfig;

import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;

import org.apache.commons.configuration.PropertiesConfiguration;

public abstract class FrameIPConfigHelper 
{
	/**
	 * The constructor is package-private, so outside this package the class is used only through
	 * its static method.
	 */
	FrameIPConfigHelper()
	{}
	
	public static FrameIPConfig toIPConfig(String bundleString) throws Exception
	{
		FrameIPConfigDTO result = new FrameIPConfigDTO();
		
		PropertiesConfiguration config = new PropertiesConfiguration();
		Reader reader = new StringReader(bundleString);
		config.load(reader);
		Iterator iter = config.getKeys();
		while (iter.hasNext())
		{
			String key = (String) iter.next();
			if ("frame.id".equals(key))
				result.setFrameId(config.getInt(key));
			else if ("IPAddress.machine.vroom".equals(key))
				result.setMachineIp(config.getString(key));
			else if ("IPAddress.netmask".equals(key))
				result.setNetmask(config.getString(key));
			else if ("IPAddress.gateway".equals(key))
				result.setGateway(config.getString(key));
			else if (key.startsWith("IPAddress.slot."))
				result.addSlotIP(key,config.getString(key));
		}
		
		return result;
	}

}
