package com.briberia.executive;

/**
 * Raised when the executive cannot boot or reach what it needs (network interface, instance).
 */
public class ExecutiveException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExecutiveException(String message) {
		super(message);
	}

	public ExecutiveException(String message, Throwable cause) {
		super(message, cause);
	}
}
