/*
 * Describes the properties of HttpCDSProfileConfigBean for bean introspection and makes each
 * descriptor read-only. The constructor sets the inherited isReadOnly flag before any descriptor
 * is built, so getPropertyDescriptor tags every one with "readOnly". The five descriptors built
 * here get index values 110 to 150, which are above the 10, 20 and 30 of the profile descriptors
 * returned through getAdditionalBeanInfo.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Provides the names for the bean definition of {@link HttpCDSProfileConfigBean}.
 */
public class HttpCDSProfileConfigBeanBeanInfo extends HttpProfileConfigBeanBeanInfo
{
    /**
     * Each pair holds keys looked up in the inherited resource bundle for the display name and the
     * short description; if a key is missing from the bundle, getString throws
     * MissingResourceException.
     */
    static final private String HTTP_CLIENTIP_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.clientip";
    static final private String HTTP_CLIENTIP_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.clientipdesc";
    
    static final private String HTTP_KEYIDOWNER_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.keyidowner";
    static final private String HTTP_KEYIDOWNER_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.keyidownerdesc";
    
    static final private String HTTP_KEYIDNUMBER_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.keyidnumber";
    static final private String HTTP_KEYIDNUMBER_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.keyidnumberdesc";
    
    static final private String HTTP_VERSION_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.streamversion";
    static final private String HTTP_VERSION_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.streamversiondesc";
    
    public HttpCDSProfileConfigBeanBeanInfo ()
    {   isReadOnly = true;   
    }

    /**
     * Returns a new profile BeanInfo so that introspection still sees the friendly name, URL and
     * user agent descriptors, which the override of getPropertyDescriptors below does not build.
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo() 
    {   BeanInfo[] bi = { new HttpProfileConfigBeanBeanInfo ()};
        return bi;
    };

    
    @Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor> ();

		// Starting at 10 stores index values 110, 120, 130, 140 and 150, since
		// getPropertyDescriptor stores (index + 1) * 10.
		int index = 10;

		// Each property name must have a matching getter and setter on HttpCDSProfileConfigBean,
		// or the PropertyDescriptor constructor fails and getPropertyDescriptor rethrows that as
		// an Error.
		list.add (getPropertyDescriptor (
				index++,
                HttpCDSProfileConfigBean.class,
                "ClientIP",
				HTTP_CLIENTIP_NAME,
				HTTP_CLIENTIP_DESC));
        
        list.add (getPropertyDescriptor (
                index++,
                HttpCDSProfileConfigBean.class,
                "KeyIDOwner",
                HTTP_KEYIDOWNER_NAME,
                HTTP_KEYIDOWNER_DESC));
        
        list.add (getPropertyDescriptor (
                index++,
                HttpCDSProfileConfigBean.class,
                "KeyIDNumber",
                HTTP_KEYIDNUMBER_NAME,
                HTTP_KEYIDNUMBER_DESC));

        // The key property reuses the label and description keys of HttpConfigBeanBeanInfo rather
        // than keys of its own.
        list.add (getPropertyDescriptor (
                index++,
                HttpCDSProfileConfigBean.class,
                "Key",
                HttpConfigBeanBeanInfo.HTTP_KEY_NAME,
                HttpConfigBeanBeanInfo.HTTP_KEY_DESC));
        
        list.add (getPropertyDescriptor (
                index++,
                HttpCDSProfileConfigBean.class,
                "StreamVersion",
                HTTP_VERSION_NAME,
                HTTP_VERSION_DESC));

		return list.toArray (new PropertyDescriptor[list.size ()]);
	}
}
