package com.briberia.monako.command.spi;

/**
 * Thrown when a pcode line or binary cannot be parsed.
 */
public class ParsingErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParsingErrorException(String message) {
        super(message);
    }

    public ParsingErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
