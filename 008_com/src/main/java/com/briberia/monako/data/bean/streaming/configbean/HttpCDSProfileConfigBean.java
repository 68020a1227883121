/*
 * Profile counterpart of HttpCDSConfigBean that holds its own key, client IP, key ID owner, key ID
 * number and stream version. A profile is built from an HttpCDSConfigBean plus bandwidth, base URL
 * and backup count. updateInformation copies the five CDS values from a CDS source bean after the
 * superclass has updated the shared HTTP settings. The XML format saves these values as attributes
 * after the parent profile attributes. The delay comes from the same system property as
 * HttpCDSConfigBean.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * This class is used to configure HTTP Profile streams.
 */
public class HttpCDSProfileConfigBean extends HttpProfileConfigBean
{
    private static final long serialVersionUID = -2253787180802177619L;

    /**
     * The property key matches HttpCDSConfigBean's key, so one JVM setting gives both classes the
     * same delay. A missing or non-numeric value gives 120.
     */
    private static final String HTTP_CDS_DELAY_PROPERTY = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.delayinseconds";
    private static final int HTTP_CDS_DELAY_VALUE = Integer.getInteger( HTTP_CDS_DELAY_PROPERTY, 120 );
    
    /**
     * These private copies hold the same strings as HttpCDSConfigBean's public constants, so a
     * profile and its source bean write the same attribute names.
     */
    private static final String CDN_CLIENT_IP = "ClientIP";
    private static final String CDN_KEY_OWNER = "KeyIDOwner";
    private static final String CDN_KEY_NUMBER = "KeyIDNumber";
    private static final String CDN_VERSION = "StreamVersion";
    
    private String key;
    
    private String clientIP;
    private String keyIDOwner;
    private String keyIDNumber;
    private String streamVersion;
    
    /**
     * Empty constructor 
     */
    public HttpCDSProfileConfigBean()
    {}
    
    /**
     * Cut constructor ! Used to construct a HTTP Profile.
     * @param cdsConfigBean ({@link HttpCDSConfigBean}) Used to set the name of the profile.
     * @param bandWidth ({@link String}) Used to set the profile bandwidth.
     * @param profileBaseUrl ({@link String}) Used to set the profile base URL.
     * @param backupCount ({@link int}) Used to set the backup streams count for the profile.
     */
    public HttpCDSProfileConfigBean( HttpCDSConfigBean cdsConfigBean, String bandWidth, String profileBaseUrl, int backupCount )
    {
        // This constructor sets none of the CDS fields itself. updateInformation is the method in
        // this class that copies them from a CDS bean.
        super( cdsConfigBean, bandWidth, profileBaseUrl, backupCount );
    }
    
    public String getKey()
    {
        return key;
    }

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
        // The value is fixed when the class loads and returned as text, e.g. "120".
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
    
    /**
     * CDS HTTP profile configuration Data.
     */
    protected static final XMLFormat<HttpCDSProfileConfigBean> HTTP_CDS_PROFILE_CONFIG_XML_FORMAT = new XMLFormat<HttpCDSProfileConfigBean>( HttpCDSProfileConfigBean.class )
    {
        // Each missing attribute becomes an empty string. There is no counterpart to
        // getNonEmptyVersion here, so an empty version stays empty.
        @Override
        public void read( javolution.xml.XMLFormat.InputElement xml, HttpCDSProfileConfigBean bean ) throws XMLStreamException
        {
            // The parent profile attributes must be read before the CDS attributes, the same order
            // that write uses.
            HTTP_PROFILE_CONFIG_XML_FORMAT.read( xml, bean );
            
            bean.setKey( xml.getAttribute( "Key", StringUtils.EMPTY ) );
            bean.setClientIP( xml.getAttribute( CDN_CLIENT_IP, StringUtils.EMPTY ) );
            bean.setKeyIDOwner( xml.getAttribute( CDN_KEY_OWNER, StringUtils.EMPTY ) );
            bean.setKeyIDNumber( xml.getAttribute( CDN_KEY_NUMBER, StringUtils.EMPTY ) );
            bean.setStreamVersion( xml.getAttribute( CDN_VERSION, StringUtils.EMPTY ) );
        }

        @Override
        public void write( HttpCDSProfileConfigBean bean, javolution.xml.XMLFormat.OutputElement xml ) throws XMLStreamException
        {
            // The CDS attributes follow the parent's, mirroring read.
            HTTP_PROFILE_CONFIG_XML_FORMAT.write( bean, xml );
            
            xml.setAttribute( "Key", bean.getKey() );
            
            xml.setAttribute( CDN_CLIENT_IP, bean.getClientIP() );
            xml.setAttribute( CDN_KEY_OWNER, bean.getKeyIDOwner() );
            xml.setAttribute( CDN_KEY_NUMBER, bean.getKeyIDNumber() );
            xml.setAttribute( CDN_VERSION, bean.getStreamVersion() );
        }
    };

    @Override
    public void updateInformation( HttpConfigBean bean )
    {
        // The superclass runs first so that the shared HTTP settings are updated before the CDS
        // values are copied.
        super.updateInformation( bean );
        
        // A bean that is not a CDS bean leaves the key and CDN fields as they were. A CDS bean
        // overwrites all five, including with empty or null values.
        if( bean instanceof HttpCDSConfigBean )
        {
            HttpCDSConfigBean cdsBean = ((HttpCDSConfigBean)bean); 
            setKey( cdsBean.getKey() );
            setClientIP( cdsBean.getClientIP() );
            setKeyIDOwner( cdsBean.getKeyIDOwner() );
            setKeyIDNumber( cdsBean.getKeyIDNumber() );
            setStreamVersion( cdsBean.getStreamVersion() );
        }
    }
}
