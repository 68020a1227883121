package com.briberia.commons.watchdog;

/**
 * The watchdog protocol over TCP: the client sends HEARTBEAT every HEARTBEAT_PERIOD_MS and the
 * server echoes it; the client ends the session with CLOSE. A side that hears nothing for
 * TIMEOUT_MS, or sees the connection end without CLOSE, reports a FAILURE.
 */
final class WatchDogProtocol {

	static final int HEARTBEAT = 1;

	static final int CLOSE = 0;

	static final int HEARTBEAT_PERIOD_MS = 1000;

	static final int TIMEOUT_MS = 5000;

	private WatchDogProtocol() {
	}
}
