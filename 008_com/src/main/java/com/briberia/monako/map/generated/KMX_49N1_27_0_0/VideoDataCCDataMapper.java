/*
 * Keeps a closed-caption entity record current: the constructor binds it to an OID, entity and
 * index through the base mapper, each map call only stamps the shared data object with that call's
 * timestamp, and reset relies entirely on the base class.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

public final class VideoDataCCDataMapper extends AbstractEntityMapper {

    /** Log */
    private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

    public VideoDataCCDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // The guard skips building the concatenated message when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; " + "created mapper "
                    + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
            // The cast assumes the shared data object is a CCData, and any other type throws
            // ClassCastException on each call.
            CCData newdata = (CCData) data;

        newdata.setTimestamp(timestamp);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);

        CCData newdata = (CCData) data;

    }

    /**
     * Add a Property mapper.
     * 
     * @param aPropertyMapper The property to add
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Property mappers whose id is marked optimized are not registered with the base class,
        // and every other one is.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }    

}
