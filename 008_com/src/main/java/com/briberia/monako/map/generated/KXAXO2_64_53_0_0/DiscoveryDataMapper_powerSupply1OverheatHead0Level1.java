/*
 * Reads one byte via getPowerSupply1Overheat from the parent DiscoveryData and forwards it with
 * the timestamp to setData. Construction is delegated wholly to the superclass.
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

public final class DiscoveryDataMapper_powerSupply1OverheatHead0Level1 extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the last byte passed to setData, replaced on each map call.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1OverheatHead0Level1(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Calls getPowerSupply1Overheat with -1, 0 and 1, one above the Level0 mapper's last
        // argument. Nothing is taken from aReadBuffer, and a parent of another type throws
        // ClassCastException at the cast.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1Overheat(-1, 0, 1);
        setData(key, timestamp);
    }
}
