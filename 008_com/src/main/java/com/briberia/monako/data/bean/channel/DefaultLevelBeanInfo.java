package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.bean.AbstractBeanBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Specify BeanInfo for objects of the class Level - used by the Introspector to find BeanInfo
 * objects associated with Java Beans
 * 
 * this bean is used for all levels except levels of type alarm and others
 * 
 * @see AlarmLevelBeanInfo
 * @see AbstractBeanBeanInfo
 * @see OthersLevelBeanInfo
 */
public class DefaultLevelBeanInfo extends AbstractBeanBeanInfo
{
    /**
     * Specifies a BeanDescriptor, that is called by the Introspector to get the BeanDescriptor
     * object related to LevelBean.
     * 
     * @see java.beans.BeanDescriptor
     * @return The BeanDescriptor associated to LevelBean
     */
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(LevelBean.class);
    }

    /**
     * Specifies the PropertyDescriptors, used by the introspector to know what Property are related
     * to the LevelBean
     * 
     * @see java.beans.PropertyDescriptor
     * @return The array of the PropertyDescriptors associated to LevelBean
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Adds property "friendlyName"
        // Make the friendlyName bound to have a trigger while a modification occures
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[3];
        // i indexes a fixed array of 3; adding a property means enlarging the array too, or the
        // extra store throws ArrayIndexOutOfBoundsException.
        int i = 0;
        
        try
        {

            // This constructor needs both a getter and a setter on LevelBean and throws
            // IntrospectionException if either is missing, even for properties whose write method
            // is cleared below.
            propDescriptors[i] = new PropertyDescriptor("friendlyName", LevelBean.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName("Level name");
            propDescriptors[i].setShortDescription("Level name");
            i++;

            propDescriptors[i] = new PropertyDescriptor("sequence", LevelBean.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName("Sequence number");
            propDescriptors[i].setShortDescription("Sequence number");
            // Clearing the write method makes sequence read-only to anything that edits through
            // these descriptors; the setter stays usable in code.
            propDescriptors[i].setWriteMethod(null);
            i++;

            propDescriptors[i] = new PropertyDescriptor("dataType", LevelBean.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName("Data type");
            propDescriptors[i].setShortDescription("Data type");
            propDescriptors[i].setWriteMethod(null);

            // A new array is built on every call, so subclasses can change the descriptors without
            // affecting other callers.
            return (propDescriptors);

         } catch (IntrospectionException e)
        {
            // Should never occur
            throw new Error(e.toString());
        }
    }

}
