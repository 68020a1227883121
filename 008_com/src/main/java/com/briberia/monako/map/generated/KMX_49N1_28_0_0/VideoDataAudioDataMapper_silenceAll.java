/*
 * Derives a threshold status from the maximum peak that the parent AudioData returns for index 0;
 * the read buffer stays untouched. map() negates and clamps a valid peak before setData, or resets
 * the status on invalidValue. compare() converts the threshold into the reading's scale with the
 * right reference levels and matches when the value is at or below it.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_silenceAll extends DataDrivenThresholdStatusPropertyMapper {
    private int key;
    public VideoDataAudioDataMapper_silenceAll(String theOID,
            ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
            ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
        // Fetch the key value from the compiled getter
        key =  (int) ((AudioData)data.getParent()).getMaxPeakValue(0);
        // An invalid peak is not clamped or compared; the status is reset with the same timestamp.
        if (key != invalidValue) {
            // A peak of 30 becomes -30, and one of 80 is held at -63. Any peak of -127 or more
            // lands in -63..127, which the byte cast keeps as is.
            key =(byte)Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

    /**
     * The compare method implements appropriate thresholds and units.
     *
     */
    protected boolean compare(final int value) {
        AudioData audioData = (AudioData) parentData;
        int finalThreshold = thresholdStatus.getThreshold();

        String unit = thresholdStatus.getUnit();
        // Unit null or dBFS: the threshold is unchanged. Digital dB: add the zero-VU dBFS offset,
        // so -40 with -18 becomes -58. Analog dB: subtract the right reference and add zero-VU
        // dBU. Analog dBU: subtract the right reference.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    finalThreshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    finalThreshold = finalThreshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    finalThreshold -= audioData.getZeroRefRight();
                }
            }
        }
        // The test is inclusive, so a value equal to the converted threshold matches.
        return value <= finalThreshold;
    }
}
