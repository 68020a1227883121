/*
 * Maps the TeletextData entity. Each map call writes the given timestamp onto the entity data and
 * reads nothing from the buffer, and reset adds nothing beyond the base class. Property mappers
 * are attached only when their model property is not marked optimized. This class registers no
 * optimized properties itself, so the filter depends only on what the base class holds.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TeletextData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper to handle Entity "TeletextData," as defined by Model KXIP6_76_0.
 */
public final class TeletextDataMapper extends AbstractEntityMapper {
    
    /**
     * One logger is shared by all instances of this mapper and is used only for debug output at
     * construction.
     */
    static private Log log = LogFactory.getLog(TeletextDataMapper.class);

    public TeletextDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            // The isDebugEnabled guard skips building this concatenated string when debug logging
            // is off.
            log.debug("At index "+aIndex+"; created mapper " + TeletextDataMapper.class.getName() + " with OID=" + theOID);
        }
    }	    
    
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The cast assumes the constructor received a TeletextData; any other type fails here with
        // ClassCastException.
        TeletextData newdata = (TeletextData) data;
        // Update the timestamp
        newdata.setTimestamp(timestamp);
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first, and nothing after it assigns a value, so this entity gets no
        // initial values of its own.
        super.reset(timestamp);
        TeletextData newdata = (TeletextData) data;
    }

    /**
     * Adds the property mapper only if its model property is not an optimized property.<br>
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	    // A mapper whose property id is registered as optimized is dropped without any exception
	    // and is not added to this entity mapper.
	    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		    super.addEntityPropertyMapper(aPropertyMapper);
	    }
    }
}
