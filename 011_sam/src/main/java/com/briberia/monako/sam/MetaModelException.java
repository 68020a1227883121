package com.briberia.monako.sam;

/**
 * Raised when the model breaks one of its own rules (sizes, offsets, references).
 */
public class MetaModelException extends Exception {

	private static final long serialVersionUID = 1L;

	public MetaModelException(String message) {
		super(message);
	}

	public MetaModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
