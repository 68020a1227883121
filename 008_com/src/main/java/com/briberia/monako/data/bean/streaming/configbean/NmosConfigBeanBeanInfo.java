/*
 * Builds the JavaBeans property metadata for the NMOS stream configuration as two descriptors,
 * without calling the superclass's version, so only these two properties are listed. Display names
 * and descriptions come from a resource bundle in the default locale. Both descriptors carry the
 * same category text and different index strings, and the second is also tagged read-only.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.ResourceBundle;

public class NmosConfigBeanBeanInfo extends NetworkStreamConfigBeanBeanInfo {

	/**
	 * Base name of the resource bundle that the NMOS_* keys below are looked up in.
	 */
	private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";
	
	private static final String NMOS_DEVICE_NAME = "com.briberia.monako.data.bean.streaming.configbean.nmosconfigbean.device.name";
	private static final String NMOS_DEVICE_DESC = "com.briberia.monako.data.bean.streaming.configbean.nmosconfigbean.device.desc";
	
	private static final String NMOS_DEVICE_INDEX_NAME = "com.briberia.monako.data.bean.streaming.configbean.nmosconfigbean.deviceIndex.name";
	private static final String NMOS_DEVICE_INDEX_DESC = "com.briberia.monako.data.bean.streaming.configbean.nmosconfigbean.deviceIndex.desc";
	
	public static final String READONLY_TAG = "readOnly";
	
	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
    {        
		// getBundle throws MissingResourceException if no bundle with this base name is found, and
		// getString does the same for an absent key.
		ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
		
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[2];
        
        try
        {                                    
            // Device name			
        	propDescriptors[0] = new PropertyDescriptor("sourceFriendlyName", NetworkStreamConfigBean.class);
        	propDescriptors[0].setBound(true);
    		propDescriptors[0].setDisplayName(labels.getString(NMOS_DEVICE_NAME));
    		propDescriptors[0].setShortDescription(labels.getString(NMOS_DEVICE_DESC)); 
    		// Custom attribute values are stored as plain strings under free-form names.
    		propDescriptors[0].setValue("CategoryName", "01Source settings");
    		propDescriptors[0].setValue("index", "10");
            
            // Device Index			
        	propDescriptors[1] = new PropertyDescriptor("deviceIndex", NmosConfigBean.class);
        	propDescriptors[1].setBound(true);
    		propDescriptors[1].setDisplayName(labels.getString(NMOS_DEVICE_INDEX_NAME));
    		propDescriptors[1].setShortDescription(labels.getString(NMOS_DEVICE_INDEX_DESC)); 
    		propDescriptors[1].setValue("CategoryName", "01Source settings");
    		propDescriptors[1].setValue("index", "20");
    		// The read-only flag is the string "true", not a Boolean.
    		propDescriptors[1].setValue(READONLY_TAG, "true");
    		
            
            return propDescriptors;
        }
        catch(IntrospectionException ex)
        {
            // PropertyDescriptor throws IntrospectionException when it cannot find accessor
            // methods for the named property. It is rethrown as an unchecked Error that keeps only
            // the message text.
            throw new Error(ex.toString());
        }

    }

}
