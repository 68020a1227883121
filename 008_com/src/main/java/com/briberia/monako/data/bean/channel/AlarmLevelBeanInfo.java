/*
 * Describes two bound LevelBean properties, includedInGlobalAlarm and globalAlarmContribution,
 * with display names for JavaBeans introspection. It also reports a DefaultLevelBeanInfo as
 * additional bean info so that its descriptors are combined with these.
 */
package com.briberia.monako.data.bean.channel;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for the alarm level
 */

public class AlarmLevelBeanInfo extends DefaultLevelBeanInfo {
    /**
     * Add the DefaultLevelBeanInfo as additional bean info
     * 
     * @return the BeanInfo array
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo() {
        BeanInfo[] beanInfos = { new DefaultLevelBeanInfo() };
        return beanInfos;
    }

    /**
     * Overload the PropertyDescriptors
     * 
     * @return the PropertyDescriptor array
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The array size matches the two descriptors filled below, and i steps from 0 to 1.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[2];
        int i = 0;
        try {
            propDescriptors[i] = new PropertyDescriptor("includedInGlobalAlarm", LevelBean.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName("Include in global alarm");
            propDescriptors[i].setShortDescription("Include in global alarm");
            i++;
            propDescriptors[i] = new PropertyDescriptor("globalAlarmContribution", LevelBean.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName("Global alarm contribution");
            propDescriptors[i].setShortDescription("Global alarm contribution");
            return propDescriptors;
        } catch (IntrospectionException ex) {
            // PropertyDescriptor throws when LevelBean lacks a matching getter and setter for the
            // name, and this Error makes such a mismatch fail as soon as the descriptors are
            // requested.
            throw new Error(ex.toString());
        }
    }
}
