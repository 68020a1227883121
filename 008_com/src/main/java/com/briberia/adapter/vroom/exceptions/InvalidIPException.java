package com.briberia.adapter.vroom.exceptions;

/**
 * Thrown when an IP address of the frame configuration can't be used (a duplicate, for one).
 */
public class InvalidIPException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidIPException(final String message) {
        super(message);
    }
}
