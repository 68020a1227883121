/*
 * Takes one byte from the parent DiscoveryData through getPowerSupply1VoltageDiagnostic and hands
 * it, with the caller's timestamp, to the inherited setData. The constructor forwards all its
 * arguments and adds no setup.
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

public final class DiscoveryDataMapper_powerSupply1VoltageDiagnosticOutput1 extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the byte from the latest map call, which replaces it each time.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1VoltageDiagnosticOutput1(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The arguments are 1 and 0, so this differs from the Output0 mapper only in the first.
        // The value never comes from aReadBuffer, and the cast throws if the parent is not a
        // DiscoveryData.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1VoltageDiagnostic(1, 0);
        setData(key, timestamp);
    }
}
