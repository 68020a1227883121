package com.briberia.monako.command.spi;

/**
 * Thrown when a binary script file is larger than the factory accepts.
 */
public class BinaryMaximumSizeException extends Exception {

    private static final long serialVersionUID = 1L;

    public BinaryMaximumSizeException(String message) {
        super(message);
    }

    public BinaryMaximumSizeException(String message, Throwable cause) {
        super(message, cause);
    }
}
