package com.briberia.monako.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Audio type enumerated class. * This is representing either dBFS or dBU audio type references.
 * *
 */
public final class AudioType implements Comparable, Serializable
{
    /**
     * @serial 
     */
    static final long serialVersionUID = -8350770458239007345L;
    /**
     * DIGITAL gets ordinal 0 and ANALOG gets 1, because both are built before fNextOrdinal is set
     * to 1. Those ordinals index fValues.
     */
    public static final AudioType DIGITAL = new AudioType("digital");
    public static final AudioType ANALOG = new AudioType("analog");
    /** number 
     * @serial
     */
    private final int fOrdinal;
    /** string name for human readability
     */
    private final transient String fName;
    /**
     * Returns the name of the enumeration value.
     */
    public String toString()
    {
        return fName;
    }
    /**
     * Returns the name of the enumeration value.
     */
    public String getName()
    {
        return fName;
    }
    /**
     * Compares for order
     */
    public int compareTo(Object aObject)
    {
        return fOrdinal - ((AudioType)aObject).fOrdinal;
    }

    /**
     * Returns the type from the string representation
     */
    public static AudioType valueOf(String aText)
    {
        // Null gives null and any unmatched text throws IllegalArgumentException. Matching ignores
        // case.
        if (aText == null) return null;
        for (int i = 0; i < fValues.length; i++)
        {
            if (aText.equalsIgnoreCase(fValues[i].getName()))
            {
                return fValues[i];
            }
        }
        throw new IllegalArgumentException("Cannot parse into AudioType object:" + aText);
    }

    //-------------------------------------------------------------------------
    //Private
    //-------------------------------------------------------------------------
    /**
     * Initializes the fields
     */
    private AudioType(String aName)
        {
        fOrdinal = fNextOrdinal++;
        fName = aName;
    }
    /**
     * The next ordinal value
     */
    private static int fNextOrdinal = 1;
    /**
     * list of enumerated type values for serialization
     */
    private static final AudioType[] fValues = {
        DIGITAL, ANALOG

        };
    /**
     *
     * Used for serialization
     */
    private Object readResolve() throws ObjectStreamException
    {
        // The serialized ordinal indexes fValues, so fValues must keep declaration order.
        // Returning the constant also restores the transient name.
        return fValues[fOrdinal];
    }

	
}
