package com.briberia.adapters.agent.snmp.oidmapper;

import com.briberia.adapters.agent.snmp.parsers.Notification;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.sun.jmx.snmp.SnmpOid;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.net.URISyntaxException;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 *  <b>Description:</b><br>
 *  Maps an oid with a monako physical item. This is the basic data structure for our registry.
 *  <P>
 *  @see  OidMapperRegistry
 *  @see  OidMapperManager
 */
public class OidToMonakoMapping implements Comparable, XMLSerializable
{
    /**
     * The scheme, the default host and the '://', used when the local prefix cannot be built.
     */
    public static final String DEFAULT_SCHEME_AND_HOST = "miranda.monako.daq://local";

    // static so that we dont re-create UriResolver all the time
    private static String uriPrefix;
    
    /**
     * Fields default to "" so an unset value reads as empty rather than null.
     */
    protected String oid = "";
    protected String mibType = "";
    protected String uri = "";
    protected String handler = "";
    protected String arg1 = "";
    protected Notification notification;

    public static final String XML_TAG = "OidToMonakoMapping";
    
    protected static final XMLFormat<OidToMonakoMapping> XML_FORMAT = 
            new XMLFormat<OidToMonakoMapping>(OidToMonakoMapping.class)
    {
        public void read(final InputElement xml, 
                final OidToMonakoMapping oidMapping) throws XMLStreamException
        {
            // Missing attributes read as "". The uri is stored as given, without the scheme
            // stripping done by the full constructor.
            oidMapping.setOid(xml.getAttribute("oid", ""));
            oidMapping.setUri(xml.getAttribute("uri", ""));
            oidMapping.setMibType(xml.getAttribute("mibType", ""));
            oidMapping.setHandler( xml.getAttribute("handler", "") );
            oidMapping.setArg1( xml.getAttribute("arg1", ""));
            oidMapping.setNotification( 
                xml.<Notification>get("notification", Notification.class));
        }
        
        public void write(final OidToMonakoMapping oidMapping, 
                final OutputElement xml) throws XMLStreamException
        {
            xml.setAttribute("arg1", nullifyEmptyString(oidMapping.getArg1()));
            // "data" is derived from isData() and is never read back.
            xml.setAttribute("data",oidMapping.isData());
            xml.setAttribute("handler", nullifyEmptyString(oidMapping.getHandler()));
            xml.setAttribute("mibType", nullifyEmptyString(oidMapping.getMibType()));
            xml.setAttribute("oid", nullifyEmptyString(oidMapping.getOid()));
            xml.setAttribute("uri", nullifyEmptyString(oidMapping.getUri()));
            xml.add( oidMapping.getNotification(),
                    "notification", Notification.class);
        }        
    };
    /**
     * Turns an empty string into null so that it is not written out.
     * @param src
     * @return null for a null or empty string, src otherwise
     */
    private static String nullifyEmptyString(String src)
    {
        // Returning null here means the attribute is not written.
        return (src == null) ? null : src.equals("") ? null : src;
    }

    
    
    public Notification getNotification()
    {
        return this.notification;
    }

    public void setNotification(final Notification aNotification)
    {
        this.notification = aNotification;
    }

    public String getHandler()
    {
        return this.handler;
    }

    public void setHandler(final String aHandler)
    {
        this.handler = aHandler;
    }

    public String getArg1()
    {
        return this.arg1;
    }

    public void setArg1(final String aArg1)
    {
        this.arg1 = aArg1;
    }

    public String getMibType()
    {
        return this.mibType;
    }

    public void setMibType(final String aMibType)
    {
        this.mibType = aMibType;
    }

    public String getOid()
    {
        return this.oid;
    }

    public void setOid(final String aOid)
    {
        this.oid = aOid;
    }

    public String getUri()
    {
        return this.uri;
    }

