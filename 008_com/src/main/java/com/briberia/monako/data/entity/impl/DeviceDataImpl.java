package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Implementation of Device Data
 */
public final class DeviceDataImpl extends AbstractDeviceData
{

    /**
     * Constructor of a DeviceDataImpl with the following arguments:
     * @param aURI The device URI
     * @param theId The device id
     * @param aFriendlyName The friendly name
     * @param aWriter The writer that is used to propagate the data changes
     * @param theRegistry The registry associated to this data
     * @param theGroup The Parent Id of the group for this data, or <code>null</code> if this data is not grouped
     * @param theModel The device model
     */
	public DeviceDataImpl (URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry, String theGroup, DeviceModel theModel)
	{
		// The group may be null when the device is not grouped. The model is passed through
		// unchanged.
		super(aURI, DataClassEnum.DEVICE, theId, aFriendlyName, null, aWriter, theRegistry, theGroup, theModel);
	}

    /**
     * Return the device type
     * @return the device type {@link DeviceType}
     */
    @Override
    public DeviceType getDeviceType()
    {
		// The type is fixed for this class, whatever model was given at construction.
		return DeviceType.DEVICE;
	}
}
