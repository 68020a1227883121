package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

//-----------------------------------------------------------------
// This class has been generated from a template
//-----------------------------------------------------------------
/**
 * The class <code>VideoDataBitrateDataMapper_bitrateText</code> is an entity property mapper
 * associated with entity <code>BitrateData</code> property <code>bitrateText</code> model property
 * <code>bitrateText</code>
 */
public final class VideoDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

// ------------------------------------------------
// Constructor(s)
// ------------------------------------------------

    /**
     * Creates a new instance of <code>BitrateData:bitrateText</code>.
     * <br>
     *
     * @param theOID The OID associated to the data
     * @param theTextStatusProperty The model property in SAM
     * @param index The index of data in the FIFO
     * @param theTextStatusData The data property in the data model
     * @throws DataException If instantiation fails
     */
    public VideoDataBitrateDataMapper_bitrateText(String theOID,
                                   TextStatusProperty theTextStatusProperty,
                                   int index,
                                   TextStatusData theTextStatusData) throws DataException {
        super(theOID,
              theTextStatusProperty,
              index,
              theTextStatusData);
    }


// ------------------------------------------------
// Public methods
// ------------------------------------------------

    /** {@inheritDoc} */
    public boolean isReadable(ByteBuffer aBuffer, long aTimestamp) throws DataException {
        // The text is taken from the parent entity, not from the buffer
        return true;
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)this.data).setText(((BitrateData) this.data.getParent()).getDisplayableBitrate(), timestamp);
    }

}
