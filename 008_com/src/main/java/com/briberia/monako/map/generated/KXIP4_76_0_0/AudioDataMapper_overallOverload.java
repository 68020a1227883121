package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_overallOverload extends
		DataDrivenThresholdStatusPropertyMapper {

	private int key;

	public AudioDataMapper_overallOverload(String theOID,
			ThresholdStatusProperty theStatusProperty, int index,
			URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus,
				theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// The peak comes from the parent AudioData, so the parent must be mapped first.
		key = ((AudioData)data.getParent()).getMaxPeakValue();
		// The peak is negated and floored at -63: peak 20 gives -20, and peak 100 gives -63.
		key = (byte)Math.max(-63, -key);
		setData(key, timestamp);		
	}

	/**
	 * Checks whether the specified value reaches the threshold, converted to the unit of the value.
	 * @param value the value to check
	 * @return true if the value is at or above the threshold
	 */
	protected boolean compare(int value) {
		final AudioData audioData = (AudioData)parentData;
		// The threshold is converted into the value's scale. A dBFS or null unit is used as-is. On
		// a digital input, dB adds zeroVuDBFS: 4 with zero VU at -18 gives -14.
		int threshold = thresholdStatus.getThreshold();
		final String unit = thresholdStatus.getUnit();
		// No need to transform for dBFS
		if ((unit != null) && !unit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if (unit.equals("dB")) {
					threshold+=audioData.getZeroVuDBFS();
				}
			} else {
				if (unit.equals("dB")) {
					threshold = (threshold-audioData.getZeroRefRight()+audioData.getZeroVuDBU());
				} else if (unit.equals("dBU")) {
					threshold-=audioData.getZeroRefRight();
				}
			}
		}
		// A value equal to the threshold already counts as reaching it.
		return value>=threshold;
	}
}
