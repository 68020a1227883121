package com.briberia.monako.dao;

/**
 * Failure of a DAO operation (store access, configuration, conversion). Unchecked: callers of
 * getBeanDAO/getAllBeans do not declare it.
 */
public class DAOException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DAOException(String message) {
        super(message);
    }

    public DAOException(Throwable cause) {
        super(cause);
    }

    public DAOException(String message, Throwable cause) {
        super(message, cause);
    }
}
