/*
 * Turns the dialnorm short-term status held by the parent LoudnessMeasurementData into a status
 * value; the read buffer is not used. The key field keeps the last value read from the parent.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_dialShortStatus extends DataDrivenStatusPropertyMapper {

	private byte key;
	
    public VideoDataLoudnessMeasurementDataMapper_dialShortStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((LoudnessMeasurementData)data.getParent()).getDialnormShortTermStatus();
        // A key equal to the superclass's invalidValue resets the status instead of setting it, so
        // that sentinel never reaches setData.
        if (key != invalidValue) {
            setData(key, timestamp);
        } else 
            reset(timestamp);
    }

}
