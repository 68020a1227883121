package com.briberia.monako.parser.spi;

/**
 * Thrown by a text parser when it can't parse the data it is given.
 */
public class TextParserException extends Exception {
    private static final long serialVersionUID = 1L;

    public TextParserException() {
        super();
    }

    public TextParserException(final String message) {
        super(message);
    }
}
