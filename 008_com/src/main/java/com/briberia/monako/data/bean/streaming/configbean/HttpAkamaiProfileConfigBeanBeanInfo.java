package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * This class is used to describe the bean Akamai HTTP Profile Configuration Bean. It is also
 * used to create the config screen.
 */
public class HttpAkamaiProfileConfigBeanBeanInfo extends HttpProfileConfigBeanBeanInfo
{
    /**
     * Constructor.
     */
    public HttpAkamaiProfileConfigBeanBeanInfo()
    {
        // Sets the inherited read-only flag for this profile's descriptors.
        isReadOnly = true;
    }
    
    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getAdditionalBeanInfo()
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo()
    {
        // Supplies the inherited HttpProfileConfigBean properties.
        BeanInfo[] infos = new BeanInfo[] {new HttpProfileConfigBeanBeanInfo()};
        return infos;
    }
    
    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
        
        // Starts at 10, one number per descriptor, in list order.
        int index = 10;
        
        // KEY
        list.add( getPropertyDescriptor( index++, HttpAkamaiProfileConfigBean.class, "Key",
                "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.key",
                "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.keydesc" ));
        
        return list.toArray( new PropertyDescriptor[list.size()] );
    }
}
