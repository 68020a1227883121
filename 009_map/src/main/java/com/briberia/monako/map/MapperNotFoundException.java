package com.briberia.monako.map;

/**
 * Thrown when a generated mapper class cannot be loaded or instantiated; the factory then falls
 * back to a built-in mapper.
 */
public class MapperNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public MapperNotFoundException(String message) {
        super(message);
    }

    public MapperNotFoundException(Throwable cause) {
        super(cause);
    }
}
