/*
 * Maps a CCData entity: map only stamps the entity with the given timestamp and never reads the
 * buffer, reset defers to the superclass, and addEntityPropertyMapper registers a property mapper
 * only when isOptimizedProperty returns false for its model property id.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CCDataMapper extends AbstractEntityMapper
{
   /**
     * A commons-logging reference
     */
    private static Log log = LogFactory.getLog(CCDataMapper.class);
    
    public CCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        
        // The message is built only when debug logging is on.
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + CCDataMapper.class.getName() + " with OID=" + theOID);
    }
    
    protected void map(ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {   
        // The cast throws ClassCastException if data is not a CCData.
        CCData newdata = (CCData)data;
        newdata.setTimestamp(timestamp);
    }
    
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        CCData newdata = (CCData)data;
    }

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Mappers for ids that isOptimizedProperty accepts are dropped without an exception, so
		// they never reach the superclass list.
		if ( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
    
}
