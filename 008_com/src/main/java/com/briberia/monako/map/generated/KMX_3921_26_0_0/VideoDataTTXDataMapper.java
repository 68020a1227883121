package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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
 * Entity mapper for TTXData. Its own map step only stamps the frame timestamp onto the entity, and
 * it refuses child mappers for optimized properties.
 */
public final class VideoDataTTXDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);



    /**
     * Creates a new mapper.
     * @param theOID the OID of this mapper
     * @param aEntity the entity to which the entity instance with dynamic properties belongs
     * @param aIndex the mapper's index
     * @param aValue the DataEntity to which this mapper maps
     * @throws DataException if there was an error while creating
     */    
    public VideoDataTTXDataMapper(final String theOID, final Entity aEntity, int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard means the debug message is only built when debug logging is enabled.
        if (log.isDebugEnabled()) { 
            log.debug("At index " +aIndex+ "; created mapper " + VideoDataTTXDataMapper.class.getName() + " with OID=" + theOID);
        }
    }


    /** 
     * Initializes the data values of the mapped data entity instance.
     * @param aReadBuffer the data buffer
     * @param timestamp is the timestamp of the input frame
     * @throws DataException if there is a data error
     */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The mapped entity must be a TTXData, or this cast throws ClassCastException. The read
        // buffer is not used, so only the timestamp changes here.
        TTXData newdata = (TTXData) data;
		
        // set the timestamp
        newdata.setTimestamp(timestamp);
        
	}
	
	
	/** 
	 * Resets the mapper at the start of a frame.
     * @param timestamp is the timestamp of the input frame
     * @throws DataException if there is a data error
	 */
    public void reset(long timestamp) throws DataException {
        // The superclass reset runs first, with the timestamp of the new frame.
        super.reset(timestamp);
        TTXData newdata = (TTXData) data;
    }
	
	
    /**
     * Adds a child entity property mapper unless its property is optimized.
     * @param aPropertyMapper the mapper to be added
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // A mapper whose property is optimized is dropped silently, with no exception. It is
        // therefore never added as a child of this entity mapper.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }


}
