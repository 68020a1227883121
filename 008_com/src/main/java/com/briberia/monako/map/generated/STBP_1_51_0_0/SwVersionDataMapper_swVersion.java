package com.briberia.monako.map.generated.STBP_1_51_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated mapper for simple property swVersion of type TextStatusProperty.
 */
public final class SwVersionDataMapper_swVersion extends DataDrivenTextStatusMapper {

    /**
     * @param theOID
     *            Object Identifier.
     * @param aModelProperty
     *            TextStatusProperty model property.
     * @param index
     *            Position inside stream.
     * @param aDataProperty
     *            TextStatusData data property.
     * @throws com.briberia.monako.data.exception.DataException
     *             if preparation fails.
     */
    public SwVersionDataMapper_swVersion(final String theOID, final TextStatusProperty aModelProperty,
                                                    final int index, final TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * The text is taken from the parent data, so it is always readable.
     *
     * @return Always true.
     */
    public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
        // Readability does not depend on the buffer, since map never reads it.
        return true;
    }

    /**
     * Copies the version text from the parent, which must be a SwVersionData, into this data,
     * which must be a TextStatusPrimitiveImpl. Otherwise a cast throws ClassCastException. The
     * text is whatever the parent holds when called.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((SwVersionData)data.getParent()).getSwVersion(), timestamp);
    }

}
