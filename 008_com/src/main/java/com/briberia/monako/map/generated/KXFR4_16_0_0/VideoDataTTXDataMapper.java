/*
 * Entity mapper for TTXData whose own map step only stamps the entity with the cycle timestamp.
 * The field values come from the property mappers attached through addEntityPropertyMapper. A
 * property mapper is dropped at registration when its model property id is in the optimized set,
 * though this constructor adds nothing to that set.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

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
    /**
     * Logger.
     */
    private static Log log = LogFactory.getLog( VideoDataTTXDataMapper.class );

    public VideoDataTTXDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        // The guard means the message string is only built when debug logging is on.
        if ( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName() + " with OID=" + theOID );
        }
        
    }

    protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
        TTXData newdata = (TTXData)data;
        newdata.setTimestamp(timestamp);
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        // All reset work is delegated to the superclass reset for this entity.
        super.reset(timestamp);
        TTXData newdata = (TTXData)data;
    }


    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // A property whose id is in the optimized set gets no separate mapper; every other mapper
        // goes to the superclass list.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
