package com.briberia.monako.map.generated.STBP_1_51_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * Generated mapper for simple property irLearning of type ProbingProperty.
 */
public final class SwOptionDataMapper_irLearning extends DataDriveEntityPropertyMapper {

    /**
     * Holds the last option state read and is overwritten on every map.
     */
    private byte key;

    /**
     * Create mapper for given property
     * @param theOID
     *            Object Identifier.
     * @param aModelProperty
     *            ProbingProperty model property.
     * @param index
     *            Position inside stream.
     * @param aDataProperty
     *            EntityPropertyData data property.
     * @throws com.briberia.monako.data.exception.DataException
     *             if preparation fails.
     */
    public SwOptionDataMapper_irLearning(final String theOID, final ProbingProperty aModelProperty,
                                                    final int index, final EntityPropertyData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }


    /**
     * Read the option state from the parent data and update the data value
     * given by this mapper.
     *
     * @param aReadBuffer
     *            Stream data.
     * @param timestamp
     *            Timestamp value.
     *
     * @throws com.briberia.monako.data.exception.DataException
     *             if update fails. E.g. range is exceeded or data may not
     *             be modified.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The buffer is ignored and the state comes from the parent data, which must be a
        // SwOptionData or the cast throws ClassCastException. The stored value is whatever the
        // parent holds at the moment of the call.
        key = ((SwOptionData) data.getParent()).getOptionState(data);
        setData(key, timestamp);
    }
}
