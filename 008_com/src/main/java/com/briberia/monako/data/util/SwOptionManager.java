/*
 * Process-wide holder of option state. getInstance builds the class named by a system property,
 * falling back to this base class, whose methods enable nothing and report an empty serial number.
 */
package com.briberia.monako.data.util;

import com.briberia.monako.data.entity.OptionData;

public class SwOptionManager
{
	
	private static SwOptionManager instance;
	
	protected SwOptionManager()
	{
		
	}
	
	public static synchronized SwOptionManager getInstance()
	{
		if (instance == null)
		{
			String className = System.getProperty("com.briberia.monako.data.util.SwOptionManager");
			if (className != null)
			{
				try
				{
					Class<?> klass = Class.forName(className);
					// Needs an accessible no-argument constructor; any failure is swallowed, and
					// the base class is used instead.
					Object object = klass.newInstance();
					if (object instanceof SwOptionManager)
					{
						instance = (SwOptionManager)object;
					}
				}
				catch (Exception e)
				{					
				}
			}
			if (instance == null)
			{
				instance = new SwOptionManager();
			}
			// initialize runs on its own thread so getInstance returns at once; subclasses must
			// make their callers wait.
			Thread initSwOptionManagerThread = new Thread(new Runnable()
			{
				
				@Override
				public void run()
				{
					instance.initialize();
				}
			}, "Init Sw Option Manager");
			initSwOptionManagerThread.start();
		}
		return instance;
	}
	
	protected void initialize()
	{
		
	}
	
	public boolean activate(OptionData option)
	{
		return false;
	}
	
	public boolean deactivate(OptionData option)
	{
		return false;
	}
	
	public boolean isOptionEnabled(OptionData option)
	{
		return false;
	}
	
	public String getSerialNumber()
	{
		return "";
	}

}
