package com.briberia.monako.sam.catalog;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Version;

import java.beans.PropertyDescriptor;

/**
 * A catalog entry for one player. Its id must be non-blank and unique across the whole Catalog,
 * which indexes entries by it.
 */
public interface Entry {

    /**
     * Returns the device identifier code.
     * 
     * @return the id of the device.
     */
    public String getId();

    /**
     * Returns the entry tag name associated with each type of device
     * 
     * @return the device tag name
     */
    public String getTag();

    /**
     * Returns the DeviceType associated with this entry.
     * 
     * @return the DeviceType associated with this entry.
     */
    public DeviceType getDeviceType();

    /**
     * Returns the device short description.
     * 
     * @return the short discription of the device.
     */
    public String getDescription();

    /**
     * Sets the short discription of the device.
     * 
     * @param description the description to set.
     */
    public void setDescription(String description);

    /**
     * Sets the identifier of the device.
     * 
     * @param id the id to set.
     */
    public void setId(String id);

    /**
     * Gets the device name.
     * 
     * @return the name of the device.
     */
    public String getName();

    /**
     * Sets the device name.
     * 
     * @param name the name of the to set.
     */
    public void setName(String name);

    /**
     * Returns the device model associated with this entry.
     * 
     * @return DeviceModel object associated with this entry.
     */
    public DeviceModel getDeviceModel();

    /**
     * Gets the device version associated with this entry
     * 
     * @return the version of the device 
     */
    public Version getVersion();

    /**
     * In AbstractEntry this joins type name, id, major and minor versions, for example
     * "<typeName>_42_1_3.xml".
     */
    public String toFileName();

    /**
     * Returns whether this entry is visible in the Toolbox panel.
     * 
     * @return whether the Entry is visible or not in the Toolbox panel
     */
    public boolean isVisible();

    /**
     * Returns an array of PropertyDescriptors.
     * 
     * This method is used as an introspection mechanism, in order to build the view into the Toolbox association the
     * Entry object to the GUI widgets.
     * 
     * @return the array of PropertyDescriptors associated to each Entry. 
     */
    public PropertyDescriptor[] getPropertyDescriptors();
}
