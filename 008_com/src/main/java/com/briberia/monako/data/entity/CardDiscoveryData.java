package com.briberia.monako.data.entity;

import com.briberia.monako.data.CardDiscovery;

/**
 * Interface representing the card discovery data object.
 * 
 */
public interface CardDiscoveryData extends CardDiscovery, ProbingData {

	/** 
	 * Sets the data valid flag with the byte value. 
	 * @param dataValid a byte value 0, reset, or 1, set
	 */
    public void setDataValid (final short dataValid);
	
    /** 
     * Sets the card hardware index 
     * @param configuredSdiIndex the card index
     */
    public void setConfiguredSdiIndex (final short configuredSdiIndex);

	/** 
     * Sets the card hardware build 
     * @param buildNumber the card hardware build number
     */
    public void setBuildNumber (final int buildNumber);
	
    /** 
	 * Sets this card density frame address
	 * @param value value
	 */
    public void setDensiteFrameIpAddress(final int value);
	
    /** 
	 * Sets this card density frame slot
	 * @param value value
	 */
    public void setDensiteFrameSlotNumber(final short value);
	
    /** 
	 * Sets the card head id
	 * @param value value
	 */
    public void setHeadId(final short value);
    
    /**
     * Sets the speed of a density frame fan in percentage of max speed
     * @param value the value in percent
     */
    public void setFrameFan1(final short value);
    
    /**
     * Sets the speed of a density frame fan in percentage of max speed
     * @param value the value in percent
     */
    public void setFrameFan2(final short value);
    
    /**
     * Sets the speed of a density frame power supply fan in percentage of max speed
     * @param value the value in percent
     */
    public void setPs1Fan(final short value);
    
    /**
     * Sets the speed of a density frame power supply fan in percentage of max speed
     * @param value the value in percent
     */
    public void setPs2Fan(final short value);
    
    /**
     * Sets the status of a density frame power supply
     * @param value the value
     */
    public void setPs1Status(final short value);
    
    /**
     * Sets the status of a density frame power supply
     * @param value the value
     */
    public void setPs2Status(final short value);
    
    /**
     * Sets the voltage of a density frame power supply
     * @param value the value
     */
    public void setPs1Voltage(final short value);
    
    /**
     * Sets the voltage of a density frame power supply
     * @param value the value
     */
    public void setPs2Voltage(final short value);
    
    /**
	 * Sets this card VFC input LEDs status.
	 * @param value value
	 */
    public void setDensiteLedStatus(final short value);
    
    /** 
	 * Sets this card density frame type
	 * @param value value
	 */
    public void setDensiteFrameType(final byte value);
    
    /**
     * Sets this card Ip address
     * @param cardIpAddress this card Ip address
     */
    public void setCardIpAddress (final int cardIpAddress);
}
