package com.briberia.monako.data.bean.channel;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import org.apache.commons.lang.StringUtils;

/**
 * Bean for Level of type others
 * 
 * This makes the Level friendlyName read only.
 * 
 */
public class OthersLevelBeanInfo extends DefaultLevelBeanInfo
{

    /**
     * Specifies the PropertyDescriptors, used by the introspector to know what Property are related
     * to the LevelBean
     * 
     * @see java.beans.PropertyDescriptor
     * @return The array of the PropertyDescriptors associated to LevelBean
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The parent returns a new array on each call, so the change below does not reach
        // descriptors handed out by other BeanInfos.
        PropertyDescriptor[] propDescriptors = super.getPropertyDescriptors();

        // Override friendlyName
        for (final PropertyDescriptor propertyDescriptor : propDescriptors) {
            // This literal must match the name used in DefaultLevelBeanInfo, or nothing is made
            // read-only.
            if (StringUtils.equals(propertyDescriptor.getName(), "friendlyName")) {
                try {
                    // Dynamically override friendlyName to make it read only =>
                    // no modification possible from this interface
                    propertyDescriptor.setWriteMethod(null);
                }
                catch (IntrospectionException e) {
                    throw new Error(e.toString());
                }

                // Stop at the first match, since only one descriptor carries this name.
                break;
            }
        }

        // At this point friendlyName, sequence and dataType are all read-only.
        return propDescriptors;
    }

}
