/*
 * Feeds the parent loudness record's short-term target status into a status property; the
 * constructor hands the registry and debouncer to the superclass. map takes the byte from the
 * parent data object instead of the buffer. When that byte equals the inherited invalidValue, the
 * property is reset with the timestamp; otherwise the byte is passed to setData.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_shortTargetStatus extends DataDrivenStatusPropertyMapper {
	private byte key;
	public VideoDataLoudnessMeasurementDataMapper_shortTargetStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	public void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
		key = ((LoudnessMeasurementData)data.getParent()).getShortTermTargetStatus();
		if (key != invalidValue) {
			setData((byte)key, timestamp);
		} else {
			reset(timestamp);
		}
	}		


}
