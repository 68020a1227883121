package com.briberia.adapters.rcpagent;

import com.briberia.commons.lang.Serviceable;

/**
 * A service that provides a few extra methods, so that the command handler
 * class can update the management information.
 *
 */
public interface RcpServiceable extends Serviceable {

	/**
	 * Increment the number of user sessions
	 */
	public void incrementSessionCount();
	
	/**
	 * Decrement the number of user sessions
	 */
	public void decrementSessionCount();
	
	/**
	 * Increment the number of query rooms requests
	 */
	public void incrementQueryRoomsCount();
	
	/**
	 * Increment the number of query position requests
	 */
	public void incrementQueryPositionsCount();

	/**
	 * Set the last attempted login reply
	 * @param lastLoginReply
	 */
	public void setLastLoginReply(String lastLoginReply);
	
	/**
	 * Increment the number of TCP handler requests
	 */
	public void incrementTcpHandlerCount();

	/**
	 * Decrement the number of TCP handler requests
	 */
	public void decrementTcpHandlerCount();


}
