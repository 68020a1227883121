/*
 * Reads the RIGHT peak from the parent AudioData on each map call, negates and clamps it, then
 * hands it to the inherited threshold-status handling through setData, or resets that status when
 * the peak equals invalidValue. compare converts the configured threshold into the scale of the
 * measured value using the right reference levels, and matches when the value is at or below it.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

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

/*
 * This Java class was generated. Editing it manually is not recommended.
 */
public final class VideoDataAudioDataMapper_silenceRight extends
        DataDrivenThresholdStatusPropertyMapper {

    /**
     * Scratch value that each map call overwrites; no other method reads it.
     */
    private int key;

    /**
     * @param theOID
     * @param theStatusProperty
     */
    public VideoDataAudioDataMapper_silenceRight(String theOID,
            ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
        if (key != invalidValue) {
            // Negating flips the peak's sign and Math.max keeps the result at -63 or above: a peak
            // of 12 gives -12, a peak of 90 gives -63. The byte cast leaves values from -63 to 127
            // as they are.
            key = ((byte) Math.max(-63, -key));
            setData(key, timestamp);
        }
        else {
            // An invalid peak clears the status for this timestamp instead of reporting a level.
            reset(timestamp);
        }
    }

    /**
     * Converts the configured threshold to the unit of the measured value and
     * tells whether the value is at or below it.
     */
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" keeps the threshold as configured. Digital data adjusts only "dB",
        // analog data adjusts "dB" and "dBU", and every other unit is left as is.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            } else if (unit.equals("dB")) {
                threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
            } else if (unit.equals("dBU")) {
                // Example: a "dBU" threshold of -30 with getZeroRefRight() 8 becomes -38.
                threshold -= audioData.getZeroRefRight();
            }
        }
        return value <= threshold;
    }
}
