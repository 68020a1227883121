/*
 * Takes the right-channel peak at position 0 from the parent AudioData, turns it into a negative
 * level and passes it to the inherited threshold logic. When the parent returns the invalid
 * marker, the mapper resets instead. compare converts the threshold with the right-channel zero
 * references and reports silence when the level is at or below it.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

public final class AudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper {
    
    /**
     * Holds the raw peak and then the clamped level of the latest map call.
     */
    private int key;

    public AudioDataMapper_silenceRight(final String theOID, final ThresholdStatusProperty theStatusProperty, final int index, final URINode theURI, final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @SuppressWarnings("unused")
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
        // An invalid peak resets the status at this timestamp instead of feeding a level to
        // setData.
        if (key != invalidValue) {
            // Negated and floored at -63 before the byte cast, so a peak of 30 gives -30 and a
            // peak of 70 gives -63.
            key = (byte) Math.max(-(256 - 1 - 192), -(key));
            setData(key,timestamp);
        } else {
            reset(timestamp);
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
                // For analog audio, dB is rebased by the right reference and the 0 VU dBu value,
                // and dBU only subtracts the right reference, so -60 with a reference of 4 becomes
                // -64.
                threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
            }
            else if (unit.equals("dBU")) {
                threshold -= audioData.getZeroRefRight();
            }
        }
        // Silence holds at or below the threshold, equality included.
        return value <= threshold;
    }

}
