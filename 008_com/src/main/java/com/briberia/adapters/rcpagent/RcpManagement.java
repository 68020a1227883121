package com.briberia.adapters.rcpagent;

/**
 * Management Bean for keeping track of RRCP user count statistics
 *
 */
public class RcpManagement implements RcpManagementMBean {

	/** the number of open user sessions */
	private int sessionCount = 0;
	
	/** the number of room information queries since last reset */ 
	private int queryRoomsCount = 0;
	
	/** the number of position information queries since last reset */
	private int queryPositionsCount = 0;
	
	/** the result code of the last login attempt, or the empty String, if 
	 * no login attempts have taken place */
	private String lastLoginReply = "";
	
	/** the number of TCP handlers */
	private int tcpHandlerCount;
	
	/**
	 * The adapter argument is not kept. All counters start at zero and the login reply starts as
	 * the empty String.
	 */
	public RcpManagement(RcpAgentImpl adapter) {
	}

	public int getSessionCount() {
		return this.sessionCount;
	}

	public int getQueryRoomsCount() {
		return this.queryRoomsCount;
	}

	public int getQueryPositionsCount() {
		return this.queryPositionsCount;
	}
	
	/**
	 * Increment the number of user sessions
	 */
	public void incrementSessionCount() {
		this.sessionCount++;
	}

	/**
	 * Decrement the number of user sessions
	 */
	public void decrementSessionCount() {
		// No lower bound is enforced, so each decrement must pair with an earlier increment or the
		// count goes negative.
		this.sessionCount--;
	}
	
	/**
	 * Increment the number of query rooms requests
	 */
	public void incrementQueryRoomsCount() {
		this.queryRoomsCount++;
	}

	/**
	 * Increment the number of query position requests
	 */
	public void incrementQueryPositionsCount() {
		this.queryPositionsCount++;
	}

	public String getLastLoginReply() {
		return lastLoginReply;
	}

	public void setLastLoginReply(String lastLoginReply) {
		this.lastLoginReply = lastLoginReply;
	}

	/**
	 * Increment the number of TCP handler requests
	 */
	public void incrementTcpHandlerCount() {
		this.tcpHandlerCount++;
	}

	/**
	 * Decrement the number of TCP handler requests
	 */
	public void decrementTcpHandlerCount() {
		this.tcpHandlerCount--;
	}
	
	/**
	 * Get the number of TCP handler requests
	 * @return int
	 */
	public int getTcpHandlerCount() {
		return this.tcpHandlerCount;
	}
	
	/** resets the login reply and the query counters */
	public void resetStatistics() {
		this.lastLoginReply = "";
		this.queryPositionsCount = 0;
		this.queryRoomsCount = 0;
	}
}
