/*
 * Holds the discovery state reported for an SDI card and its frame, and turns the raw frame, fan
 * and power-supply fields into small numeric status codes. Every setter compares the new value
 * with the stored one and calls setChanged only when they differ. The overridden setChanged also
 * marks the parent Data, so a change here also marks the enclosing entity. Every status getter
 * checks the same gates in the same order: first the packaged-system check on the shared static
 * frame model, then isDensiteDataValid, then frame-type or supply-presence rules, and only then
 * the raw flag. toString runs all of these derivations.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.densite.DensiteInfo;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CardDiscoveryData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CardDiscoveryDataImpl
    extends AbstractProbingData    
    implements CardDiscoveryData
{
    private static final Log log = LogFactory.getLog(CardDiscoveryDataImpl.class);
    /**
     * Shared by every instance and chosen once when the class loads; it decides whether any frame
     * or supply status is reported at all.
     */
    private static final FrameModel frameModel;
    
    
    static {
        // Fall back to frame model "13" if the default model can't be loaded
        FrameModel temp; 
        // Any Exception from the default lookup switches to the fallback model; if the fallback
        // throws as well, class initialization fails with ExceptionInInitializerError and the
        // class cannot be used.
        try {
            temp = FrameModelFactory.getModel();
        }
        catch (Exception e) {
            temp = FrameModelFactory.getModel("13");
        }
        frameModel = temp; 
    }

    public CardDiscoveryDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry)
    {
        // Fixes the data class to CARD_DISCOVERY; the writer and registry go straight to
        // AbstractProbingData.
        super(aURI, DataClassEnum.CARD_DISCOVERY, theId, aFriendlyName, null, aWriter, theRegistry, null);
    }
    
	/**
	 * Starts false and only setDataValid changes it; while it is false every frame and supply
	 * status getter stops at its validity gate.
	 */
	private boolean dataValid = false;
    /**
     * Starts at -1 rather than 0, so a first setConfiguredSdiIndex(0) counts as a change and calls
     * setChanged.
     */
    private short configuredSdiIndex = -1;
	private int buildNumber = 0;              // Firmware build number from frame
    private int densiteFrameIpAddress = 0;    // IP address of the frame
	private short densiteFrameSlotNumber = 0; // Card existing frame slot number
    private int cardIpAddress = 0;            // IP address of the SDI card
    private short headId = 0;				  // Unique card identifier
	private short frameFan1 = 0;			  // Frame fan 1 state
	private short frameFan2 = 0;			  // Frame fan 2 state
	private short ps1Fan = 0;				  // Power supply 1 fan state
	private short ps2Fan = 0;				  // Power supply 2 fan state
	private short ps1Status = 0;			  // Power supply 1 status
	private short ps2Status = 0;			  // Power supply 2 status
	private static final short PS_STATUS_UNKNOWN = 0;
    private static final short PS_STATUS_SIMPLE_POSITIVE = 0;
    private static final short PS_STATUS_DENSITE_3       = 1;
    private static final short PS_STATUS_DENSITE_MINI    = 2;
	private static final short PS_STATUS_ABSENT          = 3;
	private short ps1Voltage = 0;			  // Power supply 1 Voltage
	private short ps2Voltage = 0;			  // Power supply 2 Voltage
	private short densiteLedStatus = 0;
	private static final short DENSITE_LED_STATUS_GREEN = 0;
	private static final short DENSITE_LED_STATUS_YELLOW = 1;
	private static final short DENSITE_LED_STATUS_RED = 2;
	private static final short DENSITE_LED_STATUS_FLASHING_RED = 3;

	/**
	 * Raw frame type code; it drives getFrameFanCount, the per-type fan and overheat rules and
	 * getDensiteFrameTypeString. Zero is treated as unknown by isDensiteDataValid.
	 */
	private byte densiteFrameType = 0;
	private static final byte DENSITE_FRAME_TYPE_UNKNOWN = 0x00;
	private static final byte DENSITE_FRAME_TYPE_DENSITE1 =      0x00; 
	private static final byte DENSITE_FRAME_TYPE_DENSITE2 =      0x01;
    private static final byte DENSITE_FRAME_TYPE_DENSITE3 =      0x02;
	private static final byte DENSITE_FRAME_TYPE_DENSITE3_MINI = 0x03; // Mini 1 slot frame

    private static final byte DENSITE_FRAME_TYPE_DENSITE3_FR1  = 0x04;
    private static final byte DENSITE_FRAME_TYPE_DENSITE3_FR4  = 0x30;
	private static final byte DENSITE_FRAME_TYPE_GV_NODE       = 0x32;
	       
	public short getConfiguredSdiIndex()
	{
	    return configuredSdiIndex;
	}

    public void setConfiguredSdiIndex(short configuredSdiIndex)
    {
        // The change is flagged before the field is written, and only on a difference, so a probe
        // that reports the same value again leaves this entity and its parent unmarked.
        if (configuredSdiIndex != this.configuredSdiIndex)
        {
            setChanged();
        }
        this.configuredSdiIndex = configuredSdiIndex;
    }

    public int getBuildNumber()
    {
        return buildNumber;
    }

    public void setBuildNumber(int buildNumber)
    {
        if (buildNumber != this.buildNumber)
        {
            setChanged();
        }
        this.buildNumber = buildNumber;
    }

    public int getDensiteFrameIpAddress()
    {
        return densiteFrameIpAddress;
    }

    public void setDensiteFrameIpAddress(int densiteFrameIpAddress)
    {
        if (densiteFrameIpAddress != this.densiteFrameIpAddress)
        {
            setChanged();
        }
        this.densiteFrameIpAddress = densiteFrameIpAddress;
    }

    
	public int getCardIpAddress()
	{
	    return cardIpAddress;
	}

    /**
     * Renders the int as a dotted quad, most significant byte first; the unsigned shift plus the
     * 0xFF mask keeps each part in 0..255 even for negative ints, e.g. 0xC0A80101 gives
     * 192.168.1.1. Zero becomes "Undefined" rather than 0.0.0.0.
     */
    private static String getIpAddressAsString(int ipAddress)
    {
        if (ipAddress == 0)
        {
            return "Undefined";
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append((ipAddress >>> 24) & 0xFF);
        buffer.append(".");
        buffer.append((ipAddress >>> 16) & 0xFF);
        buffer.append(".");
        buffer.append((ipAddress >>>  8) & 0xFF);
        buffer.append(".");
        buffer.append((ipAddress >>>  0) & 0xFF);
        return buffer.toString();
    }

	public void setCardIpAddress(int cardIpAddress)
	{
	    if (cardIpAddress != this.cardIpAddress)
	    {
	        setChanged();
	    }
	    this.cardIpAddress = cardIpAddress;
	}

    public short getDensiteFrameSlotNumber()
    {
        return densiteFrameSlotNumber;
    }

    /** 
     * Get the slot number as a String for displaying to the GUI.
     * If the slot number is unknown then returns a question mark.
     */
    public String getDisplayableDensiteFrameSlotNumber()
    { 
        // Both 0 and -1 count as unset, so a newly built instance shows "?"; any other value is
        // passed through DensiteInfo.getSlotNumberFromDensiteAddress instead of being printed as
        // stored.
        if (densiteFrameSlotNumber==0 || densiteFrameSlotNumber==-1) {
            return "?"; // Return '?' for slot unknown
        }
        return Integer.toString(DensiteInfo.getSlotNumberFromDensiteAddress(densiteFrameSlotNumber));
    }
    
    public void setDensiteFrameSlotNumber(short frameSlotNumber)
    {
        if (frameSlotNumber != this.densiteFrameSlotNumber)
        {
            setChanged();
        }
        this.densiteFrameSlotNumber = frameSlotNumber;
    }

    
    public boolean isDataValid()
    {
        return dataValid;
    }
        
    public void setDataValid(short validAsByte)
    {
        // Only exactly 1 means valid; 0, 2 or any other value clears the flag.
        final boolean dataValid = validAsByte==1;
        if (dataValid != this.dataValid)
        {
            setChanged();
        }
        this.dataValid = dataValid;
    }
	
	public short getHeadId()
	{
	    return headId;
	}
	
	public void setHeadId(short headId)
	{
	    if (headId != this.headId)
	    {
	        setChanged();
	    }
	    this.headId = headId;
	}
	
	public void setFrameFan1(short frameFan1)
	{
	    if (frameFan1 != this.frameFan1)
	    {
	        setChanged();
	    }
	    this.frameFan1 = frameFan1;
	}
	
	public void setFrameFan2(short frameFan2)
	{
	    if (frameFan2 != this.frameFan2)
	    {
	        setChanged();
	    }
	    this.frameFan2 = frameFan2;
	}
	
	public void setPs1Fan(short ps1Fan)
	{
	    if (ps1Fan != this.ps1Fan)
	    {
	        setChanged();
	    }
	    this.ps1Fan = ps1Fan;
	}

	public void setPs2Fan(short ps2Fan)
	{
	    if (ps2Fan != this.ps2Fan)
	    {
	        setChanged();
	    }
	    this.ps2Fan = ps2Fan;
	}

	public void setPs1Status(short ps1Status)
	{
	    if (ps1Status != this.ps1Status)
	    {
	        setChanged();
	    }
	    this.ps1Status = ps1Status;
	}

	public void setPs2Status(short ps2Status)
	{
	    if (ps2Status != this.ps2Status)
	    {
	        setChanged();
	    }
	    this.ps2Status = ps2Status;
	}

	public void setPs1Voltage(short ps1Voltage)
	{
	    if (ps1Voltage != this.ps1Voltage)
	    {
	        setChanged();
	    }
	    this.ps1Voltage = ps1Voltage;
	}

	public void setPs2Voltage(short ps2Voltage)
	{
	    if (ps2Voltage != this.ps2Voltage)
	    {
	        setChanged();
	    }
	    this.ps2Voltage = ps2Voltage;
	}

	public void setDensiteLedStatus(short densiteLedStatus)
	{
	    if (densiteLedStatus != this.densiteLedStatus)
	    {
	        setChanged();
	    }
	    this.densiteLedStatus = densiteLedStatus;
	}

	public void setDensiteFrameType(byte densiteFrameType)
	{
	    if (densiteFrameType != this.densiteFrameType)
	    {
	        setChanged();
	    }
	    this.densiteFrameType = densiteFrameType;
	}
	
	/**
	 * Combined gate for all frame and supply statuses: the card must have reported valid data, and
	 * the frame type and both supply statuses must be non-zero, since zero is the unknown value
	 * for each.
	 */
	private boolean isDensiteDataValid()
	{
	    if (!isDataValid())
	    {
	        return false;
	    }
	    return (densiteFrameType != DENSITE_FRAME_TYPE_UNKNOWN) &&
	           (ps1Status != PS_STATUS_UNKNOWN) &&
	           (ps2Status != PS_STATUS_UNKNOWN);
	}
	
    /**
     * Returns -1 both when the data is invalid and for frame types not listed here, such as FR4 or
     * GV node; Mini and plain Densité 3 give 1, FR1 gives 2. The fan getters compare against this
     * count, so -1 makes both fan statuses return 2.
     */
    public int getFrameFanCount()
    {
        if (!isDensiteDataValid())
        {
            return -1;
        }
        switch (densiteFrameType)
        {
            case DENSITE_FRAME_TYPE_DENSITE3_MINI:
                return 1;
            
            case DENSITE_FRAME_TYPE_DENSITE3:
                return 1;
                
            case DENSITE_FRAME_TYPE_DENSITE3_FR1:
                return 2;
                
            default:
                return -1;
        }
    }
    
    private boolean reportDensiteFrameStatuses()
    {
        // When the frame model is not a packaged system, every status getter returns 2 without
        // looking at any field.
        return frameModel.isPackagedSystem();
    }
    
    public byte getDensiteFrameFan1Status()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        
        // A frame type with no fan count reports 2; otherwise a raw flag of 1 maps to 0 and any
        // other value maps to 1.
        if (getFrameFanCount()<1)
        {
            return 2;
        }
        
        if (frameFan1==1)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }
    
    public byte getDensiteFrameFan2Status()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        
        // Fan 2 needs a count of at least 2, so only FR1 frames reach the raw flag; a Densité 3
        // frame, with a count of 1, reports 2 here.
        if (getFrameFanCount()<2)
        {
            return 2;
        }
        
        if (frameFan2==1)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }
    
    /**
     * Widened from the stored byte, so negative codes stay negative.
     */
    public short getDensiteFrameType()
    {
        return densiteFrameType;
    }
    
    public String getDensiteFrameTypeString()
    {
        switch (densiteFrameType)
        {
            case DENSITE_FRAME_TYPE_UNKNOWN:
                return "?";
            case DENSITE_FRAME_TYPE_DENSITE2:
                return "Densité 2";
            case DENSITE_FRAME_TYPE_DENSITE3:
                return "Densité 3";
            case DENSITE_FRAME_TYPE_DENSITE3_MINI:
                return "Densité 3 Mini";
            case DENSITE_FRAME_TYPE_DENSITE3_FR1:
                return "Densité 3+ FR1";
            case DENSITE_FRAME_TYPE_DENSITE3_FR4:
                return "Densité 3+ FR4";
            case DENSITE_FRAME_TYPE_GV_NODE:
                return "GV Node";      
            default:
                // Types without a label fall back to hex: a code of 0x10 prints "0x10", while a
                // negative byte is sign-extended by Integer.toHexString, so (byte)0x80 prints
                // "0xFFFFFF80".
                return "0x"+Integer.toHexString(densiteFrameType).toUpperCase();
        }
    }
    
    
    public byte getPowerSupply1Presence()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }

        // Presence comes only from the status code: PS_STATUS_ABSENT gives 1 and any other status
        // gives 0, zero having already been rejected by the validity gate.
        if (ps1Status==PS_STATUS_ABSENT)
        {
            return 1;
        }
        else
        {   
            return 0;
        }
    }

    public byte getPowerSupply2Presence()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        if (ps2Status==PS_STATUS_ABSENT)
        {
            return 1;
        }
        else
        {   
            return 0;
        }
    }

    public byte getPowerSupply1FanStatus()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        
        // An absent supply (presence 1) reports 2 instead of a fan state, and only a Densité 3
        // Mini frame reads ps1Fan, so an FR1 frame with a present supply still returns 2.
        if (getPowerSupply1Presence()==1)
        {
            return 2;
        }
        
        if (densiteFrameType==DENSITE_FRAME_TYPE_DENSITE3_MINI)
        {
            // Fan status only applies to mini Densité 3 frame
            if (ps1Fan==1)
            {
                return 0;
            }
            else
            { 
                return 1;
            }
        }
        else
        {
            return 2;
        }
    }

    public byte getPowerSupply2FanStatus()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        
        // Same rules as supply 1, using getPowerSupply2Presence and ps2Fan.
        if (getPowerSupply2Presence()==1)
        {
            return 2;
        }
        
        if (densiteFrameType==DENSITE_FRAME_TYPE_DENSITE3_MINI)
        {
            // Fan status only applies to mini Densité 3 frame
            if (ps2Fan==1)
            {
                return 0;
            }
            else
            { 
                return 1;
            }
        }
        else
        {
            return 2;
        }
    }

    public byte getPowerSupply1Overheat()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        
        if (getPowerSupply1Presence()==1)
        {
            return 2;
        }
        // On Densité 3 and FR1 frames the result is read from the same ps1Fan flag that
        // getPowerSupply1FanStatus uses, a flag of 1 giving 0; every other frame type reports 2.
        if ((densiteFrameType == DENSITE_FRAME_TYPE_DENSITE3) ||
            (densiteFrameType == DENSITE_FRAME_TYPE_DENSITE3_FR1))
        {
            if (ps1Fan==1)
            {
                return 0;
            }
            else
            { 
                return 1;
            }
        }
        else
        {
            return 2;
        }
    }

    public byte getPowerSupply2Overheat()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        
        if (getPowerSupply2Presence()==1)
        {
            return 2;
        }
        // Same frame-type rule as supply 1, reading ps2Fan.
        if ((densiteFrameType == DENSITE_FRAME_TYPE_DENSITE3) ||
            (densiteFrameType == DENSITE_FRAME_TYPE_DENSITE3_FR1))
        {
            if (ps2Fan==1)
            {
                return 0;
            }
            else
            { 
                return 1;
            }
        }
        else
        {
            return 2;
        }
    }

    public byte getPowerSupply1VoltageStatus()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        
        if (getPowerSupply1Presence()==1)
        {
            return 2;
        }
        else
        {
            // Unlike the fan and overheat getters, voltage is read on any frame type once the
            // supply is present: ps1Voltage of 1 gives 0, anything else 1.
            if (ps1Voltage==1)
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
    }

    public byte getPowerSupply2VoltageStatus()
    {
        if (!reportDensiteFrameStatuses())
        {
            return 2;
        }
        
        if (!isDensiteDataValid())
        {
            return 3;
        }
        
        if (getPowerSupply2Presence()==1)
        {
            return 2;
        }
        else
        {
            if (ps2Voltage==1)
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
    }

    @Override
    public void setChanged()
    {
        super.setChanged();
        final Data parent = getParent();
        // Without a parent only this object is marked; with one, whatever Data contains this entry
        // sees the change as well.
        if (parent!=null)
        {
            parent.setChanged();
        }
    }
    
    @Override
    public String toString()
    {
        // Calls every derived getter, so the text reflects the current frame model and validity
        // gate rather than only the raw fields; both IP fields go through getIpAddressAsString.
        final ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("dataValid",                        dataValid);
        builder.append("configuredSdiIndex",               configuredSdiIndex);
        builder.append("buildNumber",                      buildNumber);
        builder.append("densiteFrameIpAddress",            getIpAddressAsString(densiteFrameIpAddress));
        builder.append("densiteFrameSlotNumber",           densiteFrameSlotNumber);
        builder.append("headId",                           headId);
        builder.append("densiteFrameType",                 getDensiteFrameTypeString());
        builder.append("packagedSystem",                   frameModel.isPackagedSystem());
        builder.append("frameFan1Status",                  getDensiteFrameFan1Status());
        builder.append("frameFan2Status",                  getDensiteFrameFan2Status());
        builder.append("powerSupply1Presence",             getPowerSupply1Presence());
        builder.append("powerSupply2Presence",             getPowerSupply2Presence());
        builder.append("powerSupply1Fan",                  getPowerSupply1FanStatus());
        builder.append("powerSupply2Fan",                  getPowerSupply2FanStatus());
        builder.append("powerSupply1Voltage",              getPowerSupply1VoltageStatus());
        builder.append("powerSupply2Voltage",              getPowerSupply2VoltageStatus());
        builder.append("cardIpAddress",                    getIpAddressAsString(cardIpAddress));
            
        return builder.toString();
    }
}