    /**
     * Creates a full URI that is used during notifications.
     * @return the uri prefixed with the local scheme and authority
     */
    public String retreiveResolvedUri()
    {
        // The stored uri is only a path (and fragment), so the scheme and local authority are
        // prepended here.
        return getUriPrefix() + this.uri;
    }
    
    /**
     * Utility method that builds up the Uri prefix to be used prior to anything else in the uri.
     * @return the cached uri prefix
     */
    private static String getUriPrefix()
    {
        // Computed on first use and kept in a static field until resetUriPrefix is called.
        if (uriPrefix == null)
        {
            UriResolver uriResolver = new UriResolver(DAQBridge.SUPPORTED_SCHEMES);
            String localAuthority = uriResolver.getLocalAuthority();

            try
            {
                URINode systemURI = URITreeNode.create( new URI(
                        "miranda.monako.daq", localAuthority, null, null));
                uriPrefix = systemURI.toString();
            }
            catch (URISyntaxException ex)
            {
                // Used when the local authority cannot form a valid URI.
                uriPrefix = DEFAULT_SCHEME_AND_HOST;
            }
        }
        return uriPrefix;
    }

    public void setUri(final String aUri)
    {
        this.uri = aUri;
    }

    /**
     * Default constructor for the fast xml format parser
     */
    public OidToMonakoMapping()
    {
        // nothing to do
    }

    public OidToMonakoMapping(final String aOid, final String aUri,
        final String aMibType, final String aHandler, final String aArg1,
        final Notification aNotification)
    {
        super();
        this.oid = aOid;
        this.mibType = aMibType;
        // Only this constructor strips the scheme and host; setUri stores its argument unchanged.
        this.uri = stripSchemeAndHost(aUri);
        this.handler = aHandler;
        this.arg1 = aArg1;
        this.notification = aNotification;
    }
 
     /**
     * Extract only the uri path (and fragment if applicable); the scheme and host
     * are added back on resolution.
     * @param aUri
     * @return the path, with the fragment if any
     */
    private static String stripSchemeAndHost(String aUri)
    {
        if (StringUtils.isNotBlank(aUri))
        {
            try
            {
                URI u = new URI(aUri);
                String fragment = u.getFragment();
                if (fragment != null)
                {
                    // strip scheme&host and keep path#fragment
                    aUri = u.getPath() + "#" + u.getFragment();
                }
                else
                {
                    // strip scheme&host and keep path
                    aUri = u.getPath();
                }
            }
            catch (URISyntaxException ex)
            {
                throw new UndeclaredThrowableException(ex);
            }
        }
        return aUri;
    }

    public boolean isData()
    {
        return this.uri != null && this.uri.startsWith("/data/");
    }

    public String toString()
    {
        return '['
                 + "oid="
                 + (oid == null ? "null" : oid) + " uri="
                 + (uri == null ? "null" : uri)
                 + " mibType="
                 + (mibType == null ? "null" : mibType) + " handler="
                 + (handler == null ? "null" : handler) + " arg1="
                 + (arg1 == null ? "null" : arg1) + " notification="
                 + (notification == null ? "null" : "\n\t" + notification.toString()) + ']';
    }
     
    

    

    /**
     * Not an interface method, since the class implements only Comparable. It delegates to
     * compareTo.
     */
    public int compare(OidToMonakoMapping first, OidToMonakoMapping second)
    {
        return first.compareTo(second);
    }

    /**
     * Compares the other mapping's OID against this one, so the sign is that of other versus this.
     * Throws ClassCastException if other is not a mapping.
     */
    public int compareTo(Object other)
    {
        String otherOid = ((OidToMonakoMapping)other).getOid();
        SnmpOid otherSnmpOid = new SnmpOid(otherOid);
        return otherSnmpOid.compareTo( new SnmpOid(this.oid) );
    }

    /**
      * Clears the cached uri prefix; used by the registry in resetRegistry()
      */
    public static void resetUriPrefix()
    {
        uriPrefix = null;
    }
}
