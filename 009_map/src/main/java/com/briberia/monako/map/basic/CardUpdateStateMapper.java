package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

/**
 * The base of the mappers of the update state entity of a card.
 */
public abstract class CardUpdateStateMapper extends AbstractEntityMapper {

    public CardUpdateStateMapper(String theOID, Entity aEntity, int aIndex, CardUpdateStateData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    public CardUpdateStateData getCardUpdateStateData() {
        return (CardUpdateStateData) entityData;
    }
}
