package com.briberia.commons.region;

/**
 * Thrown while reading a layout, for example on a second root-layout element or an auto value in a
 * DefinedRegionCoordinate.
 */
public class InvalidSMILLayoutException extends Exception
{
	/**
	 * Kept fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 2824179707497600894L;

	/**
     * Construct a new invalid SMIL layout without any detail message.
     */
    public InvalidSMILLayoutException()
    {
        super();
    }

    /**
     * Constructs an invalid SMIL layout with a detail message
     * 
     * @param aMessage
     *            the detail message of the exception
     */
    public InvalidSMILLayoutException(String aMessage)
    {
        super(aMessage);
    }

    /**
     * Constructs an invalid SMIL layout with a source exception
     * 
     * @param aCause
     *            the source exception
     */
    public InvalidSMILLayoutException(Throwable aCause)
    {
        super(aCause);
    }

    /**
     * Constructs an invalid SMIL layout with a detail message and a source
     * exception
     * 
     * @param aMessage
     *            the detail message of the exception
     * @param aCause
     *            the source exception
     */
    public InvalidSMILLayoutException(String aMessage, Throwable aCause)
    {
        super(aMessage, aCause);
    }

}
