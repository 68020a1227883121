package com.briberia.adapters.gsm.client;

/**
 * Thrown by the alarm service interface when the alarm service (GSM server or DAQ) cannot do what it was asked.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
