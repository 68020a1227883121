/*
 * Supplies JavaBeans introspection metadata for GsmConfigurationBean and exposes only its
 * additional-GSM list as a property. On each call, getPropertyDescriptors reads the display name
 * and description from a resource bundle for the default locale. It also tags the descriptor with
 * a custom category attribute.
 */
package com.briberia.monako.data.bean.gsm;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

public class GsmConfigurationBeanBeanInfo extends SimpleBeanInfo {

    /**
     * The name of the i18n resource file
     */
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

    /**
     * The attribute's category name use by a custom attribute of the generated PropertyDescriptors
     */
    public static final String CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE = "CategoryName";
    
    /** i18n section **/
    private static final String ADDITIONNAL_GSMS_NAME = "com.briberia.monako.data.bean.gsm.additionalGsmToAggregate.name";
    /**
     * Keys looked up in the beaninfos bundle; both must exist there or getString throws
     * MissingResourceException.
     */
    private static final String ADDITIONNAL_GSMS_DESC = "com.briberia.monako.data.bean.gsm.additionalGsmToAggregate.desc";
    
    /**
     * Constructor
     * 
     */
    public GsmConfigurationBeanBeanInfo() {
        super();
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {

        // Initialisations
        ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
        
        // Write the property descriptor
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];

        /** Additionnal Gsms. **/
        try
        {
            // The tag gives the property name, from which the descriptor looks up
            // getAdditionalGsmToAggregate and setAdditionalGsmToAggregate on the bean; renaming
            // the tag or those accessors makes this throw IntrospectionException.
            propDescriptors[0] = new PropertyDescriptor(GsmConfigurationBean.ADDITIONNAL_GSMS_TAG, GsmConfigurationBean.class);
            propDescriptors[0].setBound(true);
            propDescriptors[0].setDisplayName(labels.getString(ADDITIONNAL_GSMS_NAME));
            propDescriptors[0].setShortDescription(labels.getString(ADDITIONNAL_GSMS_DESC));
            // The category string is stored under the CategoryName key, which readers of the
            // descriptor use to fetch it.
            propDescriptors[0].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "2-External alarms (GSM)");
        }
        catch (final IntrospectionException e)
        {
            // The checked introspection failure is rethrown as an Error, so callers of
            // getPropertyDescriptors need no handler.
            throw new Error(e.toString());
        }
        

        // Return the resulting Table
        return propDescriptors;
    }
}
