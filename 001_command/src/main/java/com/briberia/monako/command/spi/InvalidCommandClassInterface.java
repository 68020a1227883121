package com.briberia.monako.command.spi;

/**
 * Thrown when a class handed to the PCodeFactory is not a valid pcode interface of the dictionary.
 */
public class InvalidCommandClassInterface extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidCommandClassInterface(String message) {
        super(message);
    }

    public InvalidCommandClassInterface(String message, Throwable cause) {
        super(message, cause);
    }
}
