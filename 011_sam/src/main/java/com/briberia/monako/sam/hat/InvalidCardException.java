package com.briberia.monako.sam.hat;

/**
 * Raised when a card can not be placed in a slot (unknown model, slot not accepting it).
 */
public class InvalidCardException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidCardException(String message) {
		super(message);
	}
}
