package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Simple data mapper for entity: Scte35ESData
 */
public final class Scte35ESDataMapper extends AbstractEntityMapper {    
    /**
     * One logger shared by every instance of this mapper.
     */
    private static Log log = LogFactory.getLog(Scte35ESDataMapper.class);
    
    /**
     * Constructor
     * 
     * @param theOID OID of the created data
     * @param aEntity Entity description
     * @param aIndex Buffer index
     * @param aValue Associated data model entity
     * @throws DataException If the mapper cannot be created
     */
    public Scte35ESDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        
        // The guard skips building the message string when debug logging is off.
        if(log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + Scte35ESDataMapper.class.getName() + " with OID=" + theOID);
    }
    
    /**
     * Map an incoming value into the data model
     * 
     * @param aReadBuffer Incoming buffer at a particular active range
     * @param timestamp Timestamp of the request
     * @throws DataException If a problem occurs
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Assumes the entity data given to the constructor is a Scte35ESData; any other type fails
        // here with ClassCastException.
        Scte35ESData newdata = (Scte35ESData) this.data;
        
        // The buffer is not read; only the timestamp is set on the entity.
        newdata.setTimestamp(timestamp);
    }
    
    /**
     * Reset data
     * 
     * @param timestamp Timestamp of the reset 
     * @throws DataException If a problem occurs
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // Reset is left entirely to the superclass.
        super.reset(timestamp);
        
        Scte35ESData newdata = (Scte35ESData) this.data;
    }
    
    /**
     * Specialized override that filters out optimized properties
     * 
     * @param aPropertyMapper EntityPropertyMapper to add
     * @throws DataMapperException If source already in list
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for optimized properties are dropped without error. All others go to the
        // superclass, which throws if the mapper is already listed.
        if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
