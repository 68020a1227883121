/*
 * Reflects the parent loudness data's short-term target status byte into a status property on
 * every map call; the read buffer is never read.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
	
	public VideoDataLoudnessMeasurementDataMapper_shortTargetStatus(String theOID,StatusProperty theStatusProperty,int index,URINode theURI,StatusData theStatus,Registry theStatusRegistry,TimeBasedDebouncer debouncer) throws DataException{
		super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);
	}
	public  void map(ByteBuffer aReadBuffer,long timestamp) throws DataException{
		key = ((LoudnessMeasurementData)data.getParent()).getShortTermTargetStatus();
		
		// A byte equal to invalidValue resets the property at this timestamp instead of being
		// stored, so that sentinel is never published as a real status.
		if (key != invalidValue) {
			setData(key,timestamp);
		} else {
			reset(timestamp);
		}
	}
}
