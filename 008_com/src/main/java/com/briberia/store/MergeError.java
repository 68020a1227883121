package com.briberia.store;

/**
 * Thrown when a merge operation fails.
 *
 */
public class MergeError extends Exception {

	private static final long serialVersionUID = -2955820573147957604L;

	/**
	 * default constructor
	 */
	public MergeError() {
	}

	/**
	 * Checked exception; each constructor only hands message and cause to Exception and adds no
	 * fields or state of its own.
	 */
	public MergeError(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * constructor with a message
	 * 
	 * @param message
	 *            of the exception
	 */
	public MergeError(String message) {
		super(message);
	}

	/**
	 * constructor with the throwable
	 * 
	 * @param cause
	 */
	public MergeError(Throwable cause) {
		super(cause);
	}

}
