/*
 * Reads one byte from the parent DiscoveryData through getPowerSupply1VoltageDiagnostic and passes
 * it with the given timestamp to the inherited setData. The constructor simply delegates every
 * argument to the superclass.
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

public final class DiscoveryDataMapper_powerSupply1VoltageDiagnosticHead0Level3 extends DataDrivenStatusPropertyMapper {
    /**
     * Keeps the byte from the most recent map call.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1VoltageDiagnosticHead0Level3(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Uses -1 and 3, which continues the Level0 to Level2 sequence in the second position. The
        // buffer argument is ignored, and a parent that is not a DiscoveryData fails the cast.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1VoltageDiagnostic(-1, 3);
        setData(key, timestamp);
    }
}
