/*
 * Declares the registry of entity data. Cards are stored and listed as CardData, any entity data
 * is found by URI, and a data URI can be mapped to its card or its slot.
 */
package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.EntityData;

/**
 * The registry of the entity data (cards, devices and their properties).
 */
public interface DataRegistry extends Registry
{
    CardData[] getCardDataArray();

    void putCardData(CardData aCard);

    EntityData getEntityData(URINode aURI);

    int getEntityDataCount();

    Card getCard(URINode theDataURI);

    URINode getSlotURIFor(URINode theDataURI);

    /**
     * Asks whether the data at this URI belongs to a plugged card.
     */
    boolean isPartOfPluggedCard(URINode theDataURI);
}
