package com.briberia.monako.data.bean.streaming.configbean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * An instance of this object contains the basic configuration of an iControl service.
 */
public class IControlServiceBean 
extends NetworkStreamConfigBean
{
    private static final long serialVersionUID = 6177046031138188434L;
    
	/**
	 * The configuration type for this object {@value}.
	 */
	private static final String CONFIG_TYPE = "iControl";
	
	/**
	 * The XML tag for the URL.
	 */
	private static final String URL_TAG = "url";
	
	/**
	 * The url of this service.
	 */
	private String url = "";
	
	public IControlServiceBean ()
	{
	}
	
	/**
	 * Sets the URL of this service.
	 * 
	 * @param url
	 *            The url to set.
	 */
	public void setUrl(
			String url			)
	{
		this.url = url;
	}

	/**
	 * Gets the URL of this service.
	 * 
	 * @return the URL.
	 */
	public String getUrl ()
	{
		return this.url;
	}
	
	@Override
	public String getConfigType()
	{
		return CONFIG_TYPE;
	}
	
	/**
	 * Produces "networkAdapterSlotNumber:<slot>/sourceAddress:<address>/url:<url>".
	 */
	public String createNetworkSettingsId()
    {
		StringBuilder sb = new StringBuilder();

		sb.append("networkAdapterSlotNumber:").append(this.getNetworkAdapterSlotNumber()).append("/");
		sb.append("sourceAddress:").append(this.getSourceAddress()).append("/");
		sb.append(IControlServiceBean.URL_TAG + ":").append(this.getUrl());

		return sb.toString();
	}

    @Override
	public String getAddressString() 
	{
		// The address string is the source address, not the service URL.
		String address = getSourceAddress ();
		return address;
	}
	
    /**
     * Base network attributes are read and written first, then url. A missing url reads as "".
     */
    protected static final XMLFormat<IControlServiceBean> ICONTROL_SERVICE_CONFIG_XML_FORMAT = new XMLFormat<IControlServiceBean> (IControlServiceBean.class)
    {
		@Override
		public void read(InputElement xml, IControlServiceBean bean) throws XMLStreamException
		{
	    	NETWORK_SOURCE_CONFIG_XML_FORMAT.read(xml,bean);
			bean.setUrl(xml.getAttribute(URL_TAG,""));
		}

		@Override
		public void write(IControlServiceBean bean, OutputElement xml) throws XMLStreamException
		{
	    	NETWORK_SOURCE_CONFIG_XML_FORMAT.write(bean,xml);
			xml.setAttribute(URL_TAG,bean.getUrl());
		}
    };
}
