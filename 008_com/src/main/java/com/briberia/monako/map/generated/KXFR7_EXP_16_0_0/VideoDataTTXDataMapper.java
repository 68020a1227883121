/*
 * Maps the teletext record as a container: it decodes no fields itself and only stamps the TTXData
 * object with the read time. Field decoding is left to property mappers added through
 * addEntityPropertyMapper, which passes on each one whose id is not registered as optimized. reset
 * adds nothing to the base reset.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The cast throws ClassCastException if the inherited data object is not a TTXData, before
        // the timestamp is set.
        TTXData newdata = (TTXData) data;;
        newdata.setTimestamp(timestamp);
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // No property initial values are applied here, unlike the loudness mapper's reset.
        super.reset(timestamp);
        TTXData newdata = (TTXData) data;;
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // An optimized id is skipped without any error, so it gets no property mapper here.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
