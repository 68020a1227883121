package com.briberia.monako.data.bean.streaming.configbean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * This class is used to configure Akamai HTTP streams.
 */
public class HttpAkamaiProfileConfigBean extends HttpProfileConfigBean
{
    private static final long serialVersionUID = 3317891913384306830L;
    
    private String key;

    /**
     * Empty constructor 
     */
    public HttpAkamaiProfileConfigBean()
    {}
    
    /**
     * Cut constructor ! Used to construct a HTTP Profile.
     * @param akamaiConfigBean ({@link HttpAkamaiConfigBean}) Used to set the name of the profile.
     * @param bandWidth ({@link String}) Used to set the profile bandwidth.
     * @param profileBaseUrl ({@link String}) Used to set the profile base URL.
     * @param backupCount ({@link int}) Used to set the backup streams count for the profile.
     */
    public HttpAkamaiProfileConfigBean( HttpAkamaiConfigBean akamaiConfigBean, String bandWidth, String profileBaseUrl, int backupCount )
    {
        // The key is not set here. It is set by setKey or by updateInformation.
        super( akamaiConfigBean, bandWidth, profileBaseUrl, backupCount );
    }
    
     public String getKey()
    {
        return key;
    }

    public void setKey( String key )
    {
        this.key = key;
    }
    
    /**
     * Akamai HTTP configuration Data.
     */
    protected static final XMLFormat<HttpAkamaiProfileConfigBean> HTTP_AKAMAI_PROFILE_CONFIG_XML_FORMAT = new XMLFormat<HttpAkamaiProfileConfigBean>( HttpAkamaiProfileConfigBean.class )
    {
        @Override
        public void read( javolution.xml.XMLFormat.InputElement xml, HttpAkamaiProfileConfigBean bean ) throws XMLStreamException
        {
            // The parent's profile attributes are read through the parent's format.
            HTTP_PROFILE_CONFIG_XML_FORMAT.read( xml, bean );
            bean.setKey( xml.getAttribute( "Key", (String) null ) );
        }

        @Override
        public void write( HttpAkamaiProfileConfigBean bean, javolution.xml.XMLFormat.OutputElement xml ) throws XMLStreamException
        {
            // The parent's attributes are written first, then "Key".
            HTTP_PROFILE_CONFIG_XML_FORMAT.write( bean, xml );
            xml.setAttribute( "Key", bean.getKey() );
        }
    };

    @Override
    public void updateInformation( HttpConfigBean bean )
    {
        // Runs the parent's update first, then adds the Akamai-only field.
        super.updateInformation( bean );
        
        // When the source is not an Akamai bean, the key keeps its previous value.
        if( bean instanceof HttpAkamaiConfigBean )
        {
            setKey( ((HttpAkamaiConfigBean)bean).getKey() );
        }
    }
}
