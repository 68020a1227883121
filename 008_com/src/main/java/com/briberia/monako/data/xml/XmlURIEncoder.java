package com.briberia.monako.data.xml;

import java.net.URI;

/**
 * Encodes the URI of an XML data of a type, and finds the type of a URI.
 */
public interface XmlURIEncoder
{
    URI getXmlURI(XmlDataClassEnum xmlType, String[] xmlPath, String friendlyName) throws XmlURIEncoderException;

    String getScheme(XmlDataClassEnum xmlType) throws XmlURIEncoderException;

    XmlDataClassEnum getXmlDataType(URI aUri);

    String[] getPath(URI aUri);

    String getFriendlyName(URI aUri);
}
