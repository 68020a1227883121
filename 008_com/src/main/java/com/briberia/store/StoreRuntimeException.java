package com.briberia.store;

/**
 * Store exception for runtime exceptions.
 */
public class StoreRuntimeException extends RuntimeException
	{
	/**
	 * Unchecked store exception for failures raised where a checked one cannot be declared; each
	 * constructor only delegates to RuntimeException.
	 */
	private static final long serialVersionUID = 4783742804411714852L;

	/**
	 * Default constructor
	 */
	public StoreRuntimeException()
		{
		}

	/**
	 * Construct with a message
	 * 
	 * @param message
	 *            message
	 */
	public StoreRuntimeException(String message)
		{
		super(message);
		}

	/**
	 * Construct with a throwable
	 * 
	 * @param exception
	 *            wrapped exception
	 */
	public StoreRuntimeException(Throwable exception)
		{
		super(exception);
		}

	/**
	 * Construct with a message and a throwable
	 * 
	 * @param message
	 *            message
	 * @param exception
	 *            wrapped exception
	 */
	public StoreRuntimeException(String message, Throwable exception)
		{
		super(message, exception);
		}
	}
