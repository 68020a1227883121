package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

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
 * This class represent a mapper for the Video entity.
 */
public final class VideoDataMapper extends AbstractEntityMapper {

    //
    //- PRIVATE MEMBERS
    //
    private static Log log = LogFactory.getLog(VideoDataMapper.class);

    /**
     * CTor: This constructor initializes the different elements that form the mapping for the Video entity.
     * 
     * @param aEntity
     * @throws DataException 
     */
    public VideoDataMapper(String theOID, Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        // The Video entity has no fields decoded here, so no optimized properties are registered.
        super(theOID, aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    /**
     * This is the main method to perform the translation from master data to an EntityData object.
     */
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        // Only the timestamp is updated, and the buffer is not read.
        VideoData newdata = (VideoData)this.data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * This method is used to reset the mapper using the initial values provided on the probing switches
     * 
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // Nothing beyond the base reset is restored for this entity.
        super.reset(timestamp);
        VideoData newdata = (VideoData)this.data;
    }

    /**
     * Override the base class behavior to add only not-optimized properties
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized ids are skipped so that a property handled in map is not mapped twice.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
