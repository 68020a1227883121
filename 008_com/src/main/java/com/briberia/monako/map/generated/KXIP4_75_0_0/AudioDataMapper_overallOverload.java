package com.briberia.monako.map.generated.KXIP4_75_0_0;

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
 * Class AudioDataMapper_overallOverload<BR>
 * The <code>AudioDataMapper_overallOverload</code> class
 *
 * Maps overall overload data specific to the KXIP4
 */
public final class AudioDataMapper_overallOverload extends
                                                   DataDrivenThresholdStatusPropertyMapper {

    /** Member variable for key of overallOverload */
    private int key;

    /**
     * Constructor for AudioDataMapper_overallOverload
     *
     * @param theOID             String the OID
     * @param theStatusProperty {@link ThresholdStatusProperty} The property
     * @param index              int the index this mapper
     * @param theXpath           {@link URINode} URINode of XPath source
     * @param theStatus          {@link ThresholdStatusData} the data this mapper maps on to
     * @param theStatusRegistry  {@link StatusRegistry} the status registry
     * @param debouncer          {@link TimeBasedDebouncer} the debouncer to use and the specifics regarding
     *                           filtering
     *
     * @throws DataException exception during instanciating
     */
    public AudioDataMapper_overallOverload(String theOID, ThresholdStatusProperty
            theStatusProperty, int index, URINode theXpath, ThresholdStatusData theStatus, StatusRegistry
                                                   theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        // Call super constructor with the needed parameters
        super (theOID, theStatusProperty, index, theXpath, theStatus,
                theStatusRegistry, debouncer);
    }

    /**
     * Invoked when a block of data has been presented
     * Looks up a key for map a status
     *
     * @param aReadBuffer {@link ByteBuffer} buffer with readed data
     * @param timestamp   long time stamp of readed information
     *
     * @throws DataException exception during mapping
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws
            DataException {
        // The maximum peak comes from the parent AudioData, not the buffer, so it is the value
        // from the parent's last map().
        key = ((AudioData)data.getParent()).getMaxPeakValue();
        // Negate the peak value and keep it at -63 or above
        key = (byte) Math.max (-63, -key);
        // For example, a peak of 40 gives -40, and 63 or more gives -63. The byte cast leaves
        // these values unchanged.
        setData (key, timestamp);
    }

    /**
     * Compare method to handle this mapper specific compare situation
     *
     * @param value int the value to compare
     *
     * @return boolean true if the value is at or above the unit-adjusted threshold
     */
    protected boolean compare(int value) {
        // parentData must be an AudioData or the cast throws ClassCastException.
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold ();
        String unit = thresholdStatus.getUnit ();
        // A null or dBFS unit leaves the threshold unchanged. So do units not handled below, and
        // dBU on a digital input.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital ()) {
                if (unit.equals ("dB")) {
                    // Digital dB thresholds are shifted by the zero VU dBFS level: -10 dB with a
                    // zero VU of -20 gives -30.
                    threshold = threshold + audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals ("dB")) {
                    // Analog dB thresholds move by the zero VU dBU minus the right-channel zero
                    // reference. Only the right reference is used.
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    // Analog dBU thresholds only have the right-channel zero reference subtracted.
                    threshold = threshold - audioData.getZeroRefRight();
                }
            }
        }

        // A value equal to the adjusted threshold counts as reached.
        return value >= threshold;
    }
}
