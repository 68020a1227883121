/*
 * Describes a device slot that may hold a card. It gives the slot's identifiers (slot, hardware
 * and logical), its number, whether a card is present and which one, the card's major and minor
 * version, and which card device models the slot accepts.
 */
package com.briberia.monako.data;

import java.util.List;

public interface Slot extends Probing {

    public static final String TAG = "slot";
    public static final String CARD_INDEX_TAG = "cardIndex";
    public static final String CARD_ID_TAG = "cardId";
    public static final String CARD_MAJOR_VERSION_TAG = "majorVersion";
    public static final String CARD_MINOR_VERSION_TAG = "minorVersion";
    public static final String CARD_PRESENT_TAG = "cardPresent";
    public static final String SLOT_HARDWARE_ID_TAG = "hardId";
    public static final String XADMIN_VISIBLE_TAG = "xadminVisible";

    /**
     * Collects the seven attribute tags other than TAG in one array: card ID, card index, major,
     * minor, card present, hardware ID and visibility. A new tag is left out unless it is added
     * here.
     */
    public static final String[] NORMALIZED_PROPS = { CARD_ID_TAG, CARD_INDEX_TAG, CARD_MAJOR_VERSION_TAG, CARD_MINOR_VERSION_TAG, CARD_PRESENT_TAG,
            SLOT_HARDWARE_ID_TAG, XADMIN_VISIBLE_TAG };

    public abstract String getSlotId();

    /**
     * Redeclares getHardSlotId from Probing with the same Integer return, next to getHardId and
     * getLogicalId.
     */
    public abstract Integer getHardSlotId();

    public abstract Integer getHardId();

    public abstract Integer getLogicalId();

    public abstract int getNumber();

    public abstract String getCardId();

    public abstract boolean isCardPresent();

    public abstract Card getCard();

    public abstract int getCardIndex();

    public abstract DeviceModel getDeviceModel();

    public abstract int getMajorVersion();

    public abstract int getMinorVersion();

    public abstract String getVersionnedName();

    public abstract List getSupportedCardDeviceModels();

    public abstract boolean supportCardModel(DeviceModel deviceModel);

    public abstract boolean isVirtual();

    public abstract boolean isXadminVisible();

}
