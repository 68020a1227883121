package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides the names for the bean definition of {@link HttpConfigBean}.
 */
public class HttpConfigBeanBeanInfo 
extends NetworkStreamConfigBeanBeanInfo
{

    /**
     * The file where the locale-specific properties for this bean class will be found.
     */
    public static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

    /**
     * The name/label for the property descriptor, i.e., key/name of the properties.
     * <p>
     * Labeled URL.
     */
    public static final String HTTP_URL_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.url";

    /**
     * The description for the property descriptor, i.e., the tips for each property.
     */
    protected static final String HTTP_URL_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.desc";

	/**
	 * The name/label for the property descriptor, i.e., key/name of the properties.
	 * <p>
	 * Labeled UserAgent.
	 */
	public static final String HTTP_USERAGENT_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.useragent";

	/**
	 * The description for the property descriptor, i.e., the tips for each property.
	 */
	protected static final String HTTP_USERAGENT_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.useragentdesc";
	
	/**
	 * The name/label for the property descriptor, i.e., key/name of the properties.
	 * <p>
	 * Labeled Key.
	 */
	public static final String HTTP_KEY_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.key";

	/**
	 * The description for the property descriptor, i.e., the tips for each property.
	 */
	protected static final String HTTP_KEY_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.keydesc";
	
    /**
     * A resource bundle, which contains all the locale-specific text information that is extracted from the description above.
     */
    private ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
    
    /**
     * Subclasses set this in their constructor. It must be set before getPropertyDescriptors runs,
     * because it is checked when each descriptor is created.
     */
    protected boolean isReadOnly = false;

    public HttpConfigBeanBeanInfo ()
    {
    }
    	
    /**
     * Stores "index" as (index + 1) * 10 in text form, for example 0 becomes "10" and 2 becomes
     * "30". Every descriptor goes into the "01Source settings" category. A missing bundle key
     * makes getString throw. A property with no matching accessors on classToUse fails
     * introspection, which is rethrown as an Error.
     */
    protected PropertyDescriptor getPropertyDescriptor (
    		int index,
    		Class classToUse,
    		String descriptorName,
    		String displayName, 
    		String description)
    {
    	try
		{
    		Integer indexTag = (index + 1) * 10;
			PropertyDescriptor pd = new PropertyDescriptor(descriptorName ,classToUse);
			pd.setBound(true);
			pd.setDisplayName(labels.getString(displayName));
			pd.setShortDescription(labels.getString(description));
			pd.setValue("CategoryName", "01Source settings");
			pd.setValue("index", indexTag.toString ());

		        if (isReadOnly)
		        	pd.setValue("readOnly", "true");
			return pd;
		}
		catch (IntrospectionException e)
		{
			throw new Error (e.toString ());
		}

    }
    
    @Override
    public PropertyDescriptor [] getPropertyDescriptors ()
    {
        ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor> ();
        
        // The three properties below get "index" values 10, 20 and 30.
        int index = 0;
        
		// This property is resolved against NetworkStreamConfigBean, not HttpConfigBean.
		list.add (getPropertyDescriptor (
				index++,
				NetworkStreamConfigBean.class,
                "sourceFriendlyName",
                "com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.name",
                "com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.desc"));
        
        list.add (getPropertyDescriptor (
        		index++,
        		HttpConfigBean.class,
        		HttpConfigBean.URL_TAG,
                HTTP_URL_NAME,
                HTTP_URL_DESC));
		
		list.add (getPropertyDescriptor (
        		index++,
        		HttpConfigBean.class,
        		HttpConfigBean.USERAGENT_TAG,
                HTTP_USERAGENT_NAME,
                HTTP_USERAGENT_DESC));
		
		return list.toArray (new PropertyDescriptor[list.size ()]);
    }
}
