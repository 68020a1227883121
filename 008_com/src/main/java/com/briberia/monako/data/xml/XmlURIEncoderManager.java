package com.briberia.monako.data.xml;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Description: This class provides an implementation of the canonical MONAKO xml URI encoder.</p>
 */
public class XmlURIEncoderManager implements XmlURIEncoder {

    private static XmlURIEncoder instance;
    
    private static final String URI_PATH_SEPARATOR = "/";
    
    /**
     * Maps each URI scheme to its xml data type.
     */
    private Map schemeMap;

    /**
     * The private constructor for the singleton pattern.
     */
    private XmlURIEncoderManager() {
        super();
        // Keys are scheme strings and values are XmlDataClassEnum constants. getScheme and
        // getXmlDataType read this map in opposite directions.
        schemeMap = new HashMap();
    }
    
    /**
     * This method returns an instance of the xml uri encoder.
     * @return encoder - the xml uri encoder
     */
    public static XmlURIEncoder getURIEncoder() {
        
        if(instance == null) {
            instance = new XmlURIEncoderManager();
        }
        return instance;        
    }

    /**
     * The URI structure:
     * &lt;scheme&gt;:/&lt;path_segment&gt;/&lt;friendly_name&gt;
     * 
     * @see com.briberia.monako.data.xml.XmlURIEncoder#getXmlURI(XmlDataClassEnum
     *      , java.lang.String[], java.lang.String)
     */
    public URI getXmlURI(final XmlDataClassEnum xmlType, final String[] xmlPath, final String friendlyName)
            throws XmlURIEncoderException {
        
        // The scheme is resolved first, so an unsupported type throws before any path is built.
        String scheme = getScheme(xmlType);
        String path = URI_PATH_SEPARATOR;
        // A null xmlPath joins to null and becomes "". For {"a","b"} with friendly name "n" the
        // path is "/a/b/n", and a null xmlPath gives "//n".
        path += StringUtils.defaultString(StringUtils.join(xmlPath, URI_PATH_SEPARATOR));
        path += URI_PATH_SEPARATOR + StringUtils.defaultString(friendlyName);
        try {
            // The path always starts with a separator, which this constructor requires when a
            // scheme is given. Illegal characters in the path are quoted.
            URI uri = new URI(scheme, null, path, null);
            return uri;
        } catch (URISyntaxException ex) {
            throw new XmlURIEncoderException("The URI cannot be created!", ex);
        }        
    }

    /**
     * 
     * @see com.briberia.monako.data.xml.XmlURIEncoder#getScheme(XmlDataClassEnum)
     */
    public String getScheme(XmlDataClassEnum xmlType)
            throws XmlURIEncoderException {
        
        Iterator iter = schemeMap.keySet().iterator();
        while (iter.hasNext()) {
            String scheme = (String) iter.next();
            XmlDataClassEnum type = (XmlDataClassEnum) schemeMap.get(scheme);
            // The first matching key wins. If several schemes map to one type, HashMap iteration
            // order decides which is returned.
            if (type.equals(xmlType)) {
                return scheme;
            }
        }
        // A null xmlType never matches, so it also ends here.
        throw new XmlURIEncoderException("The xml type [" + xmlType + "] is not supported.");
    }
    
    /**
     * 
     * @see com.briberia.monako.data.xml.XmlURIEncoder#getXmlDataType(java.net.URI)
     */
    public XmlDataClassEnum getXmlDataType(URI aUri) {
        String scheme = aUri.getScheme();
        // An unknown or null scheme returns null instead of throwing.
        return (XmlDataClassEnum) schemeMap.get(scheme);
    }
    
    /**
     * 
     * @see com.briberia.monako.data.xml.XmlURIEncoder#getPath(java.net.URI)
     */
    public String[] getPath(URI aUri) {
        String fullPath = aUri.getPath();
        /*get the segment without the friendly name*/
        fullPath = StringUtils.substringBeforeLast(fullPath, URI_PATH_SEPARATOR);
        
        // Dropping the last segment leaves "/a/b" from "/a/b/n". split discards empty tokens,
        // giving {"a","b"}.
        return StringUtils.split(fullPath, URI_PATH_SEPARATOR);
    }

    
    /**
     * 
     * @see com.briberia.monako.data.xml.XmlURIEncoder#getFriendlyName(java.net.URI)
     */
    public String getFriendlyName(URI aUri) {
        String friendlyName = aUri.getPath();
        // Yields "" when the path has no separator or is null.
        friendlyName = StringUtils.substringAfterLast(friendlyName, URI_PATH_SEPARATOR);
        return StringUtils.defaultString(friendlyName);
    }    
    
    
    
}
