/*
 * Maps a TTXData entity: each map call stamps the entity with the call's timestamp, reset is
 * passed to the superclass, and property mappers are added to the superclass only when their model
 * property is not optimized. A debug line records each created mapper with its index and OID.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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
 * The <code>VideoDataTTXDataMapper</code> class will map the 
 * generic entity <code>TTXData</code>. 
 */
public final class VideoDataTTXDataMapper extends AbstractEntityMapper {
    /**
     * One logger is shared by all instances of this mapper.
     */
    private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);

    public VideoDataTTXDataMapper(String theOID, Entity aEntity, int aIndex, 
            EntityData aValue)
    throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + 
                        "; created mapper " +
                        VideoDataTTXDataMapper.class.getName()+ " with OID=" 
                        + theOID);
            }   
    }

    /**
     * Only the timestamp is set here; data must be a TTXData or the cast throws
     * ClassCastException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        TTXData newdata = (TTXData) data;
        newdata.setTimestamp(timestamp);
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        TTXData newdata = (TTXData) data;
    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException {
        // Mappers for which isOptimizedProperty reports true on their property id are dropped
        // without error, so they are never handed to the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
