package com.briberia.medit.persistence;

/**
 * The same three callbacks as the notify methods of PersisterManagerMBean, without the notify
 * prefix.
 */
public interface WorkspaceDataListener 
{
	/**
	 * Will prompt the gui to tell whether it will disconnect from current workspace.
	 * @return Whether it will disconnect, or is happy to continue
	 */
	boolean willDisconnectFromCurrentWorkspace();
	
	/**
	 * Notifies that the workspace data should be loaded
	 */
	void loadWorkspaceData();
	
	/**
	 * Notify that we have been disconnected from current workspace
	 */
	void hasBeenDisconnectedFromCurrentWorkspace();
}
