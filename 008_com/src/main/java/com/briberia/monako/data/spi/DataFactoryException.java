package com.briberia.monako.data.spi;

/**
 * A wrapper class for Exceptions thrown during DataFactory operations.
 */

@SuppressWarnings("serial")
public class DataFactoryException extends Exception {

	/**
	 * Constructors
	 */

	public DataFactoryException() {
	}

	public DataFactoryException(String message) {
		super(message);
	}

	public DataFactoryException(Throwable cause) {
		super(cause);
	}

	/**
	 * Keeps both the message and the cause, so getCause() still reaches the underlying exception.
	 */
	public DataFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
