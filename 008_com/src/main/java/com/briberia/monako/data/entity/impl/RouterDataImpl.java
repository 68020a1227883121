/*
 * Router device data that passes the constructor arguments to AbstractDeviceData with the data
 * class fixed to ROUTER and null in the fifth position. It reports DeviceType.ROUTER no matter
 * which model it was given.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.entity.RouterData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Concrete implementation of router data.<br>
 */
public class RouterDataImpl extends AbstractDeviceData implements RouterData {

    public RouterDataImpl(URINode aURI, String theId, String aFriendlyName,
                          Writer aWriter, DataRegistry theRegistry, String theGroup,
                          DeviceModel theModel) {
        super(aURI, DataClassEnum.ROUTER, theId, aFriendlyName, null, aWriter, theRegistry,
                theGroup, theModel);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.ROUTER;
    }
}
