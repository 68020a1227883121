package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

/**
 * The base of the generated mappers of a cross-point (router input) entity.
 */
public abstract class AbstractXPointMapper extends AbstractEntityMapper {

    public AbstractXPointMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }
}
