package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Subtitle conformance status driven by the parent DVBData, not by the read buffer.
 */
public final  class DVBDataMapper_DVBSubtitleConformance
extends DataDrivenThresholdStatusPropertyMapper {

	/**
	 * 
	 * @param theOID
	 * @param theStatusProperty
	 * @param index
	 * @param theURI
	 * @param theStatus
	 * @param theStatusRegistry
	 * @param debouncer
	 * @throws DataException 
	 */
	public DVBDataMapper_DVBSubtitleConformance(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
	throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/** 
	 * 
	 * @see com.briberia.monako.data.EntityPropertyData#map(java.nio.ByteBuffer, long)
	 */
	public void map(final ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		// The out-of-spec value is passed through unchanged, with no negation or clamping.
		key = ((DVBData)data.getParent()).getDVBOutOfSpecThreshold();	
		setData(key, timestamp);
	}
	
	/**
	 * Compare the given value to the threshold in the data model.
	 * If the value is greater than or equal to the threshold this method returns true, else it returns false.
	 * 
	 * @param value
	 * @return
	 */
	protected boolean compare(int value) {
		// Raised at or above the raw threshold. Unlike the audio mappers, the unit is never
		// applied.
		return (value >= thresholdStatus.getThreshold());
	}

	private int key;
}
