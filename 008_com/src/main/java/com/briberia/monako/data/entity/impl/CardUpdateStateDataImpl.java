/*
 * Keeps the two update statuses of a card, plus its device model, slot number and hard slot id.
 * All status writes go through setStatus, which stores a value and calls setChanged only when it
 * differs and turns a bad index into OutOfRangeException. The first and second setters use the
 * fixed indices 0 and 1 and convert that checked exception into IllegalStateException. Device
 * model, slot number and hard slot id are plain fields whose setters never call setChanged.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.exception.OutOfRangeException;
import com.briberia.monako.data.spi.DataRegistry;

import java.util.Arrays;

/**
 * Implementation of the main data for the card for the update process
 *
 */
public final class CardUpdateStateDataImpl extends AbstractProbingData implements CardUpdateStateData
{
    /** First and second update statuses */
    private short[] statuses = new short[2];

    private DeviceModel deviceModel;
    private int slotNumber;
    
    /**
     * Boxed so it can be null; getHardSlotId returns null until one of the setters has run.
     */
    private Integer hardSlotId;



    public CardUpdateStateDataImpl(URINode aURI, String theId, String aFriendlyName, DataRegistry theRegistry, String group)
    {
        super(aURI, DataClassEnum.CARD_UPDATE_STATE, theId, aFriendlyName, NORMALIZED_PROPS, null, theRegistry, group);
        // Both statuses start at 0, so a first setStatus with 0 is not a change and does not call
        // setChanged.
        Arrays.fill(statuses, (short) 0);
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#getFirstUpdateStatus()
     */
    public short getFirstUpdateStatus()
    {
        return statuses[0];
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#getSecondUpdateStatus()
     */
    public short getSecondUpdateStatus()
    {
        return statuses[1];
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#setFirstUpdateStatus(short)
     */
    public void setFirstUpdateStatus(short theStatus)
    {
        // Indices 0 and 1 are always within the two-element array, so OutOfRangeException is not
        // expected here and is turned into an unchecked exception instead of being declared.
        try
        {
            setStatus(0, theStatus);
        }
        catch (OutOfRangeException e)
        {
            throw new IllegalStateException("setSecondUpdateStatus - caught an index of of range but this is a programming error");
        }
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#setSecondUpdateStatus(short)
     */
    public void setSecondUpdateStatus(short theStatus)
    {
        try
        {
            setStatus(1, theStatus);
        }
        catch (OutOfRangeException e)
        {
            throw new IllegalStateException("setSecondUpdateStatus - caught an index of of range but this is a programming error");
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#setStatus(int, short)
     */
    public void setStatus(int index, short theStatus) throws OutOfRangeException
    {
        try
        {
            // The array read doubles as the bounds check: an index of 2 or -1 throws before
            // anything is stored, and that is rethrown as OutOfRangeException. The store comes
            // before setChanged, and equal values are skipped.
            if (theStatus != statuses[index])
            {
                statuses[index] = theStatus;
                setChanged();
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new OutOfRangeException("Illegal index value " + index);
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#getStatus(int)
     */
    public short getStatus(int index)
    {
        // No translation here: a bad index surfaces as ArrayIndexOutOfBoundsException, unlike in
        // setStatus.
        return statuses[index];
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#getStatuses()
     */
    public short[] getStatuses()
    {
        // Returns the backing array itself, so writing into it changes the stored statuses without
        // setChanged.
        return statuses;
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#setStatuses(short[])
     */
    public void setStatuses(short[] statuses) throws OutOfRangeException
    {
        // The asserts run only with assertions enabled; without them a null array throws
        // NullPointerException and a shorter one throws ArrayIndexOutOfBoundsException at
        // statuses[i], while extra elements are ignored.
        assert statuses != null : "The supplied statuses can not be a null array";
        assert statuses.length == this.statuses.length : "The supplied status array is not of the expected size " + this.statuses.length;
        for (int i = 0; i < this.statuses.length; i++)
        {
            // Each element goes through setStatus, so setChanged is called once for every entry
            // that differs.
            setStatus(i, statuses[i]);
        }
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#getStatusCount()
     */
    public int getStatusCount()
    {
        return statuses.length;
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#getDeviceModel()
     */
    public DeviceModel getDeviceModel()
    {
        return deviceModel;
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#setDeviceModel(com.briberia.monako.data.DeviceModel)
     */
    public void setDeviceModel(DeviceModel deviceModel)
    {
        this.deviceModel = deviceModel;
    }


    public String toString()
    {
        // Shows only the URI and the two statuses; the device model and slot fields are left out.
        return CardUpdateStateDataImpl.class.getName() + "[" + getURI() + " first=" + getFirstUpdateStatus() + ", second=" + getSecondUpdateStatus() + "]";
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#setHardSlotId(java.lang.String)
     */
    public void setHardSlotId(String hardSlotId)
    {
        // Parses the text with new Integer, so null or non-numeric text throws
        // NumberFormatException; the Integer overload is the only way to clear the id.
        setHardSlotId(new Integer(hardSlotId));
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#setHardSlotId(java.lang.Integer)
     */
    public void setHardSlotId(Integer hardSlotId)
    {
        this.hardSlotId = hardSlotId;
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#getHardSlotId()
     */
    public Integer getHardSlotId()
    {
        return hardSlotId;
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#getSlotNumber()
     */
    public int getSlotNumber()
    {
        return slotNumber;
    }


    /* (non-Javadoc)
     * @see com.briberia.monako.data.entity.CardUpdateStateData#setSlotNumber(int)
     */
    public void setSlotNumber(int slotNumber)
    {
        this.slotNumber = slotNumber;
    }
}
