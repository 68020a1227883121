package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Overload status for the left channel peak of program 0. It is active when the negated, clipped
 * peak reaches the threshold after unit adjustment.
 */
public final class VideoDataAudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {
	private int key;

	public VideoDataAudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
			ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
			TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/*
	 * Populates the ThresholdStatusData OID object from the parent AudioData
	 * entity. timestamp is a timestamp when new data has arrived
	 * 
	 * 
	 * @see #setData(int data, long timestamp)
	 * @see #reset(long timestamp)
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The value is read from the parent entity on every call; the buffer argument is not used.
		key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
	    if (key != invalidValue) {
	        // The invalid check comes before negation, so invalidValue itself is never negated.
	        // The peak is negated and floored at -63 before narrowing to byte, e.g. 12 becomes -12
	        // and 70 becomes -63.
	        key = (byte)Math.max(-63, -key); // clip very low values...
	        setData(key, timestamp);
	    } else {
	        reset(timestamp);
	    } 
	}	

  /*
   * Calculates boolean value from int key
   * that indicates an active status. int key has a data value
   * currently defined for the OID object.
   */		
   	protected boolean compare(int value) {
	
		AudioData audioData = (AudioData)parentData;

		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();
		// A null unit or "dBFS" keeps the configured threshold. In digital mode "dB" adds the 0 VU
		// level, e.g. -2 with 0 VU at -20 dBFS gives -22.
		if (unit != null && !unit.equals("dBFS"))
		{
			if (audioData.isDigital()) // digital mode
			{
				if (unit.equals("dB")) // relative to digital 0 VU reference level
					threshold += audioData.getZeroVuDBFS();
			}	
			else // analog mode
			{
				// Analog mode uses the left channel reference, e.g. "dB" threshold -20 with left
				// ref 8 and 0 VU 4 dBu gives -24.
				if (unit.equals("dB")) // relative to channel reference level
					threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
				else if (unit.equals("dBU")) // relative to dBu analog ref level
					threshold -= audioData.getZeroRefLeft();
			}
		}
		// Inclusive, so a value equal to the threshold counts as overload.
		return (value >= threshold);
	}

}
