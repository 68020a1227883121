package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper class for TTXData Entity
 * (VideoData.TTXData)
 */
final public class VideoDataTTXDataMapper
        extends AbstractEntityMapper {
    private static Log log = LogFactory
            .getLog(VideoDataTTXDataMapper.class);

    /**
     * Constructs a TTXData mapper.
     * 
     * @param theOID
     *            the OID of the data entity (mapped value)
     * 
     * @param aEntity
     *            the model entity represented
     * @param aIndex
     *            the offset in the read buffer where the properties of this
     *            entity reside
     * @param aValue
     *            the mapped value
     * @throws DataException if the mapping fails
     */
    public VideoDataTTXDataMapper(final String theOID,
            final Entity aEntity, final int aIndex, final EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataTTXDataMapper.class.getName()
                    + " with OID=" + theOID);


    }

    /**
     * {@inheritDoc}
     */
    protected void map(final ByteBuffer aReadBuffer,
            final long timestamp) throws DataException {
        // This entity decodes nothing from the buffer, so map() only stamps the timestamp on the
        // data.
        final TTXData io_data = (TTXData) data;

        io_data.setTimestamp(timestamp);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset(long date)
            throws DataException {
        // Only the base reset applies; this entity has no fields of its own to set to initial
        // values.
        super.reset(date);
        final TTXData io_data = (TTXData) data;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(
            final EntityPropertyMapper aPropertyMapper)
                    throws DataMapperException {
        // No optimized properties are registered in this class. Property mappers are passed on
        // unless the base class has marked their property optimized.
        if (!isOptimizedProperty(
                aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
