/*
 * Holds one profile derived from a master HTTP stream configuration: the profile's own URL, the
 * master's base URL and query parameters, a profile name, a bandwidth label and a backup count.
 * The four-argument constructor splits the master URL with HttpUrlHelper, then uses
 * updateInformation to copy the user agent and adapter slot from the master and to build a display
 * name. The XML format stores these fields as attributes alongside those written by the parent
 * HTTP format, and picks the Akamai profile subclass when the key attribute is not empty.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.streaming.ExposedMethod;
import com.briberia.monako.data.bean.streaming.HttpUrlHelper;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * An instance of this object contains the configuration needed  
 * to support the stream profile for an HLS stream.
 */
public class HttpProfileConfigBean 
extends HttpConfigBean
{
    public static final String BANDWIDTH_TAG = "bandwidth";
    
    public static final String BANDWIDTH_PREFIX = " - ";
    
    public static final String MASTER_BASE_URL = "masterBaseUrl";
    public static final String MASTER_PARAMS = "masterParams";
    public static final String PROFILE_NAME = "profileName";
    
    public static final String BACKUP_COUNT = "backupCount";
    
	private String bandwidth = "";
	
    private String masterUrl = "";
    private String masterParams = "";
    /**
     * Defaults to a single space, but reading XML without this attribute stores an empty string.
     */
    private String profileName = " ";

    private int backupCount = 0;

    public HttpProfileConfigBean ()
    {   super ();
    }
    
    /**
     * Called by HttpProfileConfigBeanFactory
     * @param bean the master configuration
     * @param bandwidth
     * @param profileBaseUrl the url of this profile
     * @param backupCount
     */
    public HttpProfileConfigBean (
            HttpConfigBean bean,
            String bandwidth,
            String profileBaseUrl,
            int backupCount)
    {
        super ();
        
        this.masterUrl = HttpUrlHelper.getBaseUrl (bean.getURL ());
        this.masterParams = HttpUrlHelper.getUrlParams (bean.getURL ());
        this.profileName = HttpUrlHelper.getProfileName (bean.getURL (), profileBaseUrl);
        this.backupCount = backupCount;
        
        setBandwidth (bandwidth);
        // Only the base part of profileBaseUrl is kept as this profile's URL, while profileName
        // comes from the master URL combined with the full profileBaseUrl.
        setURL (HttpUrlHelper.getBaseUrl (profileBaseUrl));
        // Must come after setBandwidth and the backupCount assignment, because the friendly name
        // built here reads both fields.
        updateInformation (bean);
    }
    
    /**
     * Sets the bandwidth of this profile.
     * @param bandwidth
     */
    public void setBandwidth (String bandwidth)
    {   this.bandwidth = bandwidth;
    }
    
    @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.configbean.HttpProfileConfigBean.bandwidth", tableText = false, uriFragment = "bandwidth")
    public String getBandwidth ()
    {   return this.bandwidth ;
    }

    /**
     * Overridden only to attach the ExposedMethod annotation; the value comes unchanged from the
     * parent, as in getStreamPresent below.
     */
    @Override
    @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamName", uriFragment = "streamName", tableText = false, wrapperType = "label")
    public String getSourceFriendlyName() {
        return super.getSourceFriendlyName();
    }

    @Override
    @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamPresent", uriFragment = "streamPresent", tableText = false)
    public boolean getStreamPresent() {
        return super.getStreamPresent();
    }

    /**
     * Sets the friendly name to the master's name plus a suffix: " - 1" when bandwidth is empty,
     * otherwise " - " and the bandwidth, with " (n) " added when backupCount is 2 or more. For
     * example, master "News", bandwidth "800000" and backupCount 2 give "News - 800000 (2) ". The
     * URL is not copied from the master.
     */
    public void updateInformation (HttpConfigBean bean)
    {
        this.setUserAgent (bean.getUserAgent ());
        this.setNetworkAdapterSlotNumber (bean.getNetworkAdapterSlotNumber ());
        String bandwidthSt = StringUtils.isEmpty (bandwidth) ? " - 1" : HttpProfileConfigBean.BANDWIDTH_PREFIX + bandwidth;
        bandwidthSt += backupCount < 2 ? "" : " (" + backupCount + ") ";
        this.setFriendlyName (bean.getFriendlyName () + bandwidthSt);
    }
    
    public String getMasterUrl()
    {   return masterUrl;
    }
    
    public void setMasterUrl(String masterUrl)
    {   this.masterUrl = masterUrl;
    }
    
    public String getMasterParams()
    {   return masterParams;
    }
    
    public void setMasterParams(String masterParams)
    {   this.masterParams = masterParams;
    }
    
    public String getProfileName() 
    {   return profileName;
    }
    
    public void setProfileName(String profileName) 
    {   this.profileName = profileName;
    }

    public int getBackupCount ()
    {
        return backupCount;
    }

    public void setBackupCount (int backupCount)
    {
        this.backupCount = backupCount;
    }
    
    protected static final XMLFormat<HttpProfileConfigBean> HTTP_PROFILE_CONFIG_XML_FORMAT = new XMLFormat<HttpProfileConfigBean> (
    		HttpProfileConfigBean.class)
    {
		@Override
		public void read(InputElement xml, HttpProfileConfigBean bean) throws XMLStreamException
		{
			// Bandwidth is handled before the parent attributes in both read and write, so the two
			// methods keep the same order.
			bean.setBandwidth (xml.getAttribute (BANDWIDTH_TAG, ""));
	    	HttpConfigBean.HTTP_CONFIG_XML_FORMAT.read(xml,bean);
	    	
		    bean.setMasterUrl (xml.getAttribute (MASTER_BASE_URL, ""));
			bean.setMasterParams (xml.getAttribute (MASTER_PARAMS, ""));
			bean.setProfileName (xml.getAttribute (PROFILE_NAME, ""));
		    // The int-default overload of getAttribute parses the attribute as a number and gives
		    // 0 when the attribute is absent.
		    bean.setBackupCount (xml.getAttribute (BACKUP_COUNT, 0));
			
			// The Akamai profile chosen by newInstance gets its key here from the same attribute
			// that made newInstance choose it.
			if (bean instanceof HttpAkamaiProfileConfigBean)
			{
				((HttpAkamaiProfileConfigBean)bean).setKey (xml.getAttribute (CDN_KEY, ""));
			}
		}

		@Override
		public void write(HttpProfileConfigBean bean, OutputElement xml) throws XMLStreamException
		{
	    	xml.setAttribute(BANDWIDTH_TAG,bean.getBandwidth());
	    	// The parent format writes the network source, URL and user agent attributes between
	    	// the bandwidth and the profile-specific attributes.
	    	HttpConfigBean.HTTP_CONFIG_XML_FORMAT.write(bean,xml);
	    	
	    	xml.setAttribute (MASTER_BASE_URL, bean.getMasterUrl ());
	    	xml.setAttribute (MASTER_PARAMS, bean.getMasterParams ());
	    	xml.setAttribute (PROFILE_NAME, bean.getProfileName ());
	    	xml.setAttribute (BACKUP_COUNT, bean.getBackupCount ());
		}

		// Runs before read and picks the class from the key attribute: an absent or empty key
		// gives a plain profile, any other value gives the Akamai profile.
		@Override
		public HttpProfileConfigBean newInstance(Class<HttpProfileConfigBean> cls, InputElement xml) throws XMLStreamException 
		{
			if (StringUtils.isEmpty (xml.getAttribute (CDN_KEY, "")))
				return new HttpProfileConfigBean ();
			else
				return new HttpAkamaiProfileConfigBean ();
		};
    };
}
