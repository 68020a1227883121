package com.briberia.monako.data.binary;

/**
 * An exception dealing with an Binary URI Encoder.
 */
public class BinaryURIEncoderException extends Exception {

    // Constructor(s)
    // -------------------------------------------------------------------

    /**
     * Instantiates a new binary URI encoder exception.
     */
    public BinaryURIEncoderException() {
        super();
    }

    /**
     * Instantiates a new binary URI encoder exception.
     * 
     * @param message
     *            the message indicating the reason of the exception.
     */
    public BinaryURIEncoderException(String message) {
        // Used by getScheme() when a binary type has no registered scheme.
        super(message);
    }

    /**
     * Instantiates a new binary URI encoder exception.
     * 
     * @param cause
     *            The cause of this exception
     */
    public BinaryURIEncoderException(Throwable cause) {
        super(cause);
    }

    /**
     * Instantiates a new binary URI encoder exception.
     * 
     * @param message
     *            the message indicating the reason of the exception.
     * @param cause
     *            The cause of this exception
     */
    public BinaryURIEncoderException(String message, Throwable cause) {
        // Used by getBinaryURI() to wrap the URISyntaxException raised while building the URI.
        super(message, cause);
    }
}
