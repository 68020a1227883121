package com.briberia.monako.data.bean;

/**
 * Interface type for provider of 'path' and 'friendlyName'.
 */
public interface PathAndFriendlyNameProvider {

    /**
     * Get path for bean.
     * 
     * @return The path to be stored in the Bean, or empty string.
     */
     String getPath();

    /**
     * Get friendlyName for bean.
     * 
     * @return The friendlyName to be stored in the Bean, or empty string.
     */
     String getFriendlyName();
}
