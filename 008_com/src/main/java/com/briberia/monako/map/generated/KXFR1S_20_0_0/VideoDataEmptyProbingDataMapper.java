/*
 * Maps an entity that has no decoded fields. map only stamps the EmptyProbingData with the
 * timestamp and never reads the buffer, and reset defers to the base class.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
    private static Log log = LogFactory.getLog(VideoDataEmptyProbingDataMapper.class);
    private byte[] SourceIdText;

    public VideoDataEmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        this.SourceIdText = new byte[15];
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataEmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // No offsets are read, so any buffer length works and the buffer position is never
        // changed.
        EmptyProbingData newdata = (EmptyProbingData)this.data;
        newdata.setTimestamp(timestamp);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // Only the base reset applies, since there are no fields of its own to restore.
        super.reset(timestamp);
        EmptyProbingData newdata = (EmptyProbingData)this.data;
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // This constructor registers no optimized properties itself, so mappers go to the base
        // class unless the base already marks their property as optimized.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
