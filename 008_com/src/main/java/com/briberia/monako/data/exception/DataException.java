package com.briberia.monako.data.exception;

/**
 * The base checked exception of the data model: raised when a data, a property,
 * a control or a registry operation can not be done.
 */
public class DataException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DataException()
    {
        super();
    }

    public DataException(String message)
    {
        super(message);
    }

    public DataException(Throwable cause)
    {
        super(cause);
    }

    public DataException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
