package com.briberia.adapters.agent.densite.exceptions;

/**
 * A reply that was waited for did not come.
 */
public class DensiteNoMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public DensiteNoMessageException(String message) {
		super(message);
	}
}
