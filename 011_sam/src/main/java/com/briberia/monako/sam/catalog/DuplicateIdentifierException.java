package com.briberia.monako.sam.catalog;

/**
 * Raised when two catalog entries or hardware lists share an identifier.
 */
public class DuplicateIdentifierException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateIdentifierException() {
		super();
	}

	public DuplicateIdentifierException(String message) {
		super(message);
	}

	public DuplicateIdentifierException(String message, Throwable cause) {
		super(message, cause);
	}
}
