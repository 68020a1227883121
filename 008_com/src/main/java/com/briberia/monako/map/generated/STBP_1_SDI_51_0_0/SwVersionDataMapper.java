/*
 * Maps an entity with no payload bytes: map only stamps the entity data with the read time and
 * leaves the buffer untouched. The constructor hands the OID, entity model, byte index and data
 * object to the base class, and reset adds nothing to the base reset. Property mappers, such as
 * the one that copies the version text, are forwarded to the base class unless their id is
 * optimized.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_51_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwVersionData;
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
 * com.briberia.monako.map.generated.STBP_1_SDI_51_0_0.SwVersionDataMapper
 */
public final class SwVersionDataMapper extends AbstractEntityMapper {
    /**
     * Shared static logger; debug output is guarded so the message is only built when needed.
     */
    private static Log log = LogFactory.getLog(SwVersionDataMapper.class);

    public SwVersionDataMapper(
        String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex +
                "; created mapper " + SwVersionDataMapper.class.getName() +
                " with OID=" + theOID);
        }
    }

    /**
     * The buffer is ignored; only the timestamp of the entity data is updated.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SwVersionData newdata = (SwVersionData)data;
        newdata.setTimestamp(timestamp);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        SwVersionData newdata = (SwVersionData)data;
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException {
        // This class registers no optimized ids, so only those marked by the base class are
        // filtered out.
        if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
