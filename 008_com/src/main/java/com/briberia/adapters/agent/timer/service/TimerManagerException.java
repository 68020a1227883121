/*
 * Checked exception thrown by timer manager operations when a uuid names no loaded timer or a name
 * lookup fails.
 */
package com.briberia.adapters.agent.timer.service;

public class TimerManagerException extends Exception {

	public TimerManagerException() {
	}

	public TimerManagerException(String message) {
		super(message);
	}

	public TimerManagerException(String message, Throwable cause) {
		super(message, cause);
	}

	public TimerManagerException(Throwable cause) {
		super(cause);
	}

}
