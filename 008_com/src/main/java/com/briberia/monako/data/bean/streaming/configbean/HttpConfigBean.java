package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.streaming.ExposedMethod;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * An instance of this object contains all the basic configuration needed to select streams
 * from a Http.
 */
public class HttpConfigBean 
extends NetworkStreamConfigBean
{
    private static final long serialVersionUID = 500362871147826582L;
    
	/**
	 * The configuration type for this object {@value}.
	 */
	private static final String CONFIG_TYPE = "HTTP";
	
	/**
	 * The XML tag for the URL.
	 */
	public static final String URL_TAG = "URL";
	
	/**
	 * The XML tag for the user agent string.
	 */
	public static final String USERAGENT_TAG = "UserAgent";
	
	public static final String MASTER_PLAYLIST = "Master";
	
	/**
	 * Default User-Agent request-header field, used when no user agent is configured.
	 */
	private static final String DEFAULT_USER_AGENT = "AppleWebKit";
	
	/**
	 * The url of this stream.
	 */
	private String url = "";
	
	/**
	 * the user agent string.
	 */
	private String userAgent = "";
	
	/**
	 * The XML attribute holding the CDN key.
	 */
	public static final String CDN_KEY = "Key";

	public HttpConfigBean ()
	{
	}
	
	/**
	 * Sets the URL of this stream.
	 * 
	 * @param url
	 *            The url to set.
	 */
    public void setURL (
			String url			)
	{
		this.url = url;
	}

    /**
	 * Gets the URL of this stream.
	 * 
	 * @return the URL.
	 */
    @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.configbean.HttpConfigBean.urlValue", tableText = false, uriFragment = "hlsprofileurl")
	public String getURL ()
	{
		return this.url;
	}
	
	/**
	 * Sets the userAgent.
	 * 
	 * @param userAgent
	 *            The userAgent to set.
	 */
	public void setUserAgent (
			String userAgent			)
	{
		this.userAgent = userAgent;
	}

	/**
	 * Gets the userAgent
	 * 
	 * @return the userAgent.
	 */
	public String getUserAgent ()
	{
		return userAgent;
	}
	
	/**
	 * Both null and "" fall back to DEFAULT_USER_AGENT, so callers always get a non-empty value.
	 */
	public String getNonEmptyUserAgent ()
	{
		if (StringUtils.isEmpty (userAgent))
			return HttpConfigBean.DEFAULT_USER_AGENT;
		
		return userAgent;
	}
	
	@Override
	public String getConfigType()
	{
		return CONFIG_TYPE;
	}
	
	/**
	 * Produces "networkAdapterSlotNumber:<slot>/sourceAddress:<address>/URL:<url>". Two beans with
	 * the same slot, source address and URL yield the same id.
	 */
	public String createNetworkSettingsId()
    {
		StringBuilder sb = new StringBuilder();

		sb.append("networkAdapterSlotNumber:").append(this.getNetworkAdapterSlotNumber()).append("/");
		sb.append("sourceAddress:").append(this.getSourceAddress()).append("/");
		sb.append(HttpConfigBean.URL_TAG + ":").append(this.getURL());

		return sb.toString();
	}
    
    /**
     * The address string is the source address, not the URL.
     */
    @Override
	public String getAddressString() 
	{
		String address = getSourceAddress ();
		return address;
	}
	
    /**
     * Base network attributes are handled first, then URL and UserAgent. A missing attribute reads
     * as "".
     */
    protected static final XMLFormat<HttpConfigBean> HTTP_CONFIG_XML_FORMAT = new XMLFormat<HttpConfigBean> (
    		HttpConfigBean.class)
    {
		@Override
		public void read(InputElement xml, HttpConfigBean bean) throws XMLStreamException
		{
	    	NETWORK_SOURCE_CONFIG_XML_FORMAT.read(xml,bean);

			bean.setURL(xml.getAttribute (URL_TAG, ""));
			bean.setUserAgent(xml.getAttribute (USERAGENT_TAG, ""));
			
			// newInstance picked HttpAkamaiConfigBean only when Key is non-empty, so the key is
			// read only for beans created that way.
			if (bean instanceof HttpAkamaiConfigBean)
			{
				((HttpAkamaiConfigBean)bean).setKey (xml.getAttribute (CDN_KEY, ""));
			}
		}

		@Override
		public void write(HttpConfigBean bean, OutputElement xml) throws XMLStreamException
		{
	    	NETWORK_SOURCE_CONFIG_XML_FORMAT.write(bean,xml);

			xml.setAttribute(URL_TAG,bean.getURL());
			xml.setAttribute(USERAGENT_TAG,bean.getUserAgent());
		}

		@Override
		public HttpConfigBean newInstance(Class<HttpConfigBean> cls, InputElement xml) throws XMLStreamException 
		{
			// A non-empty key attribute means the configuration belongs to an Akamai bean
			if (StringUtils.isEmpty (xml.getAttribute (CDN_KEY, "")))
				return new HttpConfigBean ();
			else
				return new HttpAkamaiConfigBean ();
		};
    };
    
    @Override
    public String getSourceFriendlyName() {
        return getFriendlyName();
    }

    @Override
    public boolean getStreamPresent() {
        return super.getStreamPresent();
    }
}
