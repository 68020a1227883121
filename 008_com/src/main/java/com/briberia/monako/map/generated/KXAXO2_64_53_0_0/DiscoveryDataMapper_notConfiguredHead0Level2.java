/*
 * Publishes the byte that isCardUnconfigured returns for the fixed pair (0, 2) as this status
 * property's value. The byte is read from the DiscoveryData parent of this mapper's data, and each
 * value is timestamped by the caller of map.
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

public final class DiscoveryDataMapper_notConfiguredHead0Level2 extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the byte from the latest map call; each call overwrites it before passing it to
     * setData.
     */
    private byte key;

    public DiscoveryDataMapper_notConfiguredHead0Level2(String theOID, StatusProperty theStatusProperty, int index,
            URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }


    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The read buffer is ignored. The cast throws ClassCastException when the parent is not a
        // DiscoveryData.
        this.key = ((DiscoveryData)this.data.getParent()).isCardUnconfigured(0, 2);

        // no mapping needed

        this.setData(this.key, timestamp);
    }
}
