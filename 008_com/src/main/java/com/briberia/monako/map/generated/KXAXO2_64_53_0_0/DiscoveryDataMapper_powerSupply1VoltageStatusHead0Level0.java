/*
 * Reads a byte through the three-argument getPowerSupply1VoltageStatus on the parent DiscoveryData
 * and passes it, with the timestamp, to the inherited setData. The constructor leaves all setup to
 * the superclass.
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

public final class DiscoveryDataMapper_powerSupply1VoltageStatusHead0Level0 extends DataDrivenStatusPropertyMapper {
    /**
     * Overwritten on every map call with the byte just fetched.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1VoltageStatusHead0Level0(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The arguments are fixed at -1, 0 and 0, and only the last one changes in the Level1
        // mapper that follows. aReadBuffer is ignored, and a parent of another type throws
        // ClassCastException at the cast.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1VoltageStatus(-1, 0, 0);
        setData(key, timestamp);
    }
}
