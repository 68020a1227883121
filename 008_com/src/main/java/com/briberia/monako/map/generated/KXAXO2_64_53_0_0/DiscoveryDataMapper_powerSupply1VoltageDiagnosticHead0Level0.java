/*
 * Reads a byte from the parent DiscoveryData through the two-argument
 * getPowerSupply1VoltageDiagnostic and hands it, with the caller's timestamp, to the inherited
 * setData. Construction is passed entirely to the superclass.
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

public final class DiscoveryDataMapper_powerSupply1VoltageDiagnosticHead0Level0 extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the byte from the latest map call and is overwritten each time.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1VoltageDiagnosticHead0Level0(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The arguments are fixed at -1 and 0, and only the second one changes across the
        // VoltageDiagnosticHead0Level mappers. The value depends only on the parent entity, not on
        // aReadBuffer, and the cast throws if the parent has another type.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1VoltageDiagnostic(-1, 0);
        setData(key, timestamp);
    }
}
