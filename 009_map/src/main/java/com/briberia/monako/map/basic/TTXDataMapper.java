package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

/**
 * The interpreted mapper of a teletext entity: the entity is stamped, its properties and
 * statuses are read by their own mappers.
 */
public class TTXDataMapper extends AbstractEntityMapper {

    public TTXDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        data.setTimestamp(timestamp);
    }
}
