package com.briberia.monako.data.binary;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Generates a URI identifying binary data.
 */
public class BinaryURIEncoderManager implements BinaryURIEncoder {

    // Constants
    //---------------------------------------------------------------------------------------------
    /**
     * The path separator in a URI
     */
    private static final String URI_PATH_SEPARATOR = "/";
    
    // Static
    //---------------------------------------------------------------------------------------------
    /**
     * The BinaryEncoderURI instance.
     */
    private static BinaryURIEncoder instance;

    // Properties
    //---------------------------------------------------------------------------------------------
    /**
     * Contains the Binary Data type / scheme
     */
    private Map schemeMap = new HashMap();
    
    
    /**
     * Constructor for a BinaryURIEncoderManager.
     */
    private BinaryURIEncoderManager() {

    }

    /**
     * Returns an instance of this Binary URI Encoder.
     * @return a Binary URI Encoder.
     */
    public static BinaryURIEncoder getURIEncoder() {
        // Created on the first call; later calls return that same instance.
        if(instance == null) {
            instance = new BinaryURIEncoderManager();            
        }
        return instance;
    }
    
    // @see
    // com.briberia.monako.data.binary.BinaryURIEncoder#getBinaryURI(com.briberia.monako.data.binary.BinaryDataClassEnum,
    // java.lang.String[], java.lang.String)
    public URI getBinaryURI(BinaryDataClassEnum binaryType,
            String[] binaryPath, String friendlyName) throws BinaryURIEncoderException {

        // Fails before any path is built if the type has no registered scheme.
        String scheme = getScheme(binaryType);        
        String path = URI_PATH_SEPARATOR;
        // Path {"a","b"} with name "n" gives "/a/b/n". A null or empty path gives "/n", and a
        // null name leaves a trailing "/".
        String joinedPath = StringUtils.defaultString(StringUtils.join(binaryPath,
                URI_PATH_SEPARATOR));
        path += joinedPath;
        if (joinedPath.length() > 0) {
            path += URI_PATH_SEPARATOR;
        }
        path += StringUtils.defaultString(friendlyName);
        URI uri;
        try {
            // This constructor quotes characters that are illegal in a path, such as spaces,
            // rather than rejecting them.
            uri = new URI(scheme, null, path, null);
        } catch (URISyntaxException ex) {
            throw new BinaryURIEncoderException(
                    "The URI cannot be created!", ex);
        }
        return uri;
    }

    /**
     * Returns the URI scheme registered for the given binary data type.
     *
     * @param binaryType the binary data type
     * @return the scheme of the binary data type
     * @throws BinaryURIEncoderException if the binary data type is not supported
     */
    public String getScheme(BinaryDataClassEnum binaryType)
            throws BinaryURIEncoderException {

        // The map is keyed by scheme, so finding the scheme for a type needs a scan. If several
        // schemes map to one type, whichever the HashMap yields first is returned.
        Iterator iter = schemeMap.keySet().iterator();
        while (iter.hasNext()) {
            String scheme = (String) iter.next();
            BinaryDataClassEnum type = (BinaryDataClassEnum) schemeMap
                    .get(scheme);
            if (type.equals(binaryType))
                return scheme;

        }
        throw new BinaryURIEncoderException("The Binary type [" + binaryType
                + "] is not supported.");

    }

    public BinaryDataClassEnum getBinaryDataType(URI aUri) {
        String scheme = aUri.getScheme();
        // Returns null for a scheme that has no registered type.
        return(BinaryDataClassEnum) schemeMap.get(scheme);
    }

    public String[] getPath(URI aUri) {
        String fullPath = aUri.getPath();
        // "/a/b/n" becomes "/a/b", which splits to {"a","b"}. Split drops empty tokens, so "//n"
        // gives an empty array.
        fullPath = StringUtils.substringBeforeLast(fullPath, URI_PATH_SEPARATOR);
        
        return StringUtils.split(fullPath,URI_PATH_SEPARATOR);
    }

    public String getFriendlyName(URI aUri) {
        String friendlyName = aUri.getPath();
        // "/a/b/n" gives "n". A path without a separator gives "". An opaque URI has a null path,
        // which also ends as "".
        friendlyName = StringUtils.substringAfterLast(friendlyName,
                URI_PATH_SEPARATOR);
        return StringUtils.defaultString(friendlyName);
    }

}
