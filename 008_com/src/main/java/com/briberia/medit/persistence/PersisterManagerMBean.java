package com.briberia.medit.persistence;

import org.apache.commons.lang.ClassUtils;

public interface PersisterManagerMBean
{
	/**
	 * JMX object name taken from this interface's package, for example
	 * com.briberia.medit.persistence:name=PersisterManagement.
	 */
	public static final String MBEAN_NAME =
		ClassUtils.getPackageName( PersisterManagerMBean.class ) + ":name=PersisterManagement";
	
	
	//Starts the database export
	public String startDatabaseExport(int exportType, String exportPath);
	
	/**
	 * Halts/stops the database export (before completion).
	 */
	public void stopDatabaseExport();
	
	/**
	 * Will prompt the gui to tell whether it will disconnect from current workspace.
	 * @return Whether it will disconnect, or is happy to continue
	 */
	public boolean notifyWillDisconnectFromCurrentWorkspace();
	
	/**
	 * Notifies that the workspace data should be loaded
	 */
	public void notifyLoadWorkspaceData();
	
	/**
	 * Notify that we have been disconnected from current workspace
	 */
	public void notifyHasBeenDisconnectedFromCurrentWorkspace();
	
	
	//Note the methods below are only provided to enable testing of monitoring of
	//workspace connectivity.
		
	public void simulateFalseDisconnect();
	public void restoreFalseDisconnect();
	public void triggerDisconnect();
	public void triggerReconnect();
	/**
	 * Test aid like the methods above; the delays are passed through as given.
	 */
	public void triggerQuickDisconnectReconnect(int theDisconnectDelay, int theReconnectDelay, int theSecondDisconnectDelay);
}
