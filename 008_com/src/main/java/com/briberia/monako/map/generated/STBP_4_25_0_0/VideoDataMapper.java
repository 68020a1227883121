/*
 * Maps a video entity that carries no decoded fields of its own. map only writes the timestamp
 * into VideoData and reads nothing from the buffer. reset changes nothing beyond the superclass
 * reset. No optimized properties are registered in the constructor, so the filter in
 * addEntityPropertyMapper excludes none added by this class.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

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

    public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {

        final VideoData newdata = ((VideoData) data);
        // The buffer and index are unused here, so only the timestamp changes on each call.
        newdata.setTimestamp(timestamp);

    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        // The cast only checks that the data object is a VideoData.
        VideoData newdata = (VideoData) data;

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        // Optimized properties are handled by this mapper directly.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }

}
