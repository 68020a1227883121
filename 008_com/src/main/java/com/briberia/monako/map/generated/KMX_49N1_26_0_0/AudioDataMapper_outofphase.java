/*
 * Turns one bit field of the read buffer into a normal or error level for an audio channel's
 * out-of-phase status. map extracts the field, clamps it to 0..180, passes it through the base
 * class debounce, and updates the status state from the key that debounce returns. compare tells
 * whether a value is strictly above the configured threshold.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Threshold status mapper for the out-of-phase state of an audio channel.
 */
public final class AudioDataMapper_outofphase extends com.briberia.monako.map.basic.ThresholdStatusMapper
{

	public AudioDataMapper_outofphase(final String theOID, ThresholdStatusProperty theThresholdStatus,
    int index, URINode theURI, ThresholdStatusData theStatus,	StatusRegistry theStatusRegistry,
    TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }


    /**
     * @param: aReadBuffer - ByteBuffer with monitoring data for this device.
     */
    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
    {

        // getShort is sign-extended to int before the unsigned shift by firstBitIndex, and
        // shiftedMask then selects the field. inputIndex is an absolute position, so the buffer
        // position does not change. A field value of 200 is clamped to 180 below.
        int input = ((int)aReadBuffer.getShort(inputIndex) >>> firstBitIndex & (int)shiftedMask);

        // Clamp the masked value to the range 0..180
        this.maskedValue = Math.max(0, Math.min(180, input));

		// Only two keys are handled: 10 sets LEVEL_NORMAL and 30 sets LEVEL_ERROR. Any other key
		// from debounce throws IllegalStateException.
		final int key = debounce(maskedValue, timestamp);

		switch(key)
		{
			case 10:
                this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
            break;

            case 30:
                this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
            break;

            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);

		}

    }

	/**
	 * This is true when value > threshold; with a threshold of 45, a value of 46 gives true and 45
	 * gives false. It is the exact opposite of the mono mapper's test.
	 */
	protected boolean compare(int value)
	{
		return value > this.thresholdStatus.getThreshold();
	}

}
