/*
 * Handles an entity with no decoded fields. map only stamps the EmptyProbingData with the given
 * time and reads nothing from the buffer, and reset delegates to the superclass. The constructor
 * registers no optimized properties, so the filter in addEntityPropertyMapper excludes nothing
 * that this class added.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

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

public final class EmptyProbingDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

    public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {

        final EmptyProbingData newdata = ((EmptyProbingData) data);
        newdata.setTimestamp(timestamp);

    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        // The cast makes a data object of the wrong type fail here with a ClassCastException, and
        // nothing is reset beyond what the superclass does.
        EmptyProbingData newdata = (EmptyProbingData) data;

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        // Optimized properties are handled by this mapper directly.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }

}
