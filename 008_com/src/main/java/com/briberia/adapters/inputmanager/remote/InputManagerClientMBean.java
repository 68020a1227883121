package com.briberia.adapters.inputmanager.remote;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

/**
 * The Interface InputManagerClientMBean.
 * 
 */
public interface InputManagerClientMBean extends Pokable {

	/** The MBean name. */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(InputManagerClientMBean.class)
			+ ":name=InputManagerClient";

	/**
	 * For debugging only.
	 * 
	 * @return the number of destinations.
	 */
	public int debugGetDestinationsCount();

	/**
	 * For debugging only.
	 * 
	 * @return destination information services.
	 */
	public String debugGetDestinations();

	/**
	 * For debugging only.
	 * 
	 * @return connection status
	 */
	public String debugGetConnectionStatus();
}
