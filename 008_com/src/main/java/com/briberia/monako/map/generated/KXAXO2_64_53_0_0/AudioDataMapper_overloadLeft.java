/*
 * Turns a raw left-channel level field into a debounced status: key 10 sets LEVEL_NORMAL and key
 * 30 sets LEVEL_ERROR. map clamps the raw value to 0..126, then halves and negates it to get 0
 * down to -63. The result goes to the inherited debounce. compare tests a value against the
 * configured threshold after shifting that threshold by zero-reference and calibration values
 * taken from the parent AudioData, which AudioDataMapper fills. An overload holds when the value
 * is at or above that shifted threshold. Example: raw 200 clamps to 126 and becomes -63, while raw
 * 40 becomes -20.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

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

public final class AudioDataMapper_overloadLeft extends ThresholdStatusMapper {


    /**
     * Constructor method. Do not call this method directly.
     */
    public AudioDataMapper_overloadLeft (
        String theOID,
        ThresholdStatusProperty theThresholdStatus,
        int index,
        URINode theURI,
        ThresholdStatusData theStatus,
        StatusRegistry theStatusRegistry,
        TimeBasedDebouncer debouncer
    ) throws DataException {
        super (
            theOID, 
            theThresholdStatus, 
            index,
            theURI, 
            theStatus, 
            theStatusRegistry, 
            debouncer
        );
    }


    /**
     * Maps given encoded/binary byte buffer into decoded properties in a suitable implementation <code>Data</code>
     * class.
     */
    public void map (
        final ByteBuffer aReadBuffer,
        final long timestamp
    ) throws DataException {
        // Acquire value and clip at [0,126] range inclusive
        maskedValue = (
            Math.max (0, Math.min (
                126, 
                    (
                        aReadBuffer.getShort (inputIndex) >>> firstBitIndex & (int) shiftedMask
                    )
                )
            )
        );
        // Deliver ((0) .. (-63.0)) dB
        maskedValue = - (maskedValue / 2);

        /*
         * INFO: Filter/debounce new value via embedded filter
         *
         * Debounce result will be one of two key values: either 10 (true) or 30 (false) depending
         * after filtering out changing/unstable inputs over the designated interval
         */
        int key = debounce (maskedValue, timestamp);
        // Both known keys write the state on every call, not only when it changes. Any other key
        // throws IllegalStateException.
        switch (key) {
            case 10:
                statusData.updateState (StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState (StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException ("Programming error: Unknown state key value: " + key);
        }
    }


    /**
     * parentData must be an AudioData, otherwise this cast throws ClassCastException. Its digital
     * flag, zeroRefLeft and calibration values are the ones AudioDataMapper writes.
     */
    protected boolean compare (int value) {
        AudioData audioData = (AudioData) parentData;

        int threshold = thresholdStatus.getThreshold ();

        String unit = thresholdStatus.getUnit ();
        // A null unit or "dBFS" keeps the configured threshold. The check uses case-sensitive
        // equals, and any unit not named below is also left unchanged.
        if (unit != null && !unit.equals ("dBFS")) {
            // On a digital input only a "dB" threshold moves, by adding zeroVuDBFS. A "dBU"
            // threshold on a digital input stays as configured.
            if (audioData.isDigital ()) {
                if (unit.equals ("dB")) {
                    threshold += audioData.getZeroVuDBFS ();
                }
            }
            else {  // ! audioData.isDigital ()
                // Example for an analog input with threshold -10, zeroRefLeft 20 and zeroVuDBU 4:
                // "dB" gives -10 − 20 + 4 = -26. "dBU" only subtracts the reference, giving -30.
                if (unit.equals ("dB")) {
                    threshold -= audioData.getZeroRefLeft ();
                    threshold += audioData.getZeroVuDBU ();
                }
                else if (unit.equals ("dBU")) {
                    threshold -= audioData.getZeroRefLeft ();
                }
            }
        }

        // With a shifted threshold of -26, a value of -20 counts as overload and -30 does not; a
        // value equal to the threshold also counts.
        return value >= threshold;
    }

}
