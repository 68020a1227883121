/*
 * Each map call reads a byte from the parent DiscoveryData with getPowerSupply1Overheat and passes
 * it, along with the timestamp, to the inherited setData. The constructor forwards all its
 * arguments unchanged to the superclass.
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

public final class DiscoveryDataMapper_powerSupply1OverheatOutput0 extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the byte fetched by the latest map call.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1OverheatOutput0(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The arguments are 0, 0 and 0, which differ from the Head0Level0 mapper only in the first
        // position, -1 there. The buffer is ignored, and a parent that is not a DiscoveryData
        // fails the cast.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1Overheat(0, 0, 0);
        setData(key, timestamp);
    }
}
