package com.briberia.commons.watchdog;

/**
 * Told by a WatchDogServer or WatchDogClient when a watched session ends.
 */
public interface WatchDogNotification {

	/**
	 * @param source the WatchDogServer or WatchDogClient
	 * @param status CLOSED for a normal end, FAILURE for missed heartbeats or a broken connection
	 * @param address the address of the peer
	 */
	void remoteStatus(Object source, WatchDogStatus status, String address);
}
