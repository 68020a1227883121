/*
 * Entity mapper for a VideoData object that decodes no fields of its own. map only stamps the
 * timestamp, reset defers to the base class, and addEntityPropertyMapper passes on only mappers
 * whose property is not marked optimized.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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

public final class VideoDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(VideoDataMapper.class);

    public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    /**
     * Reads nothing from aReadBuffer; the only change to the data object is its timestamp.
     */
    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {
        VideoData newdata = (VideoData)data;
        newdata.setTimestamp(timestamp);
    }
    
    public void reset(long timestamp) throws DataException {
        // All reset work happens in the base class.
        super.reset(timestamp);
        VideoData newdata = (VideoData)data;
    }    
    

    /**
     * A mapper is forwarded to super only when its property id is not marked optimized; otherwise
     * it is dropped without error.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
