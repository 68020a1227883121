package com.briberia.monako.map.generated.STBP_4_SDI_51_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * <p>
 * Generated for read status type, property
 * '/swVersion/swVersion' and device type
 * STBP_4_SDI_51_0_0.
 * </p>
 */
public final class SwVersionDataMapper_swVersion extends DataDrivenTextStatusMapper {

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
    public SwVersionDataMapper_swVersion(final String theOID, final TextStatusProperty aModelProperty, final int index,
            final TextStatusData aDataProperty) throws DataException {
        // The data property must be a TextStatusPrimitiveImpl whose parent is a SwVersionData,
        // since map casts to both.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Always true: the text comes from the parent SwVersionData, not the frame, so the buffer
     * holds nothing to check.
     */
    public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
        return true;
    }

    /**
     * The buffer is not read. The text is copied from the parent entity with the frame's
     * timestamp.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) this.data).setText(((SwVersionData) this.data.getParent()).getSwVersion(),
                timestamp);

    }
}
