package com.briberia.adapters.rcpagent;

import com.briberia.adapters.security.ActionEnum;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory class used to allow the initialisation of a session to be overridden
 *
 */
public class SessionFactory {
	private static final Log log = LogFactory.getLog(SessionFactory.class);
	
	/** Session factory for RCP */
	public static AbstractSession getInstance(ActionEnum type)
	{
		// The class comes from a system property and needs a public no-argument constructor. Any
		// failure returns null, and the type argument is not used.
		String className = System.getProperty("com.briberia.adapters.rcpagent.sessionProviderClass", "com.briberia.adapters.rcpagent.Session");
		try {
			Class<?> spiClass = Class.forName(className);
			AbstractSession newSpi = (AbstractSession) spiClass.newInstance();
			return newSpi;
		} catch (Exception ex) {
			log.error("Unable to create session of class " + className, ex);
			return null;
		}
	}
}
