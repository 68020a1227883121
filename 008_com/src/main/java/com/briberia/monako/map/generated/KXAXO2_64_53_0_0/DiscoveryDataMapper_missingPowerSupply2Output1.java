/*
 * Reads one byte from the DiscoveryData parent of this mapper's data and publishes it as this
 * status property's value, stamped with the timestamp passed to map. The constructor only forwards
 * its arguments to DataDrivenStatusPropertyMapper, and map never reads the buffer it is given.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_missingPowerSupply2Output1 extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the byte from the most recent map call; each call overwrites it before handing it to
     * setData.
     */
    private byte key;

    public DiscoveryDataMapper_missingPowerSupply2Output1(String theOID, StatusProperty theStatusProperty, int index,
            URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }


    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException if the parent is not a DiscoveryData. The getter must
        // return a byte, because Java will not implicitly narrow a method result into this byte
        // field.
        this.key = ((DiscoveryData)this.data.getParent()).getPowerSupply2Presence(1, 0, 00000000000000000000000000000000000);
        this.setData(this.key, timestamp);
    }
}
