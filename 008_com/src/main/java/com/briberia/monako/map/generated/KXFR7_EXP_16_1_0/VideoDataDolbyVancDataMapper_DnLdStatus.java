/*
 * Feeds a status property from the parent DolbyVancData entity instead of the byte buffer. Each
 * map call takes the parent's getDialnormLoudnessStatus byte and hands it with the timestamp to
 * the inherited setData. The outcome depends on the parent's state when map runs.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class  VideoDataDolbyVancDataMapper_DnLdStatus extends DataDrivenStatusPropertyMapper {

    private byte key;

    public VideoDataDolbyVancDataMapper_DnLdStatus(String theOID,
                                             StatusProperty theStatusProperty,
                                             int index,
                                             URINode theURI,
                                             StatusData theStatus,
                                             Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus,
                theStatusRegistry, debouncer);
    }

    /**
     * The buffer is not read. The parent of this.data must be a DolbyVancData, otherwise the cast
     * throws ClassCastException.
     */
    public void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((DolbyVancData) this.data.getParent()).getDialnormLoudnessStatus();
        this.setData(key, timestamp);
    }
}
