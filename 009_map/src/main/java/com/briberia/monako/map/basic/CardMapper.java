package com.briberia.monako.map.basic;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.sam.Card;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The mapper of a card in a slot. The slot mapper plugs it when the card is seen in the slot and
 * unplugs it when the card leaves: an unplugged card is not readable and its data are invalid.
 */
public class CardMapper extends DeviceMapper {

    private static Log log = LogFactory.getLog(CardMapper.class);

    /** The mappers of the heads of the card */
    private final List<DeviceMapper> headMappers = new ArrayList<DeviceMapper>();

    private volatile boolean plugged = false;

    public CardMapper(String theOID, Card theCard, int theIndex, CardData theData) throws DataException {
        super(theOID, theIndex, theData, theCard);
    }

    /**
     * @return the OID of the mapper of the given card model under the given slot OID
     */
    public static String encodeOID(String theParentOID, Card aCard) {
        return encodeOID(theParentOID, aCard.getDeviceModel());
    }

    /**
     * @return the OID of the mapper of the given card model under the given slot OID
     */
    public static String encodeOID(String theParentOID, DeviceModel aModel) {
        return theParentOID + "." + aModel;
    }

    public Card getCard() {
        return (Card) device;
    }

    public CardData getCardData() {
        return (CardData) entityData;
    }

    public void addHeadMapper(DeviceMapper aHeadMapper) {
        headMappers.add(aHeadMapper);
    }

    public DeviceMapper[] getHeadMapperArray() {
        return headMappers.toArray(new DeviceMapper[headMappers.size()]);
    }

    /**
     * @return the hardware id of the slot the card is plugged in, or null
     */
    public Integer getHardSlotId() {
        return getCardData().getHardSlotId();
    }

    public boolean isPlugged() {
        return plugged;
    }

    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return plugged;
    }

    /**
     * Marks the card as present in the given slot.
     */
    public void plug(String theSlotId, Integer theHardSlotId) {
        CardData cardData = getCardData();
        cardData.setSlotId(theSlotId);
        cardData.setHardSlotId(theHardSlotId);
        cardData.setValid(true);
        plugged = true;
    }

    /**
     * Marks the card as gone: its data, and the data of its entities, are reset and made invalid.
     */
    public void unplug() {
        plugged = false;
        long now = System.currentTimeMillis();
        try {
            reset(now);
        } catch (DataException e) {
            log.error("unplug - Unable to reset the data of card " + getURI() + ": " + e.getMessage());
        }
        invalidate(this);
        for (EntityMapper entity : getEntityMapperArray()) {
            invalidate(entity);
        }
        for (DeviceMapper head : getHeadMapperArray()) {
            invalidate(head);
        }
    }

    private static void invalidate(com.briberia.monako.map.DataMapper aMapper) {
        aMapper.getData().setValid(false);
        aMapper.getData().setChanged();
        if (aMapper instanceof EntityMapper) {
            for (EntityMapper sub : ((EntityMapper) aMapper).getSubMapperArray()) {
                invalidate(sub);
            }
        }
    }
}
