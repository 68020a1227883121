/*
 * Derives a silence-style threshold status from the first program's highest peak in the parent
 * AudioData. map() negates that peak, floors it at -63 and stores it through setData, or resets
 * the status when the peak equals invalidValue. compare() converts the threshold by unit and by
 * digital or analog audio, then reports true at or below it.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_silenceAll extends DataDrivenThresholdStatusPropertyMapper
{	
	private int key;

	public VideoDataAudioDataMapper_silenceAll(
		String				theOID,
		ThresholdStatusProperty		theStatusProperty,
		int					index,
		URINode			theURI,
		ThresholdStatusData			theStatus,
		StatusRegistry		theStatusRegistry,
		TimeBasedDebouncer	debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// Argument 0 asks getMaxPeakValue for the first program's maximum peak.
		key = ((AudioData)data.getParent()).getMaxPeakValue(0);
		if (key != invalidValue) {
			// A peak of 15 becomes -15, and a peak of 64 or more becomes -63. The byte cast
			// changes nothing for any peak of -127 or more.
			key = (byte)Math.max(-63, -key);
			setData(key, timestamp);
		} else {
			reset(timestamp);
		}
	}

	/**
	 * True when the value is at or below the converted threshold. For example, with unit "dBFS"
	 * and threshold -50, a value of -63 is true and -40 is false.
	 */
	protected boolean compare(int value) {
		AudioData parent = (AudioData) parentData;
		int relative;
		
		// Retrieve the threshold from the status
		int threshold = thresholdStatus.getThreshold();
		
		// Check if the unit needs to be converted
		String unit = thresholdStatus.getUnit();
		// With a null or "dBFS" unit, the raw threshold is used.
		if ( (unit == null) || unit.equals("dBFS")) {
			relative = threshold;
		} else {
		
			if (parent.isDigital()) {
			
				if (unit.equals("dB")) {
					relative = threshold + parent.getZeroVuDBFS();
				} else {
					relative = threshold;
				}
		
			} else {
			
				// The analog branch uses the right zero reference for this all-channel value. With
				// threshold 0, reference 4 and zero VU 4, "dB" gives 0 and "dBU" gives -4.
				if (unit.equals("dB")) {
					relative = threshold -  parent.getZeroRefRight() + parent.getZeroVuDBU();
				} else if (unit.equals("dBU")) {
					relative = threshold -  parent.getZeroRefRight();
				} else {
					relative = threshold;
				}
			
			}
			
		}
		
		// Apply the threshold comparison
		return (value <= relative);
	}

}
