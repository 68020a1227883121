/*
 * Maps a CCData entity. map only stamps the entity with the timestamp of the read, and reset
 * defers to the superclass. addEntityPropertyMapper registers a property mapper only when its
 * model property id is not an optimized property.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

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

public final class CCDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(CCDataMapper.class);

    public CCDataMapper(String theOID, Entity aEntity, int aIndex,
            EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // The guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + CCDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
        // Generated global map code

        CCData newdata = (CCData) data;
        // Only the timestamp is written here. The cast throws ClassCastException if data is not a
        // CCData.
        newdata.setTimestamp(timestamp);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);

        CCData newdata = (CCData) data;
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
            throws DataMapperException {
        int index = aPropertyMapper.getModelProperty().getId();
        // Property mappers whose model property id is optimized are dropped here, so the
        // superclass never receives them.
        if (!isOptimizedProperty(index)) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
