package com.briberia.adapters.inputmanager.remote.command.message;

import java.io.Serializable;

/**
 * A message of the input manager's socket protocol: sent serialized, run where it is received.
 * The receiving listener sets the id of the socket it came in on.
 */
public abstract class Command implements Serializable, Runnable {

	private static final long serialVersionUID = 1L;

	private transient String socketId;

	public String getSocketId() {
		return socketId;
	}

	public void setSocketId(String socketId) {
		this.socketId = socketId;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
