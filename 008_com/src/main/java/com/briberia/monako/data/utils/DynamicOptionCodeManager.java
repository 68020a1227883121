package com.briberia.monako.data.utils;

import com.briberia.monako.data.Data;

/**
 * Dynamic Option Manager Default implementation. 
 * It extends the Option code returning just current code value (this class must be configurable by system properties by external implementation as a singleton)
 * 
 */
public class DynamicOptionCodeManager {
	//----------------------------------------------------------------------------
	// Static Fields 
	//----------------------------------------------------------------------------
	private static DynamicOptionCodeManager instance = null;
	
	//----------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------
	protected DynamicOptionCodeManager(){
	}
	
	/**
	 * The instance is created lazily on the first call and reused afterwards. The system property
	 * can name a subclass to use instead of the default.
	 */
	public static synchronized DynamicOptionCodeManager getInstance()
	{
		if(instance == null)
		{
			// try to configure by property if available
			String classname = System.getProperty("com.briberia.monako.data.utils.DynamicOptionCodeManagerClass");
			if(classname != null)
			{
				try {
					Class<?> clazz = Class.forName(classname);
					// Class.newInstance needs an accessible no-argument constructor. Any failure
					// here is swallowed.
					Object obj = clazz.newInstance();	
					
					if(obj instanceof DynamicOptionCodeManager)
					{
						instance = (DynamicOptionCodeManager)obj;
					}
				} catch (Exception e) {
					// ignore, falls back to the default implementation
				}
			}
			// Covers a missing property, a class that fails to load or instantiate, and a class
			// that is not a DynamicOptionCodeManager.
			if(instance == null)
			{
				instance = new DynamicOptionCodeManager();
			}	
		}
		
		return instance;
	}
	
	//----------------------------------------------------------------------------
	// Public Methods
	//----------------------------------------------------------------------------
		
	/**
	 * Returns the dynamic option code for the given parent.
	 * 
	 * @param parent the data the option belongs to
	 * @param currentCode the current option code
	 * @return the dynamic option code
	 */
	public String getDynamicOptionCode(Data parent, String currentCode)
	{
		// Goes through the protected hook so that subclasses change how the code is built without
		// changing this entry point.
		return buildDynamicOptionCode(parent, currentCode);
	}

	//----------------------------------------------------------------------------
	// Protected methods
	//----------------------------------------------------------------------------	
	/**
	 * DO NOT CALL DIRECTLY. Protected to enable specialisations.
	 * @param parent the data the option belongs to
	 * @param currentCode the current option code
	 * @return the current code
	 */
	protected String buildDynamicOptionCode(Data parent, String currentCode)
	{
		// The default implementation returns the code unchanged.
		return currentCode;
	}
}
//----------------------------------------------------------------------------
// EOF 
//----------------------------------------------------------------------------
