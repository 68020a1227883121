package com.briberia.monako.data.exception;

/**
 * UnwriteableException is thrown when an item cannot be written.
 */
public class UnwriteableException extends DataException {

    /**
     * Empty constructor that simply calls super()
     */
    public UnwriteableException()
    {
        // XPointControlImpl throws this when a pcode cannot be built or when the writer fails.
        super();
    } 

    /**
     * Construct a new unwriteable exception with the specified detail message.
     * 
     * @param message
     *            description of the cause of this exception.
     */
    public UnwriteableException(String message) {
        // Each constructor only forwards to the matching DataException constructor.
        super(message);
    }

    /**
     * Construct a new unwriteable exception with the specified cause.
     * 
     * @param cause
     *            the cause of this exception.
     */
    public UnwriteableException(Throwable cause) {
        super(cause);
    }

    /**
     * Construct a new unwriteable exception with the specified cause and
     * detail message.
     * 
     * @param message
     *            description of the cause of this exception.
     * @param cause
     *            the cause of this exception.
     */
    public UnwriteableException(String message, Throwable cause) {
        // Keeps both the message and the cause.
        super(message,cause);
    }

}
