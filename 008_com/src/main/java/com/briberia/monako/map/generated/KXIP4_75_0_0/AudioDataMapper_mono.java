package com.briberia.monako.map.generated.KXIP4_75_0_0;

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
 * Class AudioDataMapper_mono<BR>
 * The <code>AudioDataMapper_mono</code> class
 *
 * Maps Mono status information specific to the KXIP4
 */
public final class AudioDataMapper_mono extends ThresholdStatusMapper {

    /**
     * Constructor for AudioDataMapper_mono
     *
     * @param theOID            String the OID
     * @param theThresholdStatus {@link ThresholdStatusProperty} The property
     * @param index             int the index this mapper
     * @param theXpath          {@link URINode} URINode of XPath source
     * @param theStatus         {@link ThresholdStatusData} the data this mapper maps on to
     * @param theStatusRegistry {@link StatusRegistry} the status registry
     * @param debouncer         {@link TimeBasedDebouncer} the debouncer to use and the specifics regarding filtering
     *
     * @throws DataException exception during instanciating
     */
    public AudioDataMapper_mono(String theOID, ThresholdStatusProperty
            theThresholdStatus, int index, URINode theXpath, ThresholdStatusData
                                        theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super (theOID, theThresholdStatus, index, theXpath, theStatus,
                theStatusRegistry, debouncer);
    }

    /**
     * Takes the configured bit field from one byte, debounces it, and turns the debounced key into
     * a normal or error state.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws
            DataException {
        // get returns a signed byte that is sign-extended before the shift, so the mask is what
        // removes the extended high bits.
        int value = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int)
                shiftedMask;
        // Limit the value to the range [0-255].
        value = Math.max(0, Math.min(255, value));
        // maskedValue keeps the clamped value from before debouncing.
        maskedValue = value;
        // Debounced key: 10 is the normal state, 30 the error state
        int key = debounce (value, timestamp);
        switch (key) {
            case 10: {
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            }
            case 30: {
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            }
            // Any key other than 10 or 30 throws IllegalStateException, which is unchecked and is
            // not a DataException.
            default: {
                throw new IllegalStateException("Programming error: Unknown " +
                        "state key value: " + key);

            }
        }
    }

    /**
     * Compare method to handle this mapper specific compare situation
     *
     * @param value int the value to compare
     *
     * @return boolean true if the value is at or above the threshold
     */
    protected boolean compare(int value) {
        // The test is inclusive: with a threshold of 200, a value of 200 passes and 199 does not.
        return value >= thresholdStatus.getThreshold();
    }
}
