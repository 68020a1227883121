/*
 * Maps the closed caption entity: each notification only stamps the shared entity data object with
 * its timestamp, reset defers to the base mapper, and a property mapper is registered only if its
 * id is not marked as optimized.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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

public final class VideoDataCCDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

    /**
     * Everything goes to the base entity mapper; the index and OID are logged only when debug
     * logging is on, so the string concatenation is skipped otherwise.
     */
    public VideoDataCCDataMapper(final String theOID, 
                                   final Entity aEntity, 
                                   int aIndex, 
                                   EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index "+aIndex+"; created mapper " + VideoDataCCDataMapper.class.getName() +
                      " with OID="+theOID);
        }
    }

    /**
     * The buffer is not read here; the entity object held in data is cast to CCData and only its
     * timestamp changes.
     */
    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // get a copy of the current entity data object
        final CCData newdata = (CCData) this.data;
        // set the timeStamp for this notification
        newdata.setTimestamp(timestamp);
   }

   @Override
   public void reset(long timestamp) throws DataException {
	   super.reset(timestamp);
	   final CCData newdata = (CCData) this.data;
   }
    
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
    {
        // A mapper whose property id is registered as optimized is silently dropped instead of
        // being passed on to the base class.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
