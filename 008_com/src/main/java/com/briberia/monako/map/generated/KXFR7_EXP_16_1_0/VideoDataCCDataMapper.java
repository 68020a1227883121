/*
 * Maps the CC data entity without reading any bytes, because each map call only stamps the data
 * with the frame timestamp. reset defers to the base class. addEntityPropertyMapper passes a
 * property mapper to the base class only when its property is not marked as optimized.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

@SuppressWarnings({ "deprecation", "unused" })
public final class VideoDataCCDataMapper extends AbstractEntityMapper
{

    /** The logger */
    private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

    /** The constructor */
    public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);

    }

    /** Handles the data transfer */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The entity data must be a CCData; otherwise the cast throws ClassCastException.
        CCData newdata = (CCData) data;
    
    	newdata.setTimestamp(timestamp);
    }

    /** Reset the data structure of this data mapper */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        CCData newdata = (CCData) data;
        
    }

    /** 
     * Adds the property mapper unless its property is mapped directly by this mapper.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        
        // A mapper whose property id is marked optimized is dropped without error; every other
        // mapper is registered by the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
