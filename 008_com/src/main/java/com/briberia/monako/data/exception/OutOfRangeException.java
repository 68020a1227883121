package com.briberia.monako.data.exception;

/**
 * Raised when an index or a value is out of the range a data accepts.
 */
public class OutOfRangeException extends DataException
{
    private static final long serialVersionUID = 1L;

    public OutOfRangeException(String message)
    {
        super(message);
    }
}
