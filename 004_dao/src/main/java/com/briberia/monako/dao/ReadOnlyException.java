package com.briberia.monako.dao;

/**
 * The bean is read only and cannot be changed or deleted.
 */
public class ReadOnlyException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReadOnlyException(String message) {
        super(message);
    }
}
