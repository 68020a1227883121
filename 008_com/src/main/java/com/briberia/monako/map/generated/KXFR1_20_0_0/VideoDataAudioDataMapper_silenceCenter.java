/*
 * Reports the center-channel peak of the parent AudioData, read with getPeakValue(0, CENTER), as a
 * negated level floored at -63 and stores it through setData. When the peak equals the inherited
 * invalidValue, map calls reset instead. compare shifts the configured threshold into the level's
 * scale, according to its unit and whether the audio is digital, and then tests for at or below.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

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

// Look for center channel in the audio flow and find the peak value. Compare this amplitude with the
// threshold. Return a boolean value.
public final class VideoDataAudioDataMapper_silenceCenter extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	public VideoDataAudioDataMapper_silenceCenter(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key =  ( ( AudioData ) data. getParent()). getPeakValue( 0, AudioChannelSpaceLocation. CENTER);
		if(key != invalidValue) {
		    // A peak of 20 becomes -20 and a peak of 70 becomes -63. A negative peak such as -200
		    // would give 200, which the byte cast wraps to -56.
		    key = (byte) Math.max(-63, -key);
		    setData(key, timestamp);
		}
		else{
			reset( timestamp);
		}
	}

	@Override
	protected boolean compare(int compareValue) {
		AudioData audioData=(AudioData)parentData;
		// The threshold stays unchanged for a null or dBFS unit, for digital audio in any unit but
		// dB, and for analog audio in any unit but dB or dBU. The analog branches here use the
		// right-channel zero reference.
		int t = thresholdStatus.getThreshold();
		String unit=thresholdStatus.getUnit();
		if (unit != null && !unit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if ( unit.equals("dB")) {
					t += audioData.getZeroVuDBFS();
				}
			} else {
				if(unit.equals("dB")) {
					t = t - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
				}
				else if(unit.equals("dBU")) {
					t -= audioData.getZeroRefRight();
				}
			}
		}
		// Example: analog audio, unit dBU, threshold -50 and getZeroRefRight 4 give t = -54. A
		// level of -60 then returns true and a level of -50 returns false.
		return compareValue <= t;
	}
}
