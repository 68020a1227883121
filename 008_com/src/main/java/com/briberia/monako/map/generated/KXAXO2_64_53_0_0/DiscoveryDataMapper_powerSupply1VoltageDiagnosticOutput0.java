/*
 * Fetches one byte via getPowerSupply1VoltageDiagnostic from the parent DiscoveryData on each map
 * call and forwards it, with the timestamp, to the inherited setData. The constructor passes its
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

public final class DiscoveryDataMapper_powerSupply1VoltageDiagnosticOutput0 extends DataDrivenStatusPropertyMapper {
    /**
     * Set anew on each map call from the parent entity.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1VoltageDiagnosticOutput0(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Uses the arguments 0 and 0, which differ from the VoltageDiagnosticHead0Level0 mapper
        // only in the first one, -1 there. aReadBuffer is not used, and the cast requires a
        // DiscoveryData parent.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1VoltageDiagnostic(0, 0);
        setData(key, timestamp);
    }
}
