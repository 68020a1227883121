package com.briberia.adapters.rcpagent;

import org.apache.commons.lang.ClassUtils;

/**
 * Management MBean for keeping track of RRCP user count statistics
 *
 */
public interface RcpManagementMBean {
	/** the object name */
	public static final String MBEAN_NAME = 
		ClassUtils.getPackageName(RcpManagementMBean.class) + ":name=RcpManagement";


	/**
	 * get the number of open user sessions
	 */
	public int getSessionCount();
	
	/**
	 * get the number of room information queries since last reset
	 */
	public int getQueryRoomsCount();
	
	/**
	 * get the number of position notification requests since last reset
	 */
	public int getQueryPositionsCount();
	
	/**
	 * Get the last reply sent for an RCP login packet
	 */
	public String getLastLoginReply();
	
	/**
	 * Get the number of TCP handler requests
	 * @return int
	 */
	public int getTcpHandlerCount();

	/**
	 * reset the statistics
	 */
	public void resetStatistics();

}
