package com.briberia.monako.map.spi;

/**
 * Thrown when a mapper builder cannot build its mappers.
 */
public class BuildFailureException extends Exception {

    private static final long serialVersionUID = 1L;

    public BuildFailureException(String message) {
        super(message);
    }
}
