package com.briberia.monako.data.bean.streaming.configbean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * This class is used to configure Akamai HTTP streams.
 */
public class HttpAkamaiConfigBean extends HttpConfigBean
{
    private static final long serialVersionUID = 3904715052354400444L;

    private String key;
    
    /**
     * This returns the Akamai key, to access the server.
     * @return {@link String} which is the key.
     */
    public String getKey()
    {
        return key;
    }

    /**
     * This sets the Akamai key, to access the server.
     * @param key The key to set.
     */
    public void setKey( String key )
    {
        this.key = key;
    }

    /**
     * Akamai HTTP configuration Data.
     */
    protected static final XMLFormat<HttpAkamaiConfigBean> HTTP_AKAMAI_CONFIG_XML_FORMAT = new XMLFormat<HttpAkamaiConfigBean>( HttpAkamaiConfigBean.class )
    {
        @Override
        public void read( javolution.xml.XMLFormat.InputElement xml, HttpAkamaiConfigBean bean ) throws XMLStreamException
        {
            // The parent's attributes are read through the parent's format.
            HTTP_CONFIG_XML_FORMAT.read( xml, bean );
            bean.setKey( xml.getAttribute( "Key", (String) null ) );
        }

        @Override
        public void write( HttpAkamaiConfigBean bean, javolution.xml.XMLFormat.OutputElement xml ) throws XMLStreamException
        {
            // The key goes out as "Key", the same attribute and property name the other HTTP beans
            // use, after all the parent's attributes.
            HTTP_CONFIG_XML_FORMAT.write( bean, xml );
            xml.setAttribute( "Key", bean.getKey() );
        }
    };
}
