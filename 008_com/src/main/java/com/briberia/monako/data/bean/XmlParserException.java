package com.briberia.monako.data.bean;

/**
 * Raised when an XML document can not be parsed into a bean.
 */
public class XmlParserException extends Exception
{
    private static final long serialVersionUID = 1L;

    public XmlParserException(String message)
    {
        super(message);
    }

    public XmlParserException(Throwable cause)
    {
        super(cause);
    }

    public XmlParserException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
