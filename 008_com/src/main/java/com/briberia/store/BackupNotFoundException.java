package com.briberia.store;

/**
 * Exception thrown when there's no backup available.
 */
public class BackupNotFoundException extends Exception
{
		
	private static final long serialVersionUID = -4687918521708039671L;

	/**
	 * Checked exception, so callers must handle a missing backup; every constructor only passes
	 * its arguments to Exception.
	 */
	public BackupNotFoundException() {
	}

	/**
	 * @param message
	 */
	public BackupNotFoundException(String message)
	{
		super(message);
	}

	/**
	 * @param cause
	 */
	public BackupNotFoundException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public BackupNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}	
}
