/*
 * Watches the right-channel level for overload. It reads a bit field from the read buffer and lets
 * the base class's debounce key set the status to normal or error. map turns the field into a
 * level from -63 to 0. compare first converts the configured threshold to that scale, using the
 * digital flag, the right zero reference and the calibration held in the parent AudioData. It then
 * tests whether the level reaches the converted threshold.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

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

public final class AudioDataMapper_overloadRight extends ThresholdStatusMapper {
	
	public AudioDataMapper_overloadRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException  {
		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		maskedValue = ((int)(aReadBuffer.get(inputIndex) >>> firstBitIndex)  ) &(int)shiftedMask ;
maskedValue = java.lang.Math.max(0,java.lang.Math.min(126, maskedValue));
// Halves and negates with truncating division: raw 126 gives -63, raw 7 gives -3, so results run
// from -63 to 0.
maskedValue = ( -(maskedValue / 2));
int key = debounce(maskedValue, timestamp);
switch (key) {
	case 10:
		statusData.updateState(StatusState.LEVEL_NORMAL,timestamp);
		break;
	case 30:
		statusData.updateState(StatusState.LEVEL_ERROR,timestamp);
		break;
	default:
		throw new IllegalStateException("Programming error: Unknown state key value: " + key);
}
}
protected boolean compare(int value) {
	int fixedValue;
	AudioData audioData = (AudioData)parentData;
	fixedValue = thresholdStatus.getThreshold();
	String unit = thresholdStatus.getUnit();
	// A null unit or dBFS leaves the threshold as configured. For digital audio, only dB is
	// shifted, by the dBFS zero-VU calibration; any other unit stays unchanged.
	if (unit != null && !unit.equals("dBFS")) {
		if (audioData.isDigital() ) {
			if (unit.equals("dB") ) {
				fixedValue = fixedValue + audioData.getZeroVuDBFS();
			}
		}
		else {
			if (unit.equals("dB") ) {
				// For analog dB: threshold -18, zeroRefRight 4 and zeroVuDBU 4 give -18 - 4 + 4 =
				// -18.
				fixedValue = fixedValue - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
			}
			else if (unit.equals("dBU") ) {
				// For analog dBU, only the right zero reference is removed: -18 with zeroRefRight
				// 4 gives -22.
				fixedValue = fixedValue - audioData.getZeroRefRight();
			}
		}
	}
	// Overload holds when the level reaches or exceeds the converted threshold: a level of -22
	// against -22 gives true.
	return value >= fixedValue;
}
}
