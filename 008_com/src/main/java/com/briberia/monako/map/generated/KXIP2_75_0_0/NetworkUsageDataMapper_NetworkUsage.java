package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Property Mapper for NetworkUsage
 */
public final class NetworkUsageDataMapper_NetworkUsage extends DataDrivenTextStatusMapper {
    
    /**
     * All arguments go unchanged to the superclass.
     */
    public NetworkUsageDataMapper_NetworkUsage(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Always reports the data as readable
     * 
     * @param aBuffer Incoming buffer at a particular active range
     * @param timestamp Timestamp of the request
     * @return TRUE always
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Always readable because map takes the text from the parent NetworkUsageData and never
        // inspects the buffer, so there is nothing in it to check.
        return(true);
    }
    
    /**
     * Maps the network usage text
     * 
     * @param aReadBuffer Buffer at active location
     * @param timestamp Timestamp of the request
     * @throws DataException If there is a problem
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) this.data).setText(((NetworkUsageData) this.data.getParent()).getNetworkUsage(), timestamp);
    }
}
