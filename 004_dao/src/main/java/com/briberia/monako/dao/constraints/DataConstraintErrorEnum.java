package com.briberia.monako.dao.constraints;

import org.apache.commons.lang.enums.Enum;

/**
 * Error codes of the data constraints. The name is the key of the message shown to the user.
 */
public class DataConstraintErrorEnum extends Enum {

    private static final long serialVersionUID = 1L;

    public static final DataConstraintErrorEnum UNKNOWN = new DataConstraintErrorEnum("UNKNOWN");

    /** Another bean already has the values a unique constraint checks. */
    public static final DataConstraintErrorEnum DUPLICATE = new DataConstraintErrorEnum("DUPLICATE");

    protected DataConstraintErrorEnum(String name) {
        super(name);
    }

    /**
     * @return the error of that name, or null
     */
    public static DataConstraintErrorEnum getEnum(String name) {
        return (DataConstraintErrorEnum) getEnum(DataConstraintErrorEnum.class, name);
    }
}
