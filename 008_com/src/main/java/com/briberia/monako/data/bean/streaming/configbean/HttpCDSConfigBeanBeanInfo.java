/*
 * Describes the CDS HTTP bean's extra properties for the config screen. It lists client IP, key ID
 * owner, key ID number, key and stream version, and the inherited HTTP properties come through
 * getAdditionalBeanInfo. Each descriptor comes from the inherited getPropertyDescriptor helper,
 * which is given an ordering index, the bean class, the property name and the bundle keys for the
 * name and description.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * This class is used to describe the bean CDS HTTP Configuration Bean. It is also
 * used to create the config screen.
 */
public class HttpCDSConfigBeanBeanInfo extends HttpConfigBeanBeanInfo
{
    /**
     * The name keys are public and the description keys are private. Each pair holds the resource
     * bundle keys for one property's label and tooltip.
     */
    public static final String HTTP_CLIENTIP_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.clientip";
    private static final String HTTP_CLIENTIP_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.clientipdesc";
    
    public static final String HTTP_KEYIDOWNER_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.keyidowner";
    private static final String HTTP_KEYIDOWNER_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.keyidownerdesc";
    
    public static final String HTTP_KEYIDNUMBER_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.keyidnumber";
    private static final String HTTP_KEYIDNUMBER_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.keyidnumberdesc";
    
    public static final String HTTP_VERSION_NAME = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.streamversion";
    private static final String HTTP_VERSION_DESC = "com.briberia.monako.data.bean.streaming.configbean.httpcdsconfigbean.streamversiondesc";
    
    /* (non-Javadoc)
     * @see java.beans.SimpleBeanInfo#getAdditionalBeanInfo()
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo()
    {
        // Returning the parent BeanInfo lets introspection add the general HTTP properties without
        // this class listing them.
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
        
        // The index goes up once per property in the order the properties are added, so ClientIP
        // gets 10, KeyIDOwner 11, KeyIDNumber 12, Key 13 and StreamVersion 14. Moving a list.add
        // call changes these numbers.
        int index = 10;
        
        // CLIENTIP
        list.add( getPropertyDescriptor( index++, HttpCDSConfigBean.class, HttpCDSConfigBean.CDN_CLIENT_IP, HTTP_CLIENTIP_NAME, HTTP_CLIENTIP_DESC ) );
        // KEYIDOWNER
        list.add( getPropertyDescriptor( index++, HttpCDSConfigBean.class, HttpCDSConfigBean.CDN_KEY_OWNER, HTTP_KEYIDOWNER_NAME, HTTP_KEYIDOWNER_DESC ) );
        // KEYIDNUMBER
        list.add( getPropertyDescriptor( index++, HttpCDSConfigBean.class, HttpCDSConfigBean.CDN_KEY_NUMBER, HTTP_KEYIDNUMBER_NAME, HTTP_KEYIDNUMBER_DESC ) );
        
        // KEY
        list.add( getPropertyDescriptor( index++, HttpCDSConfigBean.class, "Key",
                "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.key",
                "com.briberia.monako.data.bean.streaming.configbean.httpconfigbean.keydesc" ) );
        
        // VERSION
        list.add( getPropertyDescriptor( index++, HttpCDSConfigBean.class, HttpCDSConfigBean.CDN_VERSION, HTTP_VERSION_NAME, HTTP_VERSION_DESC ) );
        
        // Each entry comes from getPropertyDescriptor with no null check here, so the array has
        // exactly five elements.
        return list.toArray( new PropertyDescriptor[list.size()] );
    }
}
