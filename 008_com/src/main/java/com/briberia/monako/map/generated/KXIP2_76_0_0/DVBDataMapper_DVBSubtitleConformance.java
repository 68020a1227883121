/*
 * Feeds the parent DVBData's out-of-spec threshold value into the inherited threshold logic
 * through setData. compare flags that value once it reaches the configured threshold.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class DVBDataMapper_DVBSubtitleConformance extends DataDrivenThresholdStatusPropertyMapper {
    
    /**
     * Value passed to setData on the latest map call.
     */
    private int key;

    public DVBDataMapper_DVBSubtitleConformance(final String theOID, final ThresholdStatusProperty theStatusProperty, final int index, final URINode theURI, final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @SuppressWarnings("unused")
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Reads from the parent entity rather than the buffer, so map relies on the parent already
        // holding a value.
        key = ((DVBData)data.getParent()).getDVBOutOfSpecThreshold();
        setData(key,timestamp);
    }

    @Override
    protected boolean compare(int value) {
        // No unit conversion is applied; the raw value is compared directly and equality counts,
        // so 5 against a threshold of 5 is true.
        return value >= this.thresholdStatus.getThreshold();
    }

}
