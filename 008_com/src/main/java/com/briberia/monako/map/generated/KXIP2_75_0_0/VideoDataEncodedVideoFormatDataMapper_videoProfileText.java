package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Data mapper class for Status-driven Property EncodedVideoFormatData.VIDEOPROFILETEXT data from vendor KXIP2_75.
 */
public final class VideoDataEncodedVideoFormatDataMapper_videoProfileText extends DataDrivenTextStatusMapper {

    /* CONSTRUCTOR */

    /**
     * Creates the mapper for the sub-tree according to the specified parameters.
     *
     * @param theOID the MIB OID of the URI where this property is to be mapped
     * @param aModelProperty the model property
     * @param aIndex the starting index of the entity's first property
     * @param aDataProperty the produced data property
     */
    public VideoDataEncodedVideoFormatDataMapper_videoProfileText(String theOID, final TextStatusProperty aModelProperty, int aIndex, TextStatusData aDataProperty) throws DataException {
        // map() ignores its buffer and copies the profile text from the parent
        // EncodedVideoFormatData. The text follows the profile value that the parent entity mapper
        // last stored, stamped with the given timestamp.
        super(theOID, aModelProperty, aIndex, aDataProperty);

    }

    /* MAPPING METHODS */

    /**
     * Determines if the buffer is readable, in other words, if the values mapped by this property are mapped as expected.
     *
     * @param aBuffer the buffer object from which the values are read
     * @param timestamp the capture time stamp of the data
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Always true, because the text is derived from the parent entity and never from the
        // buffer.
        return true;
    }

    /**
     * Reads the values corresponding to this property from the specified offset in the buffer.
     *
     * @param aReadBuffer the buffer object from which the values are read
     * @param timestamp the capture time stamp of the data
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        ((TextStatusPrimitiveImpl)data).setText(((EncodedVideoFormatData)data.getParent()).getProfileText(), timestamp);
    
    }

}
