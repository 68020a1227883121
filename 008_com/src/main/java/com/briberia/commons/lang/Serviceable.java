package com.briberia.commons.lang;

/**
 * A service the executive starts, reloads and stops, in its own JVM or in a child JVM
 * (see the executive's ServiceLauncherThread).
 */
public interface Serviceable {

	/**
	 * Starts the service.
	 * @param args the service's start parameters
	 */
	void start(String[] args) throws ServiceException;

	/**
	 * Hands new parameters to a running service.
	 */
	void reload(String[] args) throws ServiceException;

	/**
	 * Stops the service.
	 */
	void stop();
}
