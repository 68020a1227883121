package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.sam.ThresholdStatusProperty;

/**
 * The mapper of a data-driven threshold status: the compared value is computed from the data of
 * its parent (generated subclasses) and handed to {@link #setData(int, long)}. Used as is, it reads
 * the value from the buffer like its parent class.
 */
public class DataDrivenThresholdStatusPropertyMapper extends ThresholdStatusMapper {

    /** The value the card gives for "no valid value", when the model declares one */
    protected int invalidValue = Integer.MIN_VALUE;

    public DataDrivenThresholdStatusPropertyMapper(String theOID, ThresholdStatusProperty theThresholdStatus, int index,
            URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
        if (theThresholdStatus.isInvalidValueSupported()) {
            invalidValue = theThresholdStatus.getInvalidValue().intValue();
        }
    }

    /**
     * Compares the given value with the threshold and sets the debounced state.
     */
    public void setData(int value, long timestamp) {
        maskedValue = value;
        updateState(debounce(value, timestamp), timestamp);
    }
}
