/*
 * Checked exception for a DAO configuration element that cannot be used, such as a constraint
 * naming an unknown errorCode.
 */
package com.briberia.monako.dao.config;

/**
 * The DAO configuration is wrong.
 */
public class InvalidConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidConfigException(String message) {
        super(message);
    }

    public InvalidConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
