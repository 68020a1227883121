/*
 * Derives a silence-style threshold status from the center-channel peak of the parent AudioData's
 * first program. map() negates the peak and floors it at -63 before calling setData. When the peak
 * equals invalidValue, it resets the status instead. compare() converts the threshold by unit and
 * by digital or analog audio, and reports true at or below the result.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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

public final class VideoDataAudioDataMapper_silenceCenter extends DataDrivenThresholdStatusPropertyMapper
{	
	private int key;

	public VideoDataAudioDataMapper_silenceCenter(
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
		// Program 0 and the CENTER location select the peak that is read.
		key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.CENTER);
		if (key != invalidValue) {
			// Negation plus floor: a peak of 8 gives -8, and a peak of 75 gives -63. For any peak
			// of -127 or more, the byte cast does not alter the value.
			key = (byte)Math.max(-63, -key);
			setData(key, timestamp);
		} else {
			reset(timestamp);
		}
	}

	/**
	 * Uses <=, so a value equal to the converted threshold is true. For example, with unit "dBFS"
	 * and threshold -45, values -45 and -63 are true and -44 is false.
	 */
	protected boolean compare(int value) {
		AudioData parent = (AudioData) parentData;
		int relative;
		
		// Retrieve the threshold from the status
		int threshold = thresholdStatus.getThreshold();
		
		// Check if the unit needs to be converted
		String unit = thresholdStatus.getUnit();
		// A null unit is tested before equals, so no NullPointerException arises here.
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
			
				// For analog audio, the offsets here use the right-channel zero reference. With
				// threshold -1, reference 4 and zero VU 4, "dB" gives -1 and "dBU" gives -5.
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
