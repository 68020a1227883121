package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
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
 * Mapper for an entity with no values of its own: map() only stamps the timestamp, and no property
 * is optimized, so every property mapper passed in is added.
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

    /**
     * Construct a new mapper.
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException  {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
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
        EmptyProbingData newdata = (EmptyProbingData) data;
        // No bytes are read at this entity's index; only the timestamp changes on each pass.
        newdata.setTimestamp(timestamp);
	}
	
	/**
     * Reset all values to initial values.
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException {
        // Only the base reset applies; there are no model initial values to copy.
        super.reset(timestamp);
        
        EmptyProbingData newdata = (EmptyProbingData) data;
        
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
