/*
 * Maps the video data entity itself. map only stamps the VideoData with the frame timestamp and
 * reads nothing from the buffer, and reset defers entirely to the base class. The constructor
 * registers no optimized properties, so addEntityPropertyMapper forwards a property mapper unless
 * the base class already reports its id as optimized.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataMapper extends
    AbstractEntityMapper
{
    /**
     * Log object for this class.
     */
    private static Log log = LogFactory.getLog( VideoDataMapper.class );

    public VideoDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue )
        throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        
        

        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" +theOID );
        }
        
    }

    /**
     * No fields are decoded here; the timestamp only records the frame at which this entity was
     * last mapped.
     */
    @SuppressWarnings("deprecation")
    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        VideoData newdata = (VideoData) data;
        newdata.setTimestamp( timestamp );
        
        

    }

    
    @Override
    public void reset( long timestamp )
        throws DataException
    {
        super.reset( timestamp );
        VideoData newdata = (VideoData) data;
        
    }

   
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // Uses the same filter as the sibling mappers, which skip the properties they decode
        // themselves.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
        super.addEntityPropertyMapper( aPropertyMapper );
        }
    }


}
