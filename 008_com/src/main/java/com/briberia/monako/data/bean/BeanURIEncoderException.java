/*
 * Checked exception thrown by BeanURIEncoder methods when a bean type has no URI scheme or a URI
 * cannot be built; each constructor passes its message and cause to Exception.
 */
package com.briberia.monako.data.bean;

public class BeanURIEncoderException extends Exception
{

	private static final long serialVersionUID = -1793332538304535122L;

	public BeanURIEncoderException() {
		super();
	}

	/**
	 * @param message
	 */
	public BeanURIEncoderException(final String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public BeanURIEncoderException(final Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public BeanURIEncoderException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
