/*
 * Probing contract that pairs each usage or temperature reading, returned as a string, with a byte
 * status. The PSU has only a status.
 */
package com.briberia.monako.data;

/**
 * System Information data interface for the receiver device.
 */
public interface SysInfo extends Probing {
    
    public String getCPUUsage();
    public byte getCPUStatus();
                
    /**
     * CPU temperature and its status both take a system board index.
     */
    public String getCPUTemperature(int systemBoard);
    public byte getCPUTemperatureStatus(int systemBoard);                
                
    public String getMemoryUsage();
    public byte getMemoryStatus();                
                
    public String getGPUUsage();
    public byte getGPUStatus();         
 
    public String getGPUTemp();
    public byte getGPUTempStatus();
            
    public byte getPSUStatus();

}
