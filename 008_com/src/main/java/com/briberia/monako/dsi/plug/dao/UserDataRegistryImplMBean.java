package com.briberia.monako.dsi.plug.dao;

import org.apache.commons.lang.ClassUtils;

/**
 * JMX Interface to expose the content of the UserDataRegistry.
 */
public interface UserDataRegistryImplMBean {
    // Our Current MBean domain, constructed based on the current package.
    public static final String MBEAN_DOMAIN = ClassUtils.getPackageName(UserDataRegistryImplMBean.class);

    // Our Current MBean Name Bean.
    public static final String MBEAN_NAME = MBEAN_DOMAIN + ":name=UserDataRegistry";
    
    /**
     * Retrieve the number of UserData available in the UserDataRegistry.
     * 
     * @return The number of available UserData.
     */
    int getUserDataCount();

    /**
     * Retrieve all UserData URIs as a String array.
     * 
     * @return An array of String representing the source URI stored inside the UserData.
     */
    String[] getUserDataUris();
}
