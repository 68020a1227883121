/*
 * Derives an overall silence level from the maximum peak already stored on the parent AudioData,
 * not from the read buffer, and hands it to the inherited threshold logic through setData. compare
 * then decides whether that level is at or below the configured threshold, after moving the
 * threshold into the level's scale with the right-channel zero references.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_overallSilence extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Holds the peak and then the clamped level of the latest map call; it is reassigned on every
     * call.
     */
    private int key;

    public AudioDataMapper_overallSilence(final String theOID, final ThresholdStatusProperty theStatusProperty, final int index, final URINode theURI, final ThresholdStatusData theStatus, final StatusRegistry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @SuppressWarnings("unused")
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        key = ((AudioData)data.getParent()).getMaxPeakValue();
        // Negates the peak and floors it at -(256 - 1 - 192) = -63 before the byte cast, so a peak
        // of 20 gives -20 and a peak of 100 gives -63.
        key = (byte) Math.max(-(256 - 1 - 192), -(key));
        setData(key,timestamp);
    }

    @Override
    protected boolean compare(int value) {
        final AudioData audioData = (AudioData)this.parentData;
        int threshold = this.thresholdStatus.getThreshold();
        final String unit = this.thresholdStatus.getUnit();
        // A null unit or dBFS leaves the threshold as configured; only dB and dBU are shifted, and
        // for digital audio only dB.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            }
            else if (unit.equals("dB")) {
                threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
            }
            else if (unit.equals("dBU")) {
                threshold -= audioData.getZeroRefRight();
            }
        }
        // Silence holds at or below the threshold, so a level of -63 against a threshold of -50
        // gives true.
        return value <= threshold;
    }

}
