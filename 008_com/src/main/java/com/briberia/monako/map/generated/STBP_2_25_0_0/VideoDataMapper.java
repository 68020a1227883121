package com.briberia.monako.map.generated.STBP_2_25_0_0;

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
 * Mapper for the video entity itself: no property is optimized, so every property mapper passed in
 * is added, and map() only stamps the timestamp.
 */
public final class VideoDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(VideoDataMapper.class);

    /**
     * Construct a new mapper.
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException  {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
        }
        // no optimizations...
    }
    
    /**
     * Map all the properties.
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        VideoData newdata = (VideoData) data;
        // No bytes are read at this entity's index.
        newdata.setTimestamp(timestamp);
	}
	
	/**
     * Reset all values to initial values.
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException {
        // Only the base reset applies; no model initial values are copied.
        super.reset(timestamp);
        
        VideoData newdata = (VideoData) data;
        
    }
    
    /**
     * Do not add the property mapper if we have an optimization for it.
     * 
     * @param aPropertyMapper
     * @throws DataMapperException
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }    
	
}
