/*
 * Entity mapper for the TTXData entity. Each map call stamps the entity with the supplied
 * timestamp, and reset delegates to the base class. Property mappers for optimized properties are
 * filtered out before they reach the base class's registration. Nothing in this class reads from
 * the buffer.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

public final class VideoDataTTXDataMapper extends AbstractEntityMapper
{   
    private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);
    
    public VideoDataTTXDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        // The isDebugEnabled guard keeps the message string from being built when debug logging is
        // off.
        if (log.isDebugEnabled()) log.debug("At index " + aIndex
                + "; created mapper " + VideoDataTTXDataMapper.class.getName()
                + " with OID=" + theOID);
    }


	
    protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        // Fails with ClassCastException if the entity data handed to the constructor is not a
        // TTXData.
        TTXData newdata = (TTXData) data;
        newdata.setTimestamp(timestamp);
    }
	
	@Override
	public void reset( long timestamp ) throws DataException {

		// The base reset runs first, with the same timestamp.
		super.reset(timestamp);
		TTXData newdata = (TTXData) data;
    }
    
    /**
     * Skips property mappers for properties that are handled as optimized properties.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// Mappers whose model property id counts as optimized are dropped without any error or log
    	// message, so the base class never registers them.
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
    		super.addEntityPropertyMapper(aPropertyMapper);
    	}
	}
    
}
