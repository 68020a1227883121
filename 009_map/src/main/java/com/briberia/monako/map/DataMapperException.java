package com.briberia.monako.map;

/**
 * Thrown when a mapper cannot be built or attached to its parent mapper.
 */
public class DataMapperException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataMapperException(String message) {
        super(message);
    }

    public DataMapperException(String message, Throwable cause) {
        super(message, cause);
    }
}
