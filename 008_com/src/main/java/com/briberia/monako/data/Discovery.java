/*
 * Declares the read side of a device-discovery model used to display topology and frame status.
 * Cards are addressed by head index and card index, or by output index. Frame and power-supply
 * readings are addressed by an int IP address, connection and slot. The diagnostic getters drop
 * the slot, and the global getters take no arguments. Most checks return a byte rather than a
 * boolean, so implementations can report more than two outcomes.
 */
package com.briberia.monako.data;

import com.briberia.monako.data.entity.CardDiscoveryData;

import java.util.Set;

public interface Discovery extends Probing
{
/**
 * Filters for the configuration,
 */
    // filter to display the topologie
    public CardDiscoveryData getCardDiscovery(int aHead, int aCard);

    /**
     * Output cards use a separate single index, bounded by getOutputCardDiscoveryCount.
     */
    public CardDiscoveryData getOutputCardDiscovery(int aOutput);

    public int getHeadCount();

    public int getCardDiscoveryCount(int aHead);

    public int getOutputCardDiscoveryCount();

    /**
     * These consistency checks return byte codes, not booleans; their value meanings are set by
     * implementations.
     */
    public byte isDiscoveryLevelCountInconsistent(int aLevel);

    public byte isDiscoveryLevelInconsistent(int aLevel);

    public byte isHeadConnectionInconsistent(int aHead, int aConnection);
    
    public byte isCardUnconfigured(int aHead, int aCard);
    
    public byte isCardConfigurationDifferentFromDetected(int aHead, int aCard);
    
    /**
     * Only this head check returns a plain boolean; the other head checks return byte codes.
     */
    public boolean isHeadEnabled(int aHead);
  
    public byte isHeadDisconnected(int aHead);
    
    public int getMaxVideoCardCountForFrameType();

    public byte hasTooManyVideoCardConnected(int aHead);
    
    /**
     * Redeclaring toString here does not force implementers to override it, since Object already
     * supplies one.
     */
    public abstract String toString();
    
    //filter to display the shel status
    public Set<Integer> getAllDensiteFrameIpAddresses();
    
    public String getDensiteFrameTypeString(int theIpAddress, int theConnection, int theSlot);
    
    public byte getDensiteFrameFan1Status(int theIpAddress, int theConnection, int theSlot);
    
    public byte getDensiteFrameFan2Status(int theIpAddress, int theConnection, int theSlot);
        
    public byte getPowerSupply1Presence(int theIpAddress, int theConnection, int theSlot);
    
    public byte getPowerSupply2Presence(int theIpAddress, int theConnection, int theSlot);
    
    public byte getPowerSupply1FanStatus(int theIpAddress, int theConnection, int theSlot);
    
    public byte getPowerSupply2FanStatus(int theIpAddress, int theConnection, int theSlot);
    
    public byte getPowerSupply1VoltageStatus(int theIpAddress, int theConnection, int theSlot);
    
    public byte getPowerSupply2VoltageStatus(int theIpAddress, int theConnection, int theSlot);
    
    public byte getPowerSupply1Overheat(int theIpAddress, int theConnection, int theSlot);
    
    public byte getPowerSupply2Overheat(int theIpAddress, int theConnection, int theSlot);
    
    /**
     * The global getters take no address, so each gives one value for the whole system rather than
     * for a single frame.
     */
    public byte getGlobalPowerSupplyFanStatus();
    
    public byte getGlobalPowerSupplyOverheat();
    
    public byte getGlobalPowerSupplyVoltageStatus();
    
    public byte getGlobalFrameFanStatus();
    
    public byte getSystemTopologyStatus();
    
   // get diagnostic severity
    public byte getPowerSupply1VoltageDiagnostic(int theIpAddress, int theConnection);
    
    /**
     * Diagnostic severities are looked up per IP address and connection only, with no slot
     * argument.
     */
    public byte getPowerSupply2VoltageDiagnostic(int theIpAddress, int theConnection);
    
    public byte getPowerSupply1FanDiagnostic(int theIpAddress, int theConnection);
    
    public byte getPowerSupply2FanDiagnostic(int theIpAddress, int theConnection);
    
    public byte getDensiteFrameFan1Diagnostic(int theIpAddress, int theConnection);
    
    public byte getDensiteFrameFan2Diagnostic(int theIpAddress, int theConnection);
    
    public byte getPowerSupply1OverheatDiagnostic(int theIpAddress, int theConnection);
    
    public byte getPowerSupply2OverheatDiagnostic(int theIpAddress, int theConnection); 

}
