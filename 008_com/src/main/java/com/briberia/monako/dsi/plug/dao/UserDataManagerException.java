package com.briberia.monako.dsi.plug.dao;

/**
 * Exception raised when the UserDataFactory encounter some problems
 * while using it.
 */
public class UserDataManagerException extends Exception {
    /**
     * Constructs a new exception with <code>null</code> as its
     * detail message.
     * The cause is not initialized, and may subsequently be initialized by a call to
     * {@link Throwable#initCause}.
     */
    public UserDataManagerException() {
        // This exception is checked, so callers of getFactory must handle it. DAODataService wraps
        // it in a DataServiceException.
        super();
    }

    /**
     * Constructs a new exception with the specified detail message.
     * The cause is not initialized, and may subsequently be initialized by a call to
     * {@link Throwable#initCause}.
     *
     * @param   aMessage   the detail message. The detail message is saved for
     *          later retrieval by the {@link #getMessage()} method.
     */
    public UserDataManagerException (String aMessage) {
        super(aMessage);
    }

    /**
     * Constructs a new exception with the specified cause and a
     * detail message of <tt>(cause==null ? null : cause.toString())</tt>
     * (which typically contains the class and detail message of <tt>cause</tt>).
     * This constructor is useful for exceptions that are little more than
     * wrappers for other throwables.
     *
     * @param  aCause the cause (which is saved for later retrieval by the
     *         {@link #getCause()} method).  (A <tt>null</tt> value is
     *         permitted, and indicates that the cause is nonexistent or
     *         unknown.)
     */
    public UserDataManagerException(Throwable aCause) {
        super(aCause);
    }

    /**
     * Constructs a new exception with the specified detail message and
     * cause.  <p>Note that the detail message associated with
     * <code>cause</code> is <i>not</i> automatically incorporated in
     * this exception's detail message.
     *
     * @param  aMessage the detail message (which is saved for later retrieval
     *         by the {@link #getMessage()} method).
     * @param  aCause the cause (which is saved for later retrieval by the
     *         {@link #getCause()} method).  (A <tt>null</tt> value is
     *         permitted, and indicates that the cause is nonexistent or
     *         unknown.)
     */
    public UserDataManagerException(String aMessage, Throwable aCause) {
        // getFactory uses this form so the reflection failure stays available as the cause.
        super(aMessage, aCause);
    }
}
