package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * 
 * This class is auto-generated, do not modify manually!
 * 
 */
public final class AudioDataMapper_overallOverload extends DataDrivenThresholdStatusPropertyMapper {

	/** Local key */
	private int key;

	/**
	 * Construct new Mapper object based on Property definition.
	 * 
	 * @param theStatusProperty
	 *            threshold status property definition
	 */
	public AudioDataMapper_overallOverload(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus,
			StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/** Takes the negated maximum peak of the parent audio data, limited to -63. */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// The buffer is not read. The parent's maximum peak is negated and held to at least -63:
		// 20 gives -20, 70 gives -63, and -5 gives 5. The result is narrowed to byte, then widened
		// back into the int key.
		key = ((AudioData) data.getParent()).getMaxPeakValue();
		key = (byte) java.lang.Math.max(-63,-key);

		setData(this.key, timestamp);
	}

	protected boolean compare(int value) {
		AudioData audioData = (AudioData) parentData;
		int threshold = thresholdStatus.getThreshold();
		String unit = thresholdStatus.getUnit();

		// A null unit or dBFS leaves the threshold unchanged. For digital audio, dB adds
		// getZeroVuDBFS; for example, -2 dB with -20 gives -22, and other units stay as they are.
		// For analog audio, dB and dBU both subtract getZeroRefRight, and dB also adds
		// getZeroVuDBU.
		if (unit != null && !unit.equals("dBFS")) {
			if (audioData.isDigital()) {
				if (unit.equals("dB")) {
					// dB --> dBFS
					threshold += audioData.getZeroVuDBFS(); 
				}
				// other units are left unchanged
			} else {
				if (unit.equals("dB")) {
					threshold += -audioData.getZeroRefRight() + audioData.getZeroVuDBU(); 
				}
				if (unit.equals("dBU")) {
					threshold += -audioData.getZeroRefRight(); 
				}
			}
		}
		// A value equal to the converted threshold counts as overload.
		return value >= threshold;
	}

}
