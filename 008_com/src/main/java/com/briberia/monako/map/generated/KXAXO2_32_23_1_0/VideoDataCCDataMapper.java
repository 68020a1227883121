/*
 * Maps the CCData entity without reading any bytes: map only stamps the entity's data with the
 * frame timestamp, and reset defers to the base mapper. Property mappers are registered through
 * the base class unless their property id is marked optimized, so any property flagged that way is
 * left out of the generic mapping chain.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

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

/*
 * This Java class was generated. Editing it manually is not recommended.
 */
public final class VideoDataCCDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

    /**
     * Constructor.
     * 
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex,
            EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard avoids building the log string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataCCDataMapper.class.getName() + " with OID="
                    + theOID);
        }
    }

    /**
     * 
     * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CCData newdata = (CCData) data;
        // The read buffer is not touched; this entity takes only the timestamp from each frame.
        newdata.setTimestamp(timestamp);
    }

    /**
     * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // All reset work is done by the base mapper; no CCData field is set here.
        super.reset(timestamp);
        CCData newdata = (CCData) data;
    }

    /**
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
            throws DataMapperException {
        // Mappers for optimized property ids are dropped without error; all others go to the base
        // class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }
}
