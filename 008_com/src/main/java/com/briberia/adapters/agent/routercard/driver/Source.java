package com.briberia.adapters.agent.routercard.driver;

import java.io.Serializable;

/**
 * <code>Source</code> allows to identify an input of an input board.
 */
public class Source implements Serializable
{
    // -------------------------------------------------------------------------
    // attributes
    // -------------------------------------------------------------------------
    private static final long serialVersionUID = 4512818653808343558L;
    /** the id of the input card */
    private final int inputCardDeviceNo;
    /** the input number of a given input card */
    private final int inputNo;

    // -------------------------------------------------------------------------
    // c'tor
    // -------------------------------------------------------------------------
    /**
     * Create a new input.
     * 
     * @param inputCardDeviceNo The card device number.
     * @param inputNo The input number.
     */
    public Source(final int inputCardDeviceNo, final int inputNo)
    {
        // Both fields are final, so the hash code stays the same while a Source is used as a key.
        this.inputCardDeviceNo = inputCardDeviceNo;
        this.inputNo = inputNo;
    }
    
    // -------------------------------------------------------------------------
    // interface
    // -------------------------------------------------------------------------
    /**
     * Get the input card device number.
     * @return the input card device number
     */
    public int getInputCardDeviceNo()
    {
        return inputCardDeviceNo;
    }

    /**
     * Get the input number.
     * @return the input number
     */
    public int getInputNo()
    {
        return inputNo;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "Card " + getInputCardDeviceNo() + " Input " + getInputNo();
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Example: card 5 input 3 gives (5 << 8) + 3 = 1283. Different sources have different
        // hashes while inputNo stays in 0..255 and inputCardDeviceNo stays nonnegative and within
        // 24 bits. Equal sources always have equal hashes.
        return (inputCardDeviceNo << 8) + inputNo; 
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // A null argument fails instanceof and returns false. A subclass with the same fields
        // compares equal.
        if (! (obj instanceof Source))
        {
            return false;
        }
        Source s = (Source)obj;
        return (s.inputCardDeviceNo == this.inputCardDeviceNo && s.inputNo == this.inputNo);
    }
}
