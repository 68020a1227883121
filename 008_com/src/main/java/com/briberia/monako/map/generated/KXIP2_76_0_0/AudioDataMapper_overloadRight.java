/*
 * Turns one byte of the read buffer at inputIndex into a negative overload level for the right
 * channel and maps the debounced result onto the channel's status. debounce, from the base class,
 * returns a state key that map turns into a status: key 10 gives normal and key 30 gives error.
 * compare moves the threshold by the right-channel zero references before it tests value >=
 * threshold.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

    public AudioDataMapper_overloadRight(final String theOID, final ThresholdStatusProperty theThresholdStatus, final int index, final URINode theURI, final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @SuppressWarnings("unused")
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The byte is read unsigned and halved rounding up, (b >>> 1) + (b & 1), then negated and
        // floored at -63: byte 81 gives 40 + 1 = 41 and a level of -41, and byte 200 gives -100,
        // which is clamped to -63.
        maskedValue = (byte) Math.max(-(256 - 1 - 192), -(((((int) aReadBuffer.get(inputIndex)) & 0xff) >>> 1) + (((int)aReadBuffer.get(inputIndex)) & 0xff & 0x1)));
        final int key = debounce(maskedValue,timestamp);
        switch (key) {
            case 10 :
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30 :
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default :
                // Any key other than 10 or 30 stops mapping with an exception rather than leaving
                // the status unchanged.
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    @Override
    protected boolean compare(int value) {
        final AudioData audioData = (AudioData)this.parentData;
        int threshold = this.thresholdStatus.getThreshold();
        final String unit = this.thresholdStatus.getUnit();
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            }
            else if (unit.equals("dB")) {
                // Analog dB thresholds are rebased by the right reference and the 0 VU dBu value:
                // a threshold of 0 with a reference of 4 and a zero VU of 4 gives 0 - 4 + 4 = 0.
                threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
            }
            else if (unit.equals("dBU")) {
                // dBU only subtracts the right reference, so -10 with a reference of 4 becomes
                // -14.
                threshold -= audioData.getZeroRefRight();
            }
        }
        // Overload holds at or above the threshold, the opposite direction to the silence mappers.
        return value >= threshold;
    }

}
