/*
 * Pulls one byte from the parent DiscoveryData through getPowerSupply1Overheat and passes it with
 * the caller's timestamp to the inherited setData. All constructor arguments go unchanged to the
 * superclass.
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

public final class DiscoveryDataMapper_powerSupply1OverheatHead0Level3 extends DataDrivenStatusPropertyMapper {
    /**
     * Stores the byte from the most recent map call; each call overwrites it.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1OverheatHead0Level3(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Uses -1, 0 and 3 as the arguments, which continues the Level0 to Level2 sequence in its
        // last position. aReadBuffer goes unused, and the cast throws if the parent is not a
        // DiscoveryData.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1Overheat(-1, 0, 3);
        setData(key, timestamp);
    }
}
