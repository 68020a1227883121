package com.briberia.monako.data;

/**
 * Provides the interface for accessing Rear transition data.
 
 */
public interface CardRear extends Probing
{
    /**
     * Returns rear 12 rear mismatch changes.
     * @return rear 12 rear mismatch changes.
     */
    public byte getRearMismatch();
    
    /**
     * Returns state rear mismatch changes for the specific rear transition.
     * @param rearSlot rear slot to query.
     * @return state rear mismatch changes.
     */
    public byte isRearMismatch(int rearSlot);
}
