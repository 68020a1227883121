/*
 * On each map call this mapper takes one byte from the parent DiscoveryData via
 * getPowerSupply1VoltageStatus and sends it, with the caller's timestamp, to the inherited
 * setData. The constructor forwards its arguments unchanged.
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

public final class DiscoveryDataMapper_powerSupply1VoltageStatusHead0Level1 extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the byte most recently passed to setData.
     */
    private byte key;

    public DiscoveryDataMapper_powerSupply1VoltageStatusHead0Level1(final String theOID, final StatusProperty theStatusProperty, final int index,
                                                               final URINode theURI, final StatusData theStatus,
                                                               final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Uses -1, 0 and 1, one above the Level0 mapper's last argument. The incoming buffer is
        // not read, and the cast requires the parent to be a DiscoveryData.
        key = ((DiscoveryData) data.getParent()).getPowerSupply1VoltageStatus(-1, 0, 1);
        setData(key, timestamp);
    }
}
