/*
 * Maps an entity that has no decoded fields: map only stamps the shared EmptyProbingData with the
 * sample timestamp, and reset adds nothing beyond the base class. This constructor registers no
 * optimized properties, so addEntityPropertyMapper forwards every property mapper unless the base
 * class has marked its id optimized.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataEmptyProbingDataMapper extends AbstractEntityMapper {
    
   /** Logging **/
    private static Log log = LogFactory.getLog(VideoDataEmptyProbingDataMapper.class);
    
    private byte[] SourceIdText = new byte[15];

    public VideoDataEmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataEmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        
        EmptyProbingData newdata = (EmptyProbingData)data;
        // Nothing is read from the buffer, and only the timestamp changes on each call.
        newdata.setTimestamp(timestamp);

    }        
    
    /**
     * Reset the data from the available properties
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        // The cast fails with a ClassCastException unless data is an EmptyProbingData. No field is
        // restored beyond what the base reset does.
        EmptyProbingData newdata = (EmptyProbingData)data;
    }        

    /**
     * IF ANY optimized property, skip it
     * ELSE normal adder
     * 
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
        
    }    
}
