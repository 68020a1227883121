/*
 * Status mapper fed from the parent DTVCCData instead of from buffer bytes. map reads the parent's
 * getCEA708Loss byte and passes it, with the timestamp, to setData in the superclass, so the
 * status follows the parent's state at the moment map runs.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDTVCCDataMapper_cea708Presence extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the key read in the most recent map call.
	 */
	private byte key;

	public VideoDataDTVCCDataMapper_cea708Presence(String theOID,
			StatusProperty theStatusProperty,
			int index,
			URINode theURI,
			StatusData theStatus,
            Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
		super(theOID,
				theStatusProperty,
				index,
				theURI, 
				theStatus,
				theStatusRegistry,
				debouncer);
		
	}

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// get status key from the parent DTVCC data
		key = ((DTVCCData) data.getParent()).getCEA708Loss();

		// The key and timestamp go to the superclass, which received the status registry and
		// debouncer at construction.
		setData(key, timestamp);
	}
}
