package com.briberia.monako.daq.spi;

/**
 * <p>
 * DAQ Frame exception.
 */
public class DAQException extends Exception {

	/**
	 * Default constructor.
	 */
	public DAQException() {
		super();
	}

	/**
	 * Construct exception with a message.
	 *
	 * @param message message
	 */
	public DAQException(String message) {
		super(message);
	}

	/**
	 * Construct exception with a cause.
	 *
	 * @param cause cause
	 */
	public DAQException(Throwable cause) {
		// The detail message becomes cause.toString(), or null when cause is null, as Throwable
		// defines.
		super(cause);
	}

	/**
	 * Construct exception with a message and a cause.
	 *
	 * @param message message
	 * @param cause cause
	 */
	public DAQException(String message, Throwable cause) {
		super(message, cause);
	}

}
