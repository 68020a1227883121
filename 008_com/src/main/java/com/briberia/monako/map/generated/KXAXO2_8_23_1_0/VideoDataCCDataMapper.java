/*
 * Maps closed-caption entity data without decoding anything from the buffer. map only stamps the
 * shared data object with the frame timestamp, and reset defers to the inherited reset. Property
 * mappers pass to the inherited registration unless their property id is marked optimized.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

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

    public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex,
                                            EntityData aValue)
                throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if( log.isDebugEnabled() )
        {
            log.debug("At index " + aIndex +
                    "; created mapper " + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    /**
     * The buffer and its position are left untouched; the timestamp is the only per-frame change
     * made here.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        CCData newdata = (CCData) data;
        newdata.setTimestamp(timestamp);
    }

    public void reset(long timestamp)
            throws DataException
    {
        super.reset(timestamp);
        CCData newdata = (CCData) data;
    }

    /**
     * A mapper for an optimized property is silently dropped and never registered with the
     * inherited mapper; every other mapper passes through.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }


}
