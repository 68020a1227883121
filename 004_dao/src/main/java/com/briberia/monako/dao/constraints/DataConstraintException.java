/*
 * Checked exception carrying the constraint error a bean broke and the bean itself; the message is
 * the error's name, or null when no error is given.
 */
package com.briberia.monako.dao.constraints;

import com.briberia.monako.data.bean.Bean;

/**
 * A bean breaks a data constraint of its DAO. The message is the error's name.
 */
public class DataConstraintException extends Exception {

    private static final long serialVersionUID = 1L;

    private final DataConstraintErrorEnum error;

    /**
     * Transient, so a serialized and restored exception comes back with a null bean.
     */
    private final transient Bean bean;

    public DataConstraintException(DataConstraintErrorEnum error, Bean bean) {
        this(error, bean, null);
    }

    public DataConstraintException(DataConstraintErrorEnum error, Bean bean, Throwable cause) {
        super(error == null ? null : error.getName(), cause);
        this.error = error;
        this.bean = bean;
    }

    public DataConstraintErrorEnum getError() {
        return error;
    }

    public Bean getBean() {
        return bean;
    }
}
