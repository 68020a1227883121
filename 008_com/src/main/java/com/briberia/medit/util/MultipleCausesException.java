package com.briberia.medit.util;

import java.util.List;

/**
 * An extension of Exception which can hold multiple messages and multiple causes.
 * Useful when multiple exceptions occured.
 *
 */
public class MultipleCausesException extends Exception {

	private final Throwable[] causes;

	public MultipleCausesException(String message, Throwable... causes) {
		super(message);
		this.causes = causes;
		// The first cause becomes the standard getCause(). The array is kept as passed and may be
		// null or empty.
		if (causes != null && causes.length >= 1) {
			initCause(causes[0]);
		}
	}	
	
	public MultipleCausesException(String message, List<? extends Throwable> causesList) {
		// The list must be non-null. Its order decides which cause is the primary one.
		this(message, causesList.toArray(new Throwable[causesList.size()]));
	}
	
	public Throwable[] getCauses() {
		return causes;
	}
	
	public String getMessages() {
		StringBuilder messages = new StringBuilder(getMessage());
		for (Throwable cause : causes) {
			messages.append("\n").append(cause.getMessage());
		}
		return messages.toString();
	}
}
