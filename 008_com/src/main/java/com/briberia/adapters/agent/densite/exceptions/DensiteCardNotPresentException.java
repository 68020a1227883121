package com.briberia.adapters.agent.densite.exceptions;

/**
 * A command was meant for a card slot where no card, or no card of the listener's device ids, is present.
 */
public class DensiteCardNotPresentException extends Exception {

	private static final long serialVersionUID = 1L;

	public DensiteCardNotPresentException(String message) {
		super(message);
	}
}
