package com.briberia.store;

/**
 * Exception when there's a conflict on merging databases.
 */
public class MergeConflict extends Exception {
	
	private static final long serialVersionUID = -1554850109056167780L;
	
	/**
	 * default constructor
	 */
	public MergeConflict() {
	}
	
	/**
	 * Checked exception; each constructor only hands message and cause to Exception and adds no
	 * fields or state of its own.
	 */
	public MergeConflict(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * constructor with a message
	 * 
	 * @param message of the exception
	 */
	public MergeConflict(String message) {
		super(message);
	}

	/**
	 * constructor with the throwable
	 * 
	 * @param cause
	 */
	public MergeConflict(Throwable cause) {
		super(cause);
	}
}
