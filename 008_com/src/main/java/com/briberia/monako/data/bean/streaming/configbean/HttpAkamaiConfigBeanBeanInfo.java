package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * This class is used to describe the bean Akamai HTTP Configuration Bean. It is also
 * used to create the config screen.
 */
public class HttpAkamaiConfigBeanBeanInfo extends HttpConfigBeanBeanInfo
{
    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getAdditionalBeanInfo()
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo()
    {
        // Supplies the inherited HttpConfigBean properties.
        BeanInfo[] infos = new BeanInfo[] {new HttpConfigBeanBeanInfo()};
        return( infos );
    }

    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
        
        // Numbering starts at 10 and each added descriptor takes the next number. Append new
        // descriptors after Key to keep the existing numbers.
        int index = 10;
        
        // KEY
        list.add( getPropertyDescriptor( index++, HttpAkamaiConfigBean.class, "Key",
                "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.key",
                "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.keydesc" ));
        
        return list.toArray( new PropertyDescriptor[list.size()] );
    }
}
