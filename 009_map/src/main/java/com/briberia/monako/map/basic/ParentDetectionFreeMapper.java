package com.briberia.monako.map.basic;

import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

/**
 * An entity mapper whose detection does not depend on its parent: the entity is detected by its
 * own detected statuses only (always, when it has none).
 */
public abstract class ParentDetectionFreeMapper extends AbstractEntityMapper {

    public ParentDetectionFreeMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    public boolean isDetected(ByteBuffer aBuffer, long timestamp) throws DataException {
        if (!hasDetectedMappers()) {
            return true;
        }
        StatusPropertyMapper[] detecteds = getDetectedMappers();
        for (StatusPropertyMapper mapper : detecteds) {
            if (mapper.getStatus().getTimestamp() != timestamp) {
                mapper.read(aBuffer, timestamp);
            }
            if (StatusState.LEVEL_NORMAL.equals(mapper.getStatus().getStatusState())) {
                return true;
            }
        }
        return false;
    }
}
