/*
 * Describes one enclosure slot: the card it holds, that card's device model, the card models it
 * accepts, and its numbering and identifiers. A new slot is enabled and marked changed at
 * construction. Card presence is derived from whether cardData is null, and setCardData resets the
 * model to UNDEFINED when the card is removed. The version and name getters read through the
 * current model.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Slot data.
 * 
 */
public final class SlotDataImpl extends AbstractProbingData implements SlotData
{
    /**
     * Set through setCardIndex, which calls setChanged only when the index differs.
     */
    private int cardIndex;
    private CardData cardData;
    /**
     * Starts as UNDEFINED rather than null, so the version getters and the equals check in
     * setDeviceModel work before any model is set.
     */
    private DeviceModel deviceModel = DeviceModel.UNDEFINED;
    /**
     * Raw list checked with contains; setSupportedCardDeviceModels replaces it with the caller's
     * list, which may be null.
     */
    private List supportedDeviceModels = new ArrayList();
    private int number;

    /**
     * Backs both getHardSlotId and getHardId.
     */
    private Integer hardId;
    private Integer logicalId;
    private boolean virtual;
    private boolean xadminVisible;

    /**
       * Constructor with parent node.
       * 
       * @param aURI -
       * @param theId
       * @param aFriendlyName -
       * @param theWriter
       * @param theRegistry -
       */
    public SlotDataImpl(URINode aURI, String theId, String aFriendlyName, Writer theWriter, DataRegistry theRegistry)
    {
        // The slot starts enabled and already flagged as changed, before any setter runs.
        super(aURI, DataClassEnum.SLOT, theId, aFriendlyName, Slot.NORMALIZED_PROPS, theWriter, theRegistry, null);
        // Enabling implicitly this data
        super.enable();
        // Notify observers that the data changed
        setChanged();
    }

    /**
       * {@inheritDoc}
       */
    public String getCardId()
    {
        // Null when no card is set.
        String result = null;

        // If there is a current card return its id
        if (this.cardData != null)
        {
            result = cardData.getId();
        }
        return result;
    }

    /**
       * {@inheritDoc}
       */
    public String getSlotId()
    {
        return getId();
    }

    /**
       * {@inheritDoc}
       */
    public int getMajorVersion()
    {
        // Reads the version of the current model; with no card the model is UNDEFINED, and this
        // returns that model's major version.
        return this.deviceModel.getVersion().getMajor();
    }

    /**
       * {@inheritDoc}
       */
    public int getMinorVersion()
    {
        return this.deviceModel.getVersion().getMinor();
    }

    /**
       * @return the slot's index in the enclosure's slot list.
       */
    public int getCardIndex()
    {
        return this.cardIndex;
    }

    /**
       * @param theIndex - The slot's index in the enclosure's slot list.
       */
    public void setCardIndex(int theIndex)
    {
        // Compare before storing so that repeated calls with the same index do not call
        // setChanged.
        if (this.cardIndex != theIndex)
        {
            this.cardIndex = theIndex;
            setChanged();
        }
    }

    /**
       * {@inheritDoc}
       */
    public String getVersionnedName()
    {
        return this.deviceModel.toString();
    }

    /**
       * {@inheritDoc}
       */
    public boolean isCardPresent()
    {
        // Presence means only that cardData is non-null.
        return this.cardData == null ? false : true;
    }

    /**
       * {@inheritDoc}
       */
    public DeviceModel getDeviceModel()
    {
        return this.deviceModel;
    }

    /**
       * {@inheritDoc}
       */
    public void setDeviceModel(DeviceModel aModel)
    {
        //null argument is not allowed
        assert (aModel != null) : "setDeviceModel - The deviceModel parameter can not be null";

        // The assert runs only when assertions are enabled, so callers must pass a non-null model;
        // an equal model does not call setChanged.
        if (!this.deviceModel.equals(aModel))
        {
            this.deviceModel = aModel;
            setChanged();
        }
    }

    /**
       * {@inheritDoc}
       */
    public void setSupportedCardDeviceModels(List theValidModels)
    {
        this.supportedDeviceModels = theValidModels;
    }

    /**
       * {@inheritDoc}
       */
    public List getSupportedCardDeviceModels()
    {
        return this.supportedDeviceModels;
    }

    /**
       * {@inheritDoc}
       */
    public boolean supportCardModel(DeviceModel theCardModel)
    {
        boolean result = false;

        // A null list means no model is supported; contains compares with equals.
        if (this.supportedDeviceModels != null && this.supportedDeviceModels.contains(theCardModel))
        {
            result = true;
        }
        return result;
    }

    
    /**
     * {@inheritDoc}
     */
    public int getNumber()
    {
        return number;
    }

    
    /**
     * {@inheritDoc}
     */
    public void setNumber( int number )
    {
        // Stored without calling setChanged, unlike the card index and model.
        this.number = number;
    }

    /**
       * {@inheritDoc}
       */
    public Card getCard()
    {
        return this.cardData;
    }

    /**
       * {@inheritDoc}
       */
    public void setCardData(CardData cardData)
    {
        // setChanged is called on every call, even when the same card is set again.
        this.cardData = cardData;
        setChanged();

        // On removal the model is reset to UNDEFINED directly, bypassing setDeviceModel. When a
        // card is set, its model must be set separately with setDeviceModel.
        if (!isCardPresent())
        {
            this.deviceModel = DeviceModel.UNDEFINED;
        }
    }

    /**
       * {@inheritDoc}
       */
    public void setHardSlotId(Integer theHardId)
    {
        this.setHardId(theHardId);
    }

    /**
       * {@inheritDoc}
       */
    public void setHardSlotId(String theHardId)
    {
        // The string is parsed as a decimal integer; a non-numeric value throws
        // NumberFormatException before hardId is touched.
        Integer intId = new Integer(theHardId);
        this.setHardId(intId);
    }

    /**
       * {@inheritDoc}
       */
    public Integer getHardSlotId()
    {
        return this.hardId;
    }

    /**
       * {@inheritDoc}
       */
    public Integer getHardId()
    {
        return hardId;
    }

    /**
       * {@inheritDoc}
       */

    public void setHardId(Integer theId)
    {
        this.hardId = theId;
    }
    
    /*
     * (non-Javadoc)
     * @see com.briberia.monako.data.entity.SlotData#setLogicalId(java.lang.Integer)
     */
    public void setLogicalId(Integer logicalId)
    {
        // The logical id and the virtual and visibility flags are stored without calling
        // setChanged.
        this.logicalId = logicalId;
        
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.data.entity.SlotData#getLogicalId()
     */
    public Integer getLogicalId()
    {
        return this.logicalId;
    }
    
    /*
     * (non-Javadoc)
     * @see com.briberia.monako.data.entity.SlotData#isVirtual()
     */
    public boolean isVirtual()
    {
        return this.virtual;
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.data.entity.SlotData#setVirtual(boolean)
     */
    public void setVirtual(boolean virtual)
    {
        this.virtual = virtual;
        
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.data.entity.SlotData#setXadminVisible(boolean)
     */
    public void setXadminVisible( boolean xadminVisible )
    {
        this.xadminVisible = xadminVisible;
        
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.data.entity.SlotData#isXadminVisible()
     */
    public boolean isXadminVisible()
    {
        
        return this.xadminVisible;
    }
}
