/*
 * Drives a threshold status from the out-of-spec threshold value held by the parent DVBData,
 * ignoring the read buffer. map passes that value to the inherited setData, and compare reports a
 * match when the value reaches the configured threshold, with no unit conversion.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class DVBDataMapper_DVBSubtitleConformance extends DataDrivenThresholdStatusPropertyMapper
{
	/**
	 * Last value taken from the parent. It is overwritten on every map call and used nowhere else.
	 */
	private int key;
		
	
	public DVBDataMapper_DVBSubtitleConformance(String theOID,
			                               ThresholdStatusProperty theStatusProperty,
			                               int index,
			                               URINode theURI,
						                                              ThresholdStatusData theStatus,
						                                              StatusRegistry theStatusRegistry,
						                                              TimeBasedDebouncer debouncer)
            throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}


	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{		
		// The value comes from the parent DVBData, so it reflects whatever that entity holds when
		// this runs.
		key = ((DVBData)data.getParent()).getDVBOutOfSpecThreshold();
		setData(key, timestamp);
    }

	protected boolean compare(int value)
	{
		
		// Inclusive comparison: a threshold of 3 is met by 3 and 4 but not by 2.
		return( value >= thresholdStatus.getThreshold() );
	}
	
}
