package com.briberia.monako.map.generated.STBP_4_SDI_51_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * <p>
 * Generated for read status type, property
 * '/swOption/irLearning' and device type
 * STBP_4_SDI_51_0_0.
 * </p>
 */
public final class SwOptionDataMapper_irLearning extends DataDriveEntityPropertyMapper {

    /**
     * Holds the most recent option state, taken from the parent SwOptionData rather than from the
     * frame.
     */
    private byte key;

    /**
     * <p>
     * Creates a new entity mapper with the specified entity.
     * </p>
     * 
     * @param theOID
     *            - the object identifier, never {@code null}.
     * @param aModelProperty
     *            - the model property this mapper maps, never
     *            {@code null}.
     * @param index
     *            - the index in the status frame this entry must be
     *            read from.
     * @param aDataProperty
     *            - the property data which holds the most recent
     *            value.
     * @throws DataException
     *             - {@inherit}
     */
    public SwOptionDataMapper_irLearning(final String theOID, final ProbingProperty aModelProperty, final int index,
            final EntityPropertyData aDataProperty) throws DataException {
        // The index is passed on, but map ignores the buffer. The state is asked of the parent,
        // which must be a SwOptionData or the cast in map throws.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // Determine state
        key = ((SwOptionData) data.getParent()).getOptionState(data);

        // Update status data
        this.setData(key, timestamp);
    }

}
