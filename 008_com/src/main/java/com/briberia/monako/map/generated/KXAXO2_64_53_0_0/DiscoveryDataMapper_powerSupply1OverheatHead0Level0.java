/*
 * Fetches a byte through getPowerSupply1Overheat on the parent DiscoveryData and hands it, with
 * the caller's timestamp, to the inherited setData. The constructor passes all its arguments
 * straight to the superclass and adds no state of its own.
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

public final class DiscoveryDataMapper_powerSupply1OverheatHead0Level0 extends DataDrivenStatusPropertyMapper {
    /**
     * Overwritten by each map call with the byte fetched there.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1OverheatHead0Level0(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The three arguments are fixed at -1, 0 and 0, and only the last one changes across the
        // Head0Level mappers. aReadBuffer is ignored, and the cast fails if the parent is not a
        // DiscoveryData.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1Overheat(-1, 0, 0);
        setData(key, timestamp);
    }
}
