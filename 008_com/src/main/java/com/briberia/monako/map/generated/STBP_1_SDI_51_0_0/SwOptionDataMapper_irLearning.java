/*
 * Sets one option property from the state already held by its parent option data instead of from
 * the read buffer. map looks the state up with this property's data object and stores it with the
 * timestamp.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_51_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * Auto-generated DataMapper implementation
 * com.briberia.monako.map.generated.STBP_1_SDI_51_0_0.SwOptionDataMapper_irLearning
 */
public final class SwOptionDataMapper_irLearning extends DataDriveEntityPropertyMapper {

    /**
     * Holds the state byte from the latest map call; each call overwrites it.
     */
    private byte key;

    public SwOptionDataMapper_irLearning(String theOID,
        ProbingProperty aModelProperty, int index,
        EntityPropertyData aDataProperty)
        throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, final long timestamp)
        throws DataException {
        // The parent of data must be a SwOptionData or the cast throws ClassCastException; the
        // buffer is not used.
        key = ((SwOptionData)data.getParent()).getOptionState(data);
        setData(key, timestamp);
    }
}
