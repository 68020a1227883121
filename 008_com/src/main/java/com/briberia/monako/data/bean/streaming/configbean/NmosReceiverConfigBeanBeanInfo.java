package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bean info for the NMOS receiver config bean.
 */
public class NmosReceiverConfigBeanBeanInfo extends NetworkStreamConfigBeanBeanInfo {

    /**
     * The default filename for the descriptions and menu classes.
     */
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

    /**
     * The join leave menu name.
     */
    private static final String JOIN_LEAVE_NAME = "Connection parameters";

    /**
     * The join leave menu description.
     */
    private static final String JOIN_LEAVE_DESC = "Edit the connection parameters. Note: Will only work online.";
    
    /**
     * The device index RB name.
     */
    private static final String NMOS_DEVICE_INDEX_NAME =
        "com.briberia.monako.data.bean.streaming.configbean.nmosreceiverbean.deviceIndex.name";
    
    /**
     * The device index RB description.
     */
    private static final String NMOS_DEVICE_INDEX_DESC =
        "com.briberia.monako.data.bean.streaming.configbean.nmosreceiverbean.deviceIndex.desc";
    
    /**
     * Tag used for marking properties as read only.
     */
    public static final String READONLY_TAG = "readOnly";
    
    
    /**
     * Creates and returns a list of property descriptors, each of which represents a bindable property, ie. one for which notification of property
     * changes is sent.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // getString throws MissingResourceException for an absent key. Only IntrospectionException
        // is caught below.
        ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
        List<PropertyDescriptor> propDescriptors = new ArrayList<PropertyDescriptor>();
        
        try {
            // The join and leave entry uses fixed English text rather than the resource bundle.
            PropertyDescriptor propDescriptor = new PropertyDescriptor(NmosReceiverConfigBean.JOIN_LEAVE_TAG, NmosReceiverConfigBean.class);
            propDescriptor.setDisplayName(JOIN_LEAVE_NAME);
            propDescriptor.setShortDescription(JOIN_LEAVE_DESC);
            // Index values are strings and order the entries: 10 puts this before the device index
            // at 20.
            propDescriptor.setValue("index", "10");

            propDescriptors.add(propDescriptor);

            // Introspection needs both getDeviceIndex and setDeviceIndex to exist.
            propDescriptor = new PropertyDescriptor(NmosReceiverConfigBean.DEVICE_INDEX_TAG, NmosReceiverConfigBean.class);
            propDescriptor.setBound(true);
            propDescriptor.setDisplayName(labels.getString(NMOS_DEVICE_INDEX_NAME));
            propDescriptor.setShortDescription(labels.getString(NMOS_DEVICE_INDEX_DESC));
            propDescriptor.setValue("index", "20");
            // Marks the entry read-only for the editor, although setDeviceIndex still exists for
            // XML loading.
            propDescriptor.setValue(READONLY_TAG, "true");
            propDescriptors.add(propDescriptor);
        }
        catch(IntrospectionException e) {
            // A serious exception.
            throw new Error(e.toString());
        }

        // Only these two descriptors are returned, in the order they were added.
        PropertyDescriptor[] propDescriptorArray = new PropertyDescriptor[propDescriptors.size()];
        return propDescriptors.toArray(propDescriptorArray);
    }
}
