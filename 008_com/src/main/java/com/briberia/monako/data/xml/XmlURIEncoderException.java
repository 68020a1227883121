package com.briberia.monako.data.xml;

/**
 * <p>Description: This checked exception is thrown when an xml URI cannot be encoded.</p>
 */
public class XmlURIEncoderException extends Exception {

    /**
     * getMessage returns null for an exception built this way.
     */
    public XmlURIEncoderException() {
        super();
    }

    /**
     * @param message
     */
    public XmlURIEncoderException(final String message) {
        super(message);
    }

    /**
     * @param cause
     */
    public XmlURIEncoderException(final Throwable cause) {
        // The message is taken from cause.toString(), or is null when cause is null.
        super(cause);
    }

    /**
     * @param message
     * @param cause
     */
    public XmlURIEncoderException(final String message, final Throwable cause) {
        super(message, cause);
    }

    
    
}
