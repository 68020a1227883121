/*
 * Checked exception thrown by DAQFactory.getDAQBridge; each constructor passes its message and
 * cause unchanged to Exception.
 */
package com.briberia.monako.daq.spi;

/**
 * Failure to retrieve the bridge implementation.
 */
public class DAQFactoryException extends Exception {

	public DAQFactoryException() {
		super();
	}

	public DAQFactoryException(String message) {
		super(message);
	}

	public DAQFactoryException(Throwable cause) {
		super(cause);
	}

	public DAQFactoryException(String message, Throwable cause) {
		super(message, cause);
	}

}
