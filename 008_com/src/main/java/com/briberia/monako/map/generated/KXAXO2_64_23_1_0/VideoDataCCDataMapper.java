package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation class for mapping data for <code>ccData</code> mapped entities.
 */
public final class VideoDataCCDataMapper extends AbstractEntityMapper {

    /** Logging for capturing system events. */
    private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

    /**
     * Initialize the mapper.
     * 
     * @param aEntity
     *          The entity for which to build a mapping implementation.
     * @param aIndex
     *          The offset into a data message for where this mapper should start reading.
     * @param aValue
     *          The data associated with the property.
     * @throws DataException
     *          Problems are building the mapper.
     */
    public VideoDataCCDataMapper(
            String theOID, 
            Entity aEntity, 
            int aIndex, 
            EntityData aValue) throws DataException {
        
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " +  aIndex  +"; created mapper "
                    + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // This entity reads nothing from the message. Each call only stamps the entity with the
        // message timestamp.
        CCData newdata = (CCData) data;
        newdata.setTimestamp(timestamp);
        
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // No fields of its own to restore, so reset is whatever the base class does.
        super.reset(timestamp);
        CCData newdata = (CCData) data;

    }

    /**
     * Properties registered as optimized are filled directly by map(). A separate property mapper
     * for them is skipped so the same field is not written twice.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only add mappers for properties that are not optimized
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);

    }
}
