/*
 * Maps an entity that carries no payload bytes, so each map call only stamps the entity data with
 * the read time and never touches the buffer. The constructor passes the OID, entity model, byte
 * index and data object to the base class, and reset adds nothing to the base reset. Property
 * mappers are forwarded to the base class unless their model property id is marked optimized.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_51_0_0;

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

/**
 * Auto-generated DataMapper implementation
 * com.briberia.monako.map.generated.STBP_1_SDI_51_0_0.EmptyProbingDataMapper
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {
    /**
     * Shared by every instance; the debug message is only concatenated when debug logging is on,
     * so the constructor pays no string cost otherwise.
     */
    private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

    public EmptyProbingDataMapper(
        String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex +
                "; created mapper " + EmptyProbingDataMapper.class.getName() +
                " with OID=" + theOID);
        }
    }

    /**
     * The buffer and index are ignored; only the timestamp of the entity data changes.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        EmptyProbingData newdata = (EmptyProbingData)data;
        newdata.setTimestamp(timestamp);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        EmptyProbingData newdata = (EmptyProbingData)data;
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException {
        // This class marks no properties optimized itself, so only ids the base class has marked
        // are dropped here.
        if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
