package com.briberia.monako.map.generated.KXAXO_9_0_0;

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
 * Class for mapping an threshold status value from a memory location with a specific index (location in memory where the status data is mapped from)
 * to the correct entity data, which holds the map status data.
 * <p/>
 * This class is a concrete implementation of the {@link com.briberia.monako.map.basic.ThresholdStatusMapper} class.
 *
 */
public final class CardDataMapper_supportSdiOut extends ThresholdStatusMapper
{

    /**
     * Constructs the instance for a threshold status.
     *
     * @param theOID          the OID of the data ( property ) which is mapped by the instance.
     * @param theThresholdStatus the ThresholdStatusProperty which models this mapped status data.
     * @param index           the index of the first bytes of the property in the UPI data for input data.
     * @param theURI          the URI of the status.
     * @param theStatus       the status data instance for keeping the mapped data.
     * @param theStatusRegistry the status registry instance in which to register the mapped data.
     * @param debouncer          an instance of {@link TimeBasedDebouncer} used for debouncing.
     * @throws DataException  in case this mapper encounters some problem.
     */
    public CardDataMapper_supportSdiOut(String theOID,
                                        ThresholdStatusProperty theThresholdStatus,
                                        int index,
                                        URINode theURI,
                                        ThresholdStatusData theStatus,
                                        StatusRegistry theStatusRegistry,
                                        TimeBasedDebouncer debouncer) throws DataException
    {
        super( theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer );
    }


    /**
     * Maps the value from the buffer, debounces it and updates the status state, associating the change with the supplied timestamp.
     * @throws DataException in case of some problem
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The shift binds tighter than the mask, so this is (byte >>> firstBitIndex) & mask on the
        // sign-extended byte. With byte 0x85, firstBitIndex 1 and mask 1, it gives 0, because the
        // mask removes the extended sign bits.
        int raw = aReadBuffer.get(inputIndex ) >>> firstBitIndex & (int)shiftedMask;
        // clamp the value to the limits of the data type
        maskedValue = Math.max( Integer.MIN_VALUE, Math.min( Integer.MAX_VALUE, raw ) );
        // Only the keys 0x0A and 0x1E lead to a state change. Any other key returned by the
        // debouncer ends in an IllegalStateException.
        int key = debounce( maskedValue , timestamp );
        switch (key)
        {
            case 0x0A:
                // normal
                statusData.updateState( StatusState.LEVEL_NORMAL, timestamp );
                break;
            case 0x1E:
                // fail
                statusData.updateState( StatusState.LEVEL_ERROR, timestamp );
                break;
            default:
                throw new IllegalStateException( "Programming error: Unknown state key value: " + key );
        }
    }


    /**
     * Compares the value against the threshold of this instance.
     * @param value the input value to compare.
     * @return true if the value is less than the threshold.
     */
    protected boolean compare(int value)
    {
        // The comparison is strict, so a value equal to the threshold gives false. With a
        // threshold of 1, 0 gives true and 1 gives false.
        return value < thresholdStatus.getThreshold();
    }
}
