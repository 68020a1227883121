/*
 * Publishes the CEA-708 loss value. On each map call the byte comes from the parent DTVCCData
 * entity's getCEA708Loss and goes, with the timestamp, to the inherited setData. The buffer passed
 * to map is ignored.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper that gets the CEA-708 loss state from the parent {@link DTVCCData} and maps it to a {@link StatusData}.
 */
public final class VideoDataDTVCCDataMapper_cea708Presence extends DataDrivenStatusPropertyMapper {
	
	/**
	 * Loss byte from the most recent map call. It is replaced on each call.
	 */
	private byte key;

    public VideoDataDTVCCDataMapper_cea708Presence(String theOID, 
								StatusProperty theStatusProperty,
								int index,
								URINode theURI, 
								StatusData theStatus,
								Registry theStatusRegistry, 
								TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	

	 /** 
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// The parent must be a DTVCCData, or the cast throws ClassCastException.
		this.key = ((DTVCCData) data.getParent()).getCEA708Loss();
		
		setData(key, timestamp);
	}
	
}
