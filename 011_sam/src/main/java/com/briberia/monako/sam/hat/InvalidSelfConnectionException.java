package com.briberia.monako.sam.hat;

/**
 * Raised when a port link joins a port to itself.
 */
public class InvalidSelfConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidSelfConnectionException(String message) {
		super(message);
	}
}
