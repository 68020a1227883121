package com.briberia.commons.region;

/**
 * Thrown by the RegionAlign edge calculations when the alignment does not anchor the requested
 * edge, for example calcRight on a left alignment.
 */
public class InvalidRegionAlignmentException extends Exception
{

	/**
	 * Construct a new invalid region alignment without any detail message.
	 */
	public InvalidRegionAlignmentException()
	{
		super();
	}

	/**
	 * Constructs an invalid region alignment with a detail message
	 * 
	 * @param aMessage
	 *            the detail message of the exception
	 */
	public InvalidRegionAlignmentException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * Constructs an invalid region alignment with a source exception
	 * 
	 * @param aCause
	 *            the source exception
	 */
	public InvalidRegionAlignmentException(Throwable aCause)
	{
		super(aCause);
	}

	/**
	 * Constructs an invalid region alignment with a detail message and a source
	 * exception
	 * 
	 * @param aMessage
	 *            the detail message of the exception
	 * @param aCause
	 *            the source exception
	 */
	public InvalidRegionAlignmentException(String aMessage, Throwable aCause)
	{
		super(aMessage, aCause);
	}

}
