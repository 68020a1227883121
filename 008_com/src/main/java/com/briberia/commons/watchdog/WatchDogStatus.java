package com.briberia.commons.watchdog;

/**
 * How a watched session ended.
 */
public enum WatchDogStatus {
	/** the peer closed the session normally */
	CLOSED,
	/** the peer stopped beating or the connection broke */
	FAILURE
}
