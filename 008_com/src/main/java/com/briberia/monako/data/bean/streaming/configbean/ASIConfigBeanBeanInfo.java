/*
 * Supplies the JavaBeans metadata that the config screen uses for the ASI source bean. Only the
 * port property is described here, with its display name and description taken from a resource
 * bundle in the default locale. The inherited network properties come from the
 * NetworkStreamConfigBeanBeanInfo that getAdditionalBeanInfo returns.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is used to describe the bean ASI Source Configuration Bean. It is also
 * used to create the config screen.
 */
public class ASIConfigBeanBeanInfo extends NetworkStreamConfigBeanBeanInfo
{
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos"; //$NON-NLS-1$
    private static final String PORT_NAME = "com.briberia.monako.data.bean.streaming.configbean.asiconfigbean.port.name";
    private static final String PORT_DESC ="com.briberia.monako.data.bean.streaming.configbean.asiconfigbean.port.desc";

    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getAdditionalBeanInfo()
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo()
    {
        // The Introspector merges these descriptors with the parent's, so the parent's properties
        // are not repeated below.
        BeanInfo[] infos = new BeanInfo[] {new NetworkStreamConfigBeanBeanInfo()};
        return infos;
    }

    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Get resource bundle
        ResourceBundle rb = ResourceBundle.getBundle( DEFAULT_FILENAME, Locale.getDefault() ); 
        
        // Create descriptors
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];
        
        try
        {
            // PORT
            propDescriptors[0] = new PropertyDescriptor( "port", ASIConfigBean.class ); //$NON-NLS-1$
            // rb.getString throws MissingResourceException if PORT_NAME or PORT_DESC is absent
            // from the bundle, and the catch below does not handle it.
            propDescriptors[0].setBound( true );
            propDescriptors[0].setDisplayName( rb.getString( PORT_NAME ) );
            propDescriptors[0].setShortDescription( rb.getString( PORT_DESC ) );
            // The category and index values are stored as named attributes on the descriptor, not
            // as standard bean settings.
            propDescriptors[0].setValue( "CategoryName", "01Source settings" ); //$NON-NLS-1$ //$NON-NLS-2$
            propDescriptors[0].setValue( "index", "30" ); //$NON-NLS-1$ //$NON-NLS-2$ 

            return propDescriptors;
        }
        catch( IntrospectionException e )
        {
            // An IntrospectionException arises when ASIConfigBean has no matching getPort/setPort
            // pair. Only its text is carried into the Error.
            throw new Error( e.toString() ); 
        }
    }
    
    
}
