/*
 * Adds mutators to a card. Entity and head data are added, with DataException on failure, and data
 * can be removed. The slot id is set alone or together with a hard slot id property.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Card;
import com.briberia.monako.data.ProbingPrimitiveProperty;
import com.briberia.monako.data.exception.DataException;

/**
 * The data form of Card, as CardDataImpl implements it.
 */
public interface CardData extends Card, SloteableData
{
    void addEntityData(EntityData aData) throws DataException;

    void addHeadData(HeadData aHeadData) throws DataException;

    void removeData(EntityData aData);

    void setSlotId(String slotId);

    void setSlotIds(String aSlotId, ProbingPrimitiveProperty theHardSlotId);
}
