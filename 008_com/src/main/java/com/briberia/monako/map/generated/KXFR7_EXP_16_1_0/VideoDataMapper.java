package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper class for Video Entity
 * (VideoData.VideoData)
 */
final public class VideoDataMapper
        extends AbstractEntityMapper {
    private static Log log = LogFactory
            .getLog(VideoDataMapper.class);

    /**
     * Constructs a Video mapper.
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
    public VideoDataMapper(final String theOID,
            final Entity aEntity, final int aIndex, final EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataMapper.class.getName()
                    + " with OID=" + theOID);

    }

    /**
     * {@inheritDoc}
     */
    protected void map(final ByteBuffer aReadBuffer,
            final long timestamp) throws DataException {
        // This entity decodes nothing from the buffer, so map() only records the timestamp.
        final VideoData io_data = (VideoData) data;

        io_data.setTimestamp(timestamp);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset(long date)
            throws DataException {
        // Only the base reset applies; no field is given an initial value here.
        super.reset(date);
        final VideoData io_data = (VideoData) data;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(
            final EntityPropertyMapper aPropertyMapper)
                    throws DataMapperException {
        // This class marks no optimized properties itself. Only properties marked by the base
        // class are filtered out; all others go to the base class.
        if (!isOptimizedProperty(
                aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
