/*
 * Configures an HTTP stream that goes through a CDS. It adds a key, client IP, key ID owner, key
 * ID number and stream version to the inherited HTTP settings. The XML format reads and writes
 * these as attributes after the parent's attributes. A fixed delay is read from a system property
 * once, when the class loads. The public attribute-name constants are also used as property names
 * by HttpCDSConfigBeanBeanInfo.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * This class is used to configure HTTP streams when a CDS is being used and the connection method is plain HTTP.
 */
public class HttpCDSConfigBean extends HttpConfigBean
{
    private static final long serialVersionUID = -7427467343809316019L;
    
    /**
     * Each name serves as both the XML attribute name and the bean property name, so renaming one
     * changes the saved format and the config screen together.
     */
    public  static final String CDN_CLIENT_IP = "ClientIP";
    public  static final String CDN_KEY_OWNER = "KeyIDOwner";
    public  static final String CDN_KEY_NUMBER = "KeyIDNumber";
    public  static final String CDN_VERSION = "StreamVersion";
    
    private static final String HTTP_CDS_DELAY_PROPERTY = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.delayinseconds";
    /**
     * The value is read once at class initialisation. If the property is missing or not a number,
     * it is 120, so a later change to the property has no effect.
     */
    private static final int HTTP_CDS_DELAY_VALUE = Integer.getInteger( HTTP_CDS_DELAY_PROPERTY, 120 );
    
    private String key;
    
    private String clientIP;
    private String keyIDOwner;
    private String keyIDNumber;
    private String streamVersion;

    /**
     * This returns the key, to access the server.
     * @return {@link String} which is the key.
     */
    public String getKey()
    {
        return key;
    }

    /**
     * This sets the key, to access the server.
     * @param key The key to set.
     */
    public void setKey( String key )
    {
        this.key = key;
    }
    
    public void setClientIP( String clientIP )
    {
        this.clientIP = clientIP;
    }
    
    public void setKeyIDOwner( String keyIDOwner )
    {
        this.keyIDOwner = keyIDOwner;
    }
    
    public void setKeyIDNumber( String keyIDNumber )
    {
        this.keyIDNumber = keyIDNumber;
    }
    
    public void setStreamVersion( String version )
    {
        streamVersion = version;
    }
    
    public String getClientIP()
    {
        return clientIP;
    }
    
    public String getDelayInSeconds()
    {
        // The delay is returned as text, e.g. "120" by default or "60" when the JVM runs with that
        // property set to 60.
        return Integer.toString( HTTP_CDS_DELAY_VALUE );
    }
    
    public String getKeyIDOwner()
    {
        return keyIDOwner;
    }
    
    public String getKeyIDNumber()
    {
        return keyIDNumber;
    }
    
    public String getStreamVersion()
    {
        return streamVersion;
    }
    
    public String getNonEmptyVersion()
    {
        String version = getStreamVersion();
        // Both null and "" become "0", while a version such as "3" is returned unchanged.
        if( StringUtils.isEmpty( version ) )
        {
            version = "0";
        }
        return version;
    }
    
    /**
     * CDS HTTP configuration Data.
     */
    protected static final XMLFormat<HttpCDSConfigBean> HTTP_CDS_CONFIG_XML_FORMAT = new XMLFormat<HttpCDSConfigBean>( HttpCDSConfigBean.class )
    {
        // After a read, every attribute that is missing is stored as an empty string rather than
        // null, whereas a newly constructed bean holds null in these fields.
        @Override
        public void read( javolution.xml.XMLFormat.InputElement xml, HttpCDSConfigBean bean ) throws XMLStreamException
        {
            // The parent attributes are read first, matching the order used in write.
            HTTP_CONFIG_XML_FORMAT.read( xml, bean );
            
            bean.setKey( xml.getAttribute( "Key", StringUtils.EMPTY ) );
            bean.setClientIP( xml.getAttribute( CDN_CLIENT_IP, StringUtils.EMPTY ) );
            bean.setKeyIDOwner( xml.getAttribute( CDN_KEY_OWNER, StringUtils.EMPTY ) );
            bean.setKeyIDNumber( xml.getAttribute( CDN_KEY_NUMBER, StringUtils.EMPTY ) );
            bean.setStreamVersion( xml.getAttribute( CDN_VERSION, StringUtils.EMPTY ) );
        }

        @Override
        public void write( HttpCDSConfigBean bean, javolution.xml.XMLFormat.OutputElement xml ) throws XMLStreamException
        {
            // The attributes are written in the same order that read consumes them.
            HTTP_CONFIG_XML_FORMAT.write( bean, xml );
            
            xml.setAttribute( "Key", bean.getKey() );
            
            xml.setAttribute( CDN_CLIENT_IP, bean.getClientIP() );
            xml.setAttribute( CDN_KEY_OWNER, bean.getKeyIDOwner() );
            xml.setAttribute( CDN_KEY_NUMBER, bean.getKeyIDNumber() );
            xml.setAttribute( CDN_VERSION, bean.getStreamVersion() );
        }
    };
}
