package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

/**
 * An entity mapper whose reading does not depend on detection: neither on its own detected
 * statuses nor on the detection of its parent entities. It is read while its card is plugged.
 */
public abstract class ParentDetectionFreeMapper extends AbstractEntityMapper {

    public ParentDetectionFreeMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    public boolean isDetected(ByteBuffer aBuffer, long timestamp) throws DataException {
        Mapper parent = getParentMapper();
        while (parent instanceof EntityMapper) {
            parent = ((EntityMapper) parent).getParentMapper();
        }
        return !(parent instanceof CardMapper) || ((CardMapper) parent).isPlugged();
    }
}
