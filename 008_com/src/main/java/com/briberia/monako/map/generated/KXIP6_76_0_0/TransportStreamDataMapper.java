/*
 * Maps the TransportStreamData entity. map reads nothing from the buffer and only writes the given
 * timestamp onto the entity data, and reset runs the base reset with no values of its own.
 * Property mappers are attached only when their model property is not registered as optimized. No
 * optimized properties are registered in this class, so any exclusion comes from the base class.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TransportStreamData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper to handle Entity "TransportStreamData," as defined by Model KXIP6_76_0.
 */
public final class TransportStreamDataMapper extends AbstractEntityMapper {
    
    /**
     * One logger is shared by all instances and is used only for the construction message.
     */
    static private Log log = LogFactory.getLog(TransportStreamDataMapper.class);

    public TransportStreamDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            // The guard avoids the string concatenation when debug logging is disabled.
            log.debug("At index "+aIndex+"; created mapper " + TransportStreamDataMapper.class.getName() + " with OID=" + theOID);
        }
    }	    
    
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The cast requires the constructor's data to be a TransportStreamData; another type
        // throws ClassCastException here.
        TransportStreamData newdata = (TransportStreamData) data;
        // Update the timestamp
        newdata.setTimestamp(timestamp);
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // Only the base reset acts here; no fields of TransportStreamData are set to initial
        // values.
        super.reset(timestamp);
        TransportStreamData newdata = (TransportStreamData) data;
    }

    /**
     * Adds the property mapper only if its model property is not an optimized property.<br>
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	    // Mappers for optimized properties are skipped without any exception.
	    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		    super.addEntityPropertyMapper(aPropertyMapper);
	    }
    }
}
