package com.briberia.monako.data.binary;

import java.net.URI;

/**
 * Encodes the URI of a binary data of a type, and finds the type of a URI.
 */
public interface BinaryURIEncoder
{
    URI getBinaryURI(BinaryDataClassEnum binaryType, String[] binaryPath, String friendlyName) throws BinaryURIEncoderException;

    String getScheme(BinaryDataClassEnum binaryType) throws BinaryURIEncoderException;

    BinaryDataClassEnum getBinaryDataType(URI aUri);

    String[] getPath(URI aUri);

    String getFriendlyName(URI aUri);
}
