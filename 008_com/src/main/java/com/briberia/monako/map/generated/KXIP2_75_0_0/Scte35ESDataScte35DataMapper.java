package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractScte35FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generated data mapper for: Scte35Data
 */
public final class Scte35ESDataScte35DataMapper extends AbstractScte35FifoMapper {    
    /*
     * Set up logging
     */
    private static Log log = LogFactory.getLog(Scte35ESDataScte35DataMapper.class);
    
    /**
     * Constructor
     * 
     * @param theOID Is the OID of the created data
     * @param aEntity Entity description
     * @param aIndex Buffer index
     * @param aValue Associated data model type
     * @throws DataException If there is a problem creating the mapper
     */
    public Scte35ESDataScte35DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // The superclass receives all arguments unchanged.
        super(theOID, aEntity, aIndex, aValue);
        
        // The guard skips building the message string when debug logging is off.
        if(log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + Scte35ESDataScte35DataMapper.class.getName() + " with OID=" + theOID);
    }
    
    /**
     * Map an incoming value into the data model
     * 
     * @param aReadBuffer Incoming buffer at a particular active range
     * @param timestamp Timestamp of the request
     * @throws DataException If a problem occurs
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Assumes the entity data is a Scte35Data; any other type fails here with
        // ClassCastException.
        Scte35Data newdata = (Scte35Data) this.data;
        
        // The timestamp is set before the superclass clearOldData runs on the same buffer.
        newdata.setTimestamp(timestamp);
        
        /*
         * Clear old data
         */
        this.clearOldData(aReadBuffer);
    }
    
    /**
     * Map using a FIFO buffer strategy
     * 
     * @param aReadBuffer Incoming buffer at a particular active range
     * @param timestamp Timestamp of the request
     * @throws DataException If a problem occurs
     */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Event parsing is left entirely to the superclass parse. Unlike map, this path does not
        // update the timestamp.
        Scte35Data newdata = (Scte35Data) this.data;
        
        /*
         * Parse the new events
         */
        this.parse(aReadBuffer);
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
        
        Scte35Data newdata = (Scte35Data) this.data;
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
