/*
 * Derives a debounced status from the parent LoudnessMeasurementData's short-term target status.
 * Each map reads that byte from the parent. It then either forwards the byte to the inherited
 * setData with the timestamp, or resets the status when the byte equals the inherited
 * invalidValue. The debouncer and registry given to the constructor are held by the superclass.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/********************************************
 * Generated code for mapper :
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataLoudnessMeasurementDataMapper_shortTargetStatus
 ********************************************/

public final class VideoDataLoudnessMeasurementDataMapper_shortTargetStatus
	extends DataDrivenStatusPropertyMapper
{

	/**
	 * Holds the last status byte read from the parent. It is overwritten on every map.
	 */
	private byte key;
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public VideoDataLoudnessMeasurementDataMapper_shortTargetStatus(
		final String theOID,
		final StatusProperty theStatusProperty,
		final int index,
		final URINode theURI,
		final StatusData theStatus,
		final Registry theStatusRegistry,
		final TimeBasedDebouncer debouncer)
		throws DataException
	{
		super (theOID, 
			theStatusProperty,
			index,
			theURI,
			theStatus,
			theStatusRegistry,
			debouncer);
	}

	/**
	 * The buffer is ignored, and the key comes from the parent's current state. For example, if
	 * invalidValue were -1 and the parent held -1, the status would be reset rather than set. Any
	 * other byte goes to setData unchanged.
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		key = ((LoudnessMeasurementData)(data.getParent())).getShortTermTargetStatus();
		if (key != invalidValue)
		{
			setData (key, timestamp);
		}
		else
		{
			reset (timestamp);
		}
	}
}
