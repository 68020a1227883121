package com.briberia.monako.data;

/**
 * Provider for bit rate information.
 
 */
public interface Bitrate extends Probing
{
    /** Number of bit rate packets.*/
    public int getBitratePackets();
    
    /** the bit rate time. (1 byte per second)*/
    public long getBitrateTime();
    
    /** the bit rate value for a MPEG card (1 byte per second). (Mbps * 1024) / 8*/
    public byte getBitrate();
    
    /** 
     *  Displayable bitrate. 
     * It returns a formatted bitrate string such as '20MBit/s' for a MPEG card. Works for a XML card too 
     * */ 
    public String getDisplayableBitrate();
}
