/*
 * Describes a catalog entry for router devices, with no fields beyond those inherited from
 * AbstractEntry; it fixes the tag to router-entry and the device type to ROUTER.
 */
package com.briberia.monako.sam.catalog;

import com.briberia.monako.data.DeviceType;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Place holder for the different professional routers
 *
 */
public class RouterEntry extends AbstractEntry {

    /**
     * The tag for this entry
     */
    public static final String TAG_NAME = "router-entry";
    
    /**
     * The device type associated to the routers.
     */
    public static final DeviceType DEVICE_TYPE = DeviceType.ROUTER;
    

    public RouterEntry() {
        super(TAG_NAME, DEVICE_TYPE);
    }

    // ---------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.catalog.Entry#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];
        try {
            // A single descriptor for the name property carries the display name, the description,
            // the category under CategoryName and the sort order under index.
            propDescriptors[0] = new PropertyDescriptor(NAME_TAG, RouterEntry.class);
            propDescriptors[0].setDisplayName(this.getName());
            propDescriptors[0].setShortDescription(this.getDescription());
            propDescriptors[0].setValue(CATEGORY_ATTRIBUTE_TAG, this.getCategory());
            propDescriptors[0].setValue(INDEX_TAG, getSortOrder());
        } catch (IntrospectionException e) {
            // An introspection failure becomes an Error, so the method declares no checked
            // exception.
            throw new Error(e.toString());
        }
        return propDescriptors;
    }
}
