package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
 * This class converts a block of data to a data structure representing the current state of the data.
 */
public final class VideoDataCCDataMapper extends AbstractEntityMapper {

    /**
     * This logger is shared by all instances. Debug output is built only when debug is enabled.
     */
    private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

    public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // This constructor registers no optimized properties, so the filter in
        // addEntityPropertyMapper depends only on what the base class records.
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " +
            VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
  
    }

    /**
     * Maps incoming sample data to the data fields.
     *
     * @param aReadBuffer the sample data
     * @param timestamp   the time of the sample
     * @throws DataException if error in target data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Only the timestamp is written here. This mapper decodes no fields of its own from the
        // buffer.
        CCData newdata = (CCData) data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * Resets the mapper data.
     *
     * @param timestamp the time of the reset
     * @throws DataException if error in target data
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset does all the work for this entity.
        super.reset(timestamp);
        CCData newdata = (CCData) data;
    }

    /**
    * Add another mapper only if it is not optimized.
    *
    * @param aPropertyMapper - the entity's mapper - a child of this mapper
    */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Child mappers for optimized properties are dropped, because their values are filled
        // without them.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
