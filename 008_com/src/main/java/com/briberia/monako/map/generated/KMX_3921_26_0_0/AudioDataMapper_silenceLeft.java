package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * <code>AudioDataMapper_silenceLeft</code>
 */
public final class AudioDataMapper_silenceLeft extends ThresholdStatusMapper
{
	/**
	 * Constructor for <code>AudioDataMapper_silenceLeft</code> object.
	 * 
	 * @param theOID the OID of the mapper
	 * @param theThresholdStatus the threshold status
	 * @param index the index of the status in the card
	 * @param theURI the uri of this mapper
	 * @param theStatus the parent status data
	 * @param theStatusRegistry the registry in which to register
	 * @param debouncer a debouncer to use
	 * @throws DataException if the mapper cannot be created
	 */
	public AudioDataMapper_silenceLeft (
			String theOID, 
			ThresholdStatusProperty theThresholdStatus, 
			int index, 
			URINode theURI, 
			ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry,
			TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Values above 126 that the mask lets through are clamped to 126 before halving, so the result
	 * always lies in -63..0. An odd raw value rounds toward zero, e.g. 125 gives -62.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)	throws DataException
	{
		// This method takes the buffer passed in, and interrogates the status data from a specific point in the input
		// buffer using the index supplied on creation.
		int rawValue = aReadBuffer.getShort(inputIndex) >>> firstBitIndex & (int) shiftedMask;

		// Kameo maps this value from 0 (0% full scale) to 126 (100% full scale). 
		// Note max value of 126 is full scale positive. Since we're interested in silence - the negative number
		// we need to convert to dBFS
		
		maskedValue = Math.max(0, Math.min(126, rawValue));

		// Since we're interested in negative values we reverse the number
		
		// 0% would be represented as 0, and thus would be -0dBFS
		// 50% would be represented as 63. So -63/2 = -31 (integer division)
		// 100% would be represented as 126, so -126/2 = -63
		maskedValue = -(maskedValue / 2);
		
		// Only debounce keys 10 and 30 are handled; any other key throws IllegalStateException out
		// of map.
		int key = debounce(maskedValue, timestamp);
		
		switch (key)
		{
			case 10:
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
				
			case 30:
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
				
			default:
				throw new IllegalStateException("Programming error: Unknown state key value: " + key);
		}
	}
	
	/**
	 * True when the level is at or below the threshold. A null or "dBFS" unit uses the threshold
	 * as is. The digital path adjusts only "dB", so a digital "dBU" threshold stays unchanged. The
	 * analog path uses the left zero reference. E.g. digital, -40 dB with zero VU at -20 dBFS
	 * gives -60, and a value of -63 matches.
	 */
	@Override
	protected boolean compare(int value)
	{
		AudioData audioData = ((AudioData)parentData);
		int threshold = thresholdStatus.getThreshold();
		String sUnit = thresholdStatus.getUnit();
		
		if (sUnit != null && !sUnit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if (sUnit.equals("dB")) {
					threshold = threshold + audioData.getZeroVuDBFS();
				}
			} else {
				if (sUnit.equals("dB")) {
					threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
				} else if (sUnit.equals("dBU")) {
					threshold = threshold - audioData.getZeroRefLeft();
				}
			}
		}
		
		return value <= threshold;
	}
}
