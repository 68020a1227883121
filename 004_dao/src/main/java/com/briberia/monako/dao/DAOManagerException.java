package com.briberia.monako.dao;

/**
 * The DAO factory could not be created or could not create a DAO.
 */
public class DAOManagerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DAOManagerException(String message) {
        super(message);
    }

    public DAOManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
