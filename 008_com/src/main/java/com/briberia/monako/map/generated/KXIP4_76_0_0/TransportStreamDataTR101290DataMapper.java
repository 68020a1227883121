package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractTR101290FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class used for mapping data for the entity TR101290Data
 *
 * This class was generated automatically.
 * DO NOT MODIFY
 */
public final class TransportStreamDataTR101290DataMapper extends AbstractTR101290FifoMapper
{
    private static Log log = LogFactory.getLog(TransportStreamDataTR101290DataMapper.class);



    /**
     * Mapper for a TR101290Data entity. This constructor registers no optimized properties of its
     * own.
     */
    public TransportStreamDataTR101290DataMapper(String theOID, Entity aEntity, int aIndex,
                                    EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // The guard keeps the debug string from being built when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("At index "+aIndex+"; created mapper " + TransportStreamDataTR101290DataMapper.class.getName() + " with OID="+theOID);
    }

    /**
     * Contains the access-specific code required to map data into the object
     * @param aReadBuffer a ByteBuffer containing the data
     * @param timestamp the timestamp the data was gathered at
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        TR101290Data newdata = (TR101290Data)data;

        // map only stamps the time; the record itself is decoded in mapFifo.
        newdata.setTimestamp(timestamp);

    }

    // Method used for the FIFO eval
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException if data is not a TR101290Data.
        TR101290Data newdata = (TR101290Data)data;

        // The record is read as little-endian. The order change persists on the caller's buffer.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        
        // Decoding of the record is left to the inherited process method.
        process(aReadBuffer);
        
    }


    /**
     * A method for resetting all entity childs to their default state
     */
    
    public void reset(long timestamp) throws DataException {
        // invoke the super class implementation
        super.reset(timestamp);

        TR101290Data newdata = (TR101290Data)data;

    }
    

    /**
     * A method used for un-filtering properties from the fifo read requests
     * After every read request fifo data is reset; when adding mappers we first check the property against the internal list
     * and only add the mapper if the property is not optimized
     * @see #addOptimizedProperty(com.briberia.monako.sam.Property)
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        // Optimized properties get no mapper of their own; any other property mapper is passed to
        // the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);

    }

}
