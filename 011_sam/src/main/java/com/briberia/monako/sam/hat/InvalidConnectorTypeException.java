package com.briberia.monako.sam.hat;

/**
 * Raised when a port link joins two connectors of different types.
 */
public class InvalidConnectorTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidConnectorTypeException(String message) {
		super(message);
	}
}
