package com.briberia.monako.dao;

/**
 * A bean with the same uuid is already stored.
 */
public class AlreadyExistException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String existentUUID;

    public AlreadyExistException(String message, String existentUUID) {
        super(message);
        this.existentUUID = existentUUID;
    }

    public String getExistentUUID() {
        return existentUUID;
    }
}
