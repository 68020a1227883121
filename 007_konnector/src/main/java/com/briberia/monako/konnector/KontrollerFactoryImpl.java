package com.briberia.monako.konnector;

import java.io.OutputStream;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static holder of the process-wide Kontroller; the private constructor keeps it from being
 * instantiated.
 */
public abstract class KontrollerFactoryImpl
{
	/** Logger */
	private static final Log log = LogFactory.getLog(KontrollerFactoryImpl.class);
	
	/**Singleton instance of the kontroller*/
	private static Kontroller kontroller = null;
	private KontrollerFactoryImpl(){}
	
	/**
	 * This method is a hook in the Api which allow you to override the Kontroller implementation specified by default.
	 * When a call to getKontroller() is made,
	 * the implementation specified by the property: <code>com.briberia.monako.konnector.KontrollerImpl</code> is used if it exists as an implementation.
	 * That class must provide a static <code>getInstance()</code> method.
	 *
	 * @return the kontroller, or null if the specified implementation could not be created
	 */
	public static synchronized Kontroller getKontroller()
	{
		// Created on first call and then reused. If the configured class cannot be created,
		// kontroller stays null and each later call tries again.
		if (kontroller == null)
		{
			
			String implClassName = System.getProperty("com.briberia.monako.konnector.KontrollerImpl");
			if(implClassName == null)
			{
				// Boolean.getBoolean is true only when the property equals "true", ignoring case.
				boolean fake = Boolean.getBoolean("com.briberia.konnector.UseFakeKonnector");				
			
				if (fake)
				{
					kontroller =  new KontrollerFakeImpl();
				}
				else
				{
					kontroller =  new KontrollerImpl();
				}
			}
			else
			{
				/***
				 * Create an instance of the specified Kontroller implementation.
				 */
				try
				{
					Class< ? > kontrollerClass = Class.forName(implClassName);
					// getDeclaredMethod finds only a method declared on that class itself, not an
					// inherited one; invoke(null) requires it to be static.
					Method getInstance = kontrollerClass.getDeclaredMethod("getInstance");
					
					kontroller = (Kontroller)getInstance.invoke(null);
					
				}
				catch (ClassNotFoundException e)
				{
					// WE COULDN'T FIND OUR KONTROLLER CLASS
					log.error("getKontroller - Could not find the Kontroller class [" + implClassName + "]", e);
				}
				catch (SecurityException e)
				{
					// WE COULDN'T FIND OUR getInstance METHOD
					log.error("getKontroller - Could not find the getInstance method", e);
				}
				catch (NoSuchMethodException e)
				{
					// WE COULDN'T FIND OUR getInstance METHOD
					log.error("getKontroller - Could not find the getInstance method", e);
				}
				catch (Exception e)
				{
					// SOMETHING WENT WRONG, WE DIDN'T SUCCEED IN GETTING AN INSTANCE OF OUR KONTROLLER
					log.error("getKontroller - An error occured while creating our Kontroller Impl [" + implClassName + "]", e);
				}
			}
		}
		
		return kontroller;
	}
	
	/**
	 * This method can be used to generate a Remote Kontroller Interface based on the calling framework API.
	 * 
	 * @param destinationId
	 * @param out
	 * @return a Kontroller interface that can be used as a regular Kontroller
	 */
	public static Kontroller newRemoteKontroller(int destinationId, OutputStream out)
	{
		// Returns a new instance on every call, unlike getKontroller.
		return new KontrollerRemoteImpl(destinationId, out);
	}

}
