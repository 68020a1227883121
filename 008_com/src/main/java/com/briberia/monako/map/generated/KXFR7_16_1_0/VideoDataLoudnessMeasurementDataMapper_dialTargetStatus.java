/*
 * Publishes the dialnorm target status held by the parent loudness measurement object as a
 * debounced status property, and clears that property whenever the status equals the inherited
 * invalid marker.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataLoudnessMeasurementDataMapper_dialTargetStatus
		extends DataDrivenStatusPropertyMapper {
	private byte key;
	public VideoDataLoudnessMeasurementDataMapper_dialTargetStatus(String theOID, StatusProperty theStatusProperty, int index,
		URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException{
		super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);	
	}
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The value is read from the parent each time map is called, so it reflects whatever the
		// parent holds at that moment; key only keeps the latest reading.
		key = ((LoudnessMeasurementData) data.getParent()).getDialnormTargetStatus();
		// A value equal to invalidValue takes the reset branch with the same timestamp, so the
		// marker itself is never passed to setData.
		if (key!=invalidValue)
		setData(key,timestamp);
		else
		reset(timestamp);
	}
}
