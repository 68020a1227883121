/*
 * Keeps the CCData entity's timestamp in step with each mapping pass. map writes only the
 * timestamp, reset defers to the base reset, and addEntityPropertyMapper drops mappers for
 * properties marked optimized.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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

/**
 * The mapper class that fills the <code>CCData</code> entity with machine state.
 */
public final class VideoDataCCDataMapper extends AbstractEntityMapper {

    private static Log log =
            LogFactory.getLog(VideoDataCCDataMapper.class);

    /**
     * The debug message is built only when debug logging is on, so the string concatenation costs
     * nothing otherwise.
     */
    public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
        }


    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Cast to entity impl
        CCData newdata = (CCData) data;

        // No field is read from the buffer here; the buffer argument goes unused.
        newdata.setTimestamp(timestamp);

    }

    public void reset(long timestamp) throws DataException {


        super.reset(timestamp);

        // Cast to entity impl
        CCData newdata = (CCData) data;


    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // A property mapper is kept only when its property id is not marked optimized; optimized
        // ones are skipped without error.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
