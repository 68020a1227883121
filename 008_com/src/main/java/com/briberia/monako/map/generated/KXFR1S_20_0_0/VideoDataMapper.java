/*
 * Maps an entity that decodes no fields of its own. map only stamps the VideoData object with the
 * timestamp, and reset defers to the superclass. Child property mappers are added unless their id
 * is registered as optimized, and this constructor registers none.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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

    /**
     * Apache LOG abstraction.
     */
    private static Log log = LogFactory.getLog(VideoDataMapper.class);
    
    public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    /**
     * The read buffer is not read; the only change is the timestamp of the latest map call.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        VideoData newdata = (VideoData)data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * The cast throws ClassCastException if data is not a VideoData; otherwise reset leaves field
     * handling to the superclass.
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        VideoData newdata = (VideoData)data;
    }

    /**
     * Ids reported by isOptimizedProperty are skipped without error; others go to the superclass.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }

}
