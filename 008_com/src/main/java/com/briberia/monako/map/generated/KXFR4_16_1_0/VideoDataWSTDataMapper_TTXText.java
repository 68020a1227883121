/*
 * Publishes a status value taken from the parent WST record rather than from the raw buffer: each
 * map call reads the parent's TTX text byte, keeps it in a field and passes it with the timestamp
 * to the inherited setData.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the last TTX text byte read from the parent and is overwritten on each map call.
	 */
	private byte key;

	public VideoDataWSTDataMapper_TTXText(String theOID, StatusProperty theStatusProperty,
			int index, URINode theURI, StatusData theStatus,
			Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {

		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The buffer is not read here, and the cast throws ClassCastException if the parent of
		// data is not a WSTData.
		this.key = ((WSTData)data.getParent()).getTTXText();
		setData(key, timestamp);
	}
}
