/*
 * Checked exception that carries either a wrapped cause exception or a plain message text.
 */
package com.briberia.store.hibernatedb.util;

public class StoreJdbcWrapperException extends Exception 
{
    public StoreJdbcWrapperException(Exception cause) 
    {
        super(cause);
    }

    public StoreJdbcWrapperException(String cause) 
    {
        super(cause);
    }
}
