package com.briberia.adapters.agent.densite.exceptions;

/**
 * The card answered that it did not handle a command.
 */
public class DensiteMessageNotHandledException extends Exception {

	private static final long serialVersionUID = 1L;

	public DensiteMessageNotHandledException(String message) {
		super(message);
	}
}
