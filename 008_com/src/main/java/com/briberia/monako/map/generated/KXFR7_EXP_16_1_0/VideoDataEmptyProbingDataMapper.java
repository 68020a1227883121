/*
 * Entity mapper that reads nothing from the buffer. map only stamps the EmptyProbingData entity
 * with the given timestamp, and reset only runs the base reset. The constructor registers no
 * optimized properties, so the filter in addEntityPropertyMapper has nothing of its own to drop.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

    private byte[] SourceIdText = new byte[15];

    public VideoDataEmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " +
                    VideoDataEmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    /**
     * Only the timestamp changes; the buffer's position and contents are left as they are. The
     * cast requires this.data to be an EmptyProbingData, or it throws ClassCastException.
     */
    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {

        //Get a reference to the updateable entity
        EmptyProbingData newdata = (EmptyProbingData) this.data;

        newdata.setTimestamp(timestamp);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        //Get a reference to the updateable entity
        EmptyProbingData newdata = (EmptyProbingData) this.data;
        
    }

    /**
     * Drops a mapper only when its property id is registered as optimized, and this class's
     * constructor registers none. Any other mapper is passed to the base class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
