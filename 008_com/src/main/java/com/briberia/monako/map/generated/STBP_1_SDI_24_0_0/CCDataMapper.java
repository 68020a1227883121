/*
 * Maps the CCData entity by stamping it with the timestamp given to map. The byte buffer is not
 * read. Property mappers are added through the inherited addEntityPropertyMapper, except for
 * properties whose id isOptimizedProperty accepts. Those are skipped and get no property mapper
 * under this entity.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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

    public CCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard avoids building the concatenated message when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper " + CCDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CCData newdata = (CCData) data;
        // Only the timestamp changes here; no CCData values come from aReadBuffer.
        newdata.setTimestamp(timestamp);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);

        CCData newdata = (CCData) data;
    }
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // A property flagged by isOptimizedProperty is never registered, so adding its mapper does
        // nothing.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
