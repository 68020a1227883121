package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Video;

/**
 * A logical name handler that returns the containing video of the data
 * instead of the data itself.
 */
public class VideoInputLogicalNameHandler extends LogicalNameHandler {

    @Override
    protected Data getData(URINode uri, SnmpOID oid) throws DAQException, SnmpException {
        
        Data data = daq.getData(uri, oid);
        if (data == null) 
            return null;

        // Climbs until the parent is a Video. With no Video ancestor, the walk stops at the root
        // and null is returned.
        while (data.getParent() != null && !(data.getParent() instanceof Video))
            data = data.getParent();

        return data.getParent();
    }
}
