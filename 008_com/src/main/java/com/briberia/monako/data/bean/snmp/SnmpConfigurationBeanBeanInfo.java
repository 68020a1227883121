/*
 * Describes two properties of SnmpConfigurationBean to JavaBeans introspection: the community
 * string and the trap target list. Each is marked bound, gets a display name and short description
 * from a resource bundle, and carries the same category value.
 */
package com.briberia.monako.data.bean.snmp;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

public class SnmpConfigurationBeanBeanInfo extends SimpleBeanInfo {
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

    public final static String CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE = "CategoryName"; //$NON-NLS-1$

    private final static String COMMUNITY_NAME = "com.briberia.monako.data.bean.snmp.community.name";
    private final static String COMMUNITY_DESC = "com.briberia.monako.data.bean.snmp.community.desc";
    
    private final static String TRAPTARGETS_NAME = "com.briberia.monako.data.bean.snmp.trapTargets.name";
    private final static String TRAPTARGETS_DESC = "com.briberia.monako.data.bean.snmp.trapTargets.desc";

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The bundle is looked up again on every call for the default locale. A missing bundle or
        // key throws MissingResourceException.
        ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
        PropertyDescriptor[] propDescriptits = new PropertyDescriptor[2];
        try {
            
            // The property name "community" resolves to getCommunity and setCommunity. If either
            // accessor is absent, IntrospectionException is thrown.
            propDescriptits[0] = new PropertyDescriptor(SnmpConfigurationBean.COMMUNITY_TAG, SnmpConfigurationBean.class);
            propDescriptits[0].setBound(true);
            propDescriptits[0].setDisplayName(labels.getString(COMMUNITY_NAME));
            propDescriptits[0].setShortDescription(labels.getString(COMMUNITY_DESC));
            // The category is stored as a named attribute on the descriptor. Both properties use
            // "1-SNMP".
            propDescriptits[0].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-SNMP");

            // The name "trapTargetList" resolves to getTrapTargetList and setTrapTargetList, which
            // handle the whole list.
            propDescriptits[1] = new PropertyDescriptor(SnmpConfigurationBean.TRAPTARGETS_TAG, SnmpConfigurationBean.class);
            propDescriptits[1].setBound(true);
            propDescriptits[1].setDisplayName(labels.getString(TRAPTARGETS_NAME));
            propDescriptits[1].setShortDescription(labels.getString(TRAPTARGETS_DESC));
            propDescriptits[1].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-SNMP");

            return propDescriptits;
        } catch (IntrospectionException exception) {
            // Turns the checked introspection failure into an unchecked Error, so callers of
            // getPropertyDescriptors need no handler.
            throw new Error(exception.toString());
        }
    }


}
