package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

/**
 * The interpreted mapper of the self diagnostic entity of a card: the entity is stamped, its
 * statuses are read by their own mappers.
 */
public final class IntSelfDiagDataMapper extends AbstractEntityMapper {

    public IntSelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        data.setTimestamp(timestamp);
    }
}
