/*
 * Turns the right-channel peak of the parent audio entity into a threshold status value. map
 * negates the peak, floors it at -63 and passes it to setData, or calls reset when the peak is
 * invalidValue. compare converts the configured threshold into the same scale using the entity's
 * digital or analog reference levels, then tests whether the value lies at or below it.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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

public final class VideoDataAudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Holds the last value computed by map.
     */
    private int key;

    /**
     * VideoDataAudioDataMapper_silenceRight mapper Constructor
     *
     * @param aOidString            an Oid string
     * @param aProperty
     * @param aIndex
     * @param aPath
     * @param aStatus
     * @param aRegistry
     * @param aDebouncer
     * @throws DataException
     */
    public VideoDataAudioDataMapper_silenceRight(String aOidString,
                                                 ThresholdStatusProperty aProperty, int aIndex, URINode aPath,
                                                 ThresholdStatusData aStatus, StatusRegistry aRegistry,
                                                 TimeBasedDebouncer aDebouncer) throws DataException {

        super(aOidString, aProperty, aIndex, aPath, aStatus, aRegistry, aDebouncer);
    }

    /**
     * Map ByteBuffer buffer data to EntityData value.
     *
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {


        // The peak comes from the parent AudioData entity, at index 0 for the RIGHT location, not
        // from aReadBuffer.
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);

        // The invalidValue check runs on the raw peak, before any negation or clamping.
        if (key != invalidValue) {
            // A peak of 20 becomes -20; a peak of 80 becomes -80 and is raised to -63.
            key = (byte) Math.max(-63, -key);

            setData(key, timestamp);

        } else
            reset(timestamp);

    }

    protected boolean compare(int value) {

        final AudioData audioData = (AudioData) parentData;

        // apply threshold and unit to map to dataunit ...
        // data unit is dbfs?

        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();

        // A null unit or dBFS leaves the threshold as it is. For example, with unit dB on digital
        // audio, a threshold of -40 and getZeroVuDBFS of -20 give -60.
        if (unit != null && !unit.equals("dBFS")) {

            // Units other than dB on digital audio, or other than dB and dBU on analog audio,
            // leave the threshold unchanged.
            if (audioData.isDigital()) {
                // digital values...
                if (unit.equals("dB"))
                    threshold += audioData.getZeroVuDBFS();

            } else {
                // analog values ...
                if (unit.equals("dB"))
                    threshold = threshold
                            - audioData.getZeroRefRight()
                            + audioData.getZeroVuDBU();
                else if (unit.equals("dBU"))
                    threshold = threshold - audioData.getZeroRefRight();
            }
        }

        // The test is inclusive, so a value equal to the converted threshold counts as a match.
        return (value <= threshold);
    }
}
