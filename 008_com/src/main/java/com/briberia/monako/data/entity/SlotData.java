/*
 * Mutable slot contract covering the number, card index and card data, device model and supported
 * card models, hardware and logical ids, and the virtual and visibility flags.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.Slot;

import java.util.List;

public interface SlotData extends Slot, ProbingData
{
    public void setNumber(int number);

    public void setCardIndex(int cardIndex);
    
    public void setCardData(CardData cardData);
    
    public void setDeviceModel(DeviceModel deviceModel);

    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    public void setSupportedCardDeviceModels(List supportedCardDeviceModels);

    public void setHardId(Integer hardId);

    public void setHardSlotId(Integer hardSlotId);

    /**
     * Both this String form and the Integer form are overloads of one name, so a call with a bare
     * null literal is ambiguous and does not compile.
     */
    public void setHardSlotId(String hardSlotId);

    public void setLogicalId(Integer logicalId);

    public void setVirtual(boolean virtual);

    public void setXadminVisible(boolean xadminVisible);
    
}
