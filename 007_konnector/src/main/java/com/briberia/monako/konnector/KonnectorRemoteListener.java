package com.briberia.monako.konnector;

/**
 * This class is used to handle connection establishment and loss communication on any open shared memory slot.
 */
public interface KonnectorRemoteListener
{
	/**
	 * callback method called when a connection on a given slot has been established
	 * 
	 * @param id
	 */
	public void connectionEstablished(int id);

	/**
	 * callback method called when connection with a given slot has been actively lost
	 * 
	 * @param id
	 */
	public void connectionLost(int id);

}
