/*
 * Copies one byte, read through getPowerSupply1VoltageDiagnostic on the parent DiscoveryData, into
 * the inherited setData along with the caller's timestamp. All constructor arguments go straight
 * to the superclass.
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

public final class DiscoveryDataMapper_powerSupply1VoltageDiagnosticHead0Level2 extends DataDrivenStatusPropertyMapper {
    /**
     * Overwritten by every map call before setData uses it.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1VoltageDiagnosticHead0Level2(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The second argument is fixed at 2, with -1 as the first. Nothing comes from aReadBuffer,
        // and the parent must be a DiscoveryData or the cast throws.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1VoltageDiagnostic(-1, 2);
        setData(key, timestamp);
    }
}
