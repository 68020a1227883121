/*
 * Reads a bit field from a 16-bit value in the buffer, clamps it to 0..127 and debounces it, then
 * sets the shared status data to error or normal by the returned key; compare supplies the
 * threshold test.
 */
package com.briberia.monako.map.generated.KXFR4_48_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class CardDataMapper_boardHiTemp extends ThresholdStatusMapper {

    public CardDataMapper_boardHiTemp(final String theOID, final ThresholdStatusProperty theThresholdStatus,
									  final int index, final URINode theURI, final ThresholdStatusData theStatus,
									  final StatusRegistry theStatusRegistry,
									  final TimeBasedDebouncer debouncer) throws DataException {

		super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
     * {@inheritDoc}
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

		// The mask drops the sign bits that getShort extends into the int; e.g. 0x0140 with
		// firstBitIndex 6 and mask 0x7F gives 5.
		int raw = (aReadBuffer.getShort(inputIndex) >>> firstBitIndex) & (int)shiftedMask;
		maskedValue = Math.max(0, Math.min(127, raw));
		int key = debounce(maskedValue, timestamp);

		// Only keys 30 and 10 are mapped; any other key throws.
		switch (key) {
			case 30:
				statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
				break;
			case 10:
				statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
				break;
			default:
				throw new IllegalStateException("Programming error: Unknown state key value: "+key);
		}
    }

	protected boolean compare(int value) {
		// Strictly greater: a value equal to the threshold does not count.
		return value > thresholdStatus.getThreshold();
	}
}
