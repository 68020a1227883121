/*
 * Reads one byte from the DiscoveryData parent of the inherited data entity and passes it to the
 * inherited setData. The constructor only forwards its arguments, so all setup happens in the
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

public final class DiscoveryDataMapper_powerSupply1OverheatDiagnosticOutput0 extends DataDrivenStatusPropertyMapper {
    /**
     * Keeps the byte from the latest map call; each call overwrites it before setData receives it.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1OverheatDiagnosticOutput0(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The fixed arguments 0 and 0 pick the value. The cast throws ClassCastException if the
        // parent is not a DiscoveryData, and aReadBuffer is never read.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1OverheatDiagnostic(0, 0);
        setData(key, timestamp);
    }
}
