/*
 * Turns the highest peak of the parent AudioData, read with getMaxPeakValue(1), into a negated
 * level floored at -63 and passes it to setData. If that peak equals the inherited invalidValue,
 * map calls reset instead. compare converts the configured threshold into the same scale, based on
 * its unit and on whether the audio is digital, and reports a level at or below it.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

// Find the maximum peak value in the audio flow. Compare this amplitude with the
// threshold. Return a boolean value.
public final class VideoDataAudioDataMapper_silenceAllPg2 extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	public VideoDataAudioDataMapper_silenceAllPg2(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key =  ( ( AudioData ) data. getParent()). getMaxPeakValue( 1);
		if(key != invalidValue) {
		    // Negating flips the peak's sign and Math.max floors the result: a peak of 20 gives
		    // -20, and a peak of 80 gives -80, which is raised to -63.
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
		// With a null or dBFS unit the threshold is used as is. Example: digital audio, unit dB,
		// threshold -10 and getZeroVuDBFS -20 give t = -30.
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
		// In that example a level of -40 returns true and -30 also returns true, since the test
		// includes equality.
		return compareValue <= t;
	}
}
