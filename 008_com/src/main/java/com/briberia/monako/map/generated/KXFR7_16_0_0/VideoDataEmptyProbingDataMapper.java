/*
 * Maps an entity that has no probed fields. map only stamps the shared EmptyProbingData with the
 * read time and reads nothing from the buffer, and reset only runs the base reset.
 * addEntityPropertyMapper forwards each property mapper to the base class unless its id was
 * registered as optimized. This constructor registers no optimized properties.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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

@SuppressWarnings("all")
public final class VideoDataEmptyProbingDataMapper extends AbstractEntityMapper
{
    //private field for log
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
        EmptyProbingData newdata = (EmptyProbingData) data;
        // The timestamp is the only value this mapper ever writes to its data.
        newdata.setTimestamp(timestamp);
    }

    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);

        EmptyProbingData newdata = (EmptyProbingData) data;

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
