package com.briberia.monako.data;

/**
 * interface defining the basic information for the card discovery process
 * 
 */
public interface CardDiscovery extends Probing
{

    /**
     * Returns if the data is valid or not.
     * @return true if the data is valid
     */
    public boolean isDataValid();

    /**
     * SDI board or PCI slot index in the density frame.
     * Returns the number of the SDI board/ PCI slot where this card is inserted.
     * @return the index in the DVE frame (0..8)used by the logical server to distinguish between the different
     * cards from the DVE frame (see: kapi)
     */
    public short getConfiguredSdiIndex();

    /**
     * Build number of this instrument as taken from the host
     * monako.standalone.props, the property
     * monako.instrument.builder.version.
     * 
     * @return the properly parsed build number of this monako instrument
     *         version. If an error occurs during parsing, then 0xFFFFFFFF will
     *         be returned.
     */
    public int getBuildNumber();

    /**
     * Returns the IP address of the host of this card, specifically the density frame
     * @return the IP address of the host of this card, specifically the density frame.
     */
    public int getDensiteFrameIpAddress();

    /**
     * Gets the physical slotted number of this card in the PCI frame.
     *
     * @return the physical slotted number of this card in the PCI frame, value is between 0x1 and 0x9.
     */
    public short getDensiteFrameSlotNumber();

    /**
     * Provides a human readable version of the density frame slot number.
     * Example: '#6' for Olympus, '#4' for Oresteia, etc.
     * In case the hardware is different, this method is vendor dependent and probably no values will be displayed.
     * @return A human readable version of the density frame slot number.
     * @see #getDensiteFrameSlotNumber().
     */
    String getDisplayableDensiteFrameSlotNumber();

    /**
     * Gets the identification number of the card slot. It is obtained from Density calls
     * using the function <CODE>ThwCardHeadGetId</CODE>
     * 
     * @return the identification number of the Card Slot.
     */
    public short getHeadId();

    /**
     * Returns the string representation of the CardDiscoveryProbe instance.
     * @return the string representation of the CardDiscoveryProbe instance.
     */
    public String toString();
    
    /**
     * Returns the type of frame where this card is provisioned.
     * @return a human readable version of the type of frame where this card is provisionned (conections).
     * Some known values are: "Orestia Pci Frame", "Density Frame", empty, "Unknown PCI frame", 
     * "Density MPEG2 4 pair frame" (4 means the input line capacity, in this case 4 SDI LINES 2 BY 2), etc...
     * This is a vendor specific property.
     * @notes This makes sense on Orestia systems only.
     */
    public String getDensiteFrameTypeString();
    
    /**
     * Returns the fan 1 status.
     * @return the fan 1 status.
     */
    public byte getDensiteFrameFan1Status();
    
    /**
     * Returns the fan 2 status.
     * @return the fan 2 status.
     */
    public byte getDensiteFrameFan2Status();
    
    /**
     * Returns the presence of the power supply 1
     * @return the presence of the power supply 1.
     */
    public byte getPowerSupply1Presence();
    
    /**
     * Returns the presence of the power supply 2
     * @return the presence of the power supply 2.
     */
    public byte getPowerSupply2Presence();
    
    /**
     * Returns the fan status for the power supply 1
     * @return the fan status for the power supply 1
     */
    public byte getPowerSupply1FanStatus();
    
    /**
     * Returns the fan status for the power supply 2
     * @return the fan status for the power supply 2
     */
    public byte getPowerSupply2FanStatus();
    
    /**
     * Returns the voltage status for the power supply 1
     * @return the voltage status for the power supply 1
     */
    public byte getPowerSupply1VoltageStatus();
    
    /**
     * Returns the voltage status for the power supply 2
     * @return the voltage status for the power supply 2
     */
    public byte getPowerSupply2VoltageStatus();
    
    /**
     * Returns the overheat status for the power supply 1
     * @return the overheat status for the power supply 1
     */
    public byte getPowerSupply1Overheat();
    
    /**
     * Returns the overheat status for the power supply 2
     * @return the overheat status for the power supply 2
     */
    public byte getPowerSupply2Overheat();
    
    /**
     * Returns the IP address of the card.
     * @return the IP address of the card.
     */
    public int getCardIpAddress();

}
