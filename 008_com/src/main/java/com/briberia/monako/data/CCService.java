package com.briberia.monako.data;

import com.briberia.monako.data.types.CCServiceModel;

/**
 * Provides the interface for accessing CC service data.
 
 * 
 */
public interface CCService extends Probing
{
    /** Returns the CC service model.
     * 
     */
    public CCServiceModel getCCServiceModel();
    
    /** Returns the hold mode.
     * 
     */
    public int getCCServiceHold();
    
    /** Returns the first row of raw bytes representing the CC 1 data item. */
    public byte getCC1();
    
    /** Returns the first row of raw bytes representing the CC 2 data item. */
    public byte getCC2();
    
    /** Returns the first row of raw bytes representing the CC 3 data item. */
    public byte getCC3();
    
    /** Returns the first row of raw bytes representing the TT1 data item. */
    public byte getTT1();
    
    /** Returns the first row of raw bytes representing the TT2 data item. */
    public byte getTT2();
    
    /** Returns the first row of raw bytes representing the XDS data item. */
    public byte getXDS();
}
