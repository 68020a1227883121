package com.briberia.monako.map;

/**
 * Thrown when a buffer index read from the hardware is out of its allowed range.
 */
public class IllegalIndexException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IllegalIndexException(String message) {
        super(message);
    }
}
