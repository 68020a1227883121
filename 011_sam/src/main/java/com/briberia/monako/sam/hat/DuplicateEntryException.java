package com.briberia.monako.sam.hat;

/**
 * Raised when an entry is added twice.
 */
public class DuplicateEntryException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateEntryException(String message) {
		super(message);
	}
}
