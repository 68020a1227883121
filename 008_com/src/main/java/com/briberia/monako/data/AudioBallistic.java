package com.briberia.monako.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Audio ballistic description enumerated class. * This is representing available/supported display integration times. *
 */
public final class AudioBallistic implements Comparable, Serializable
{
    /** Agile Peak ballistic . */
    public static final AudioBallistic PEAK = new AudioBallistic("PEAK");
    /** Leqa Fixed VU ballistic. */
    public static final AudioBallistic VU = new AudioBallistic("VU");
    /** Leq Loudness ballistic. */
    public static final AudioBallistic LOUDNESS = new AudioBallistic("LOUDNESS");
    /** Agile Peak and Loudness ballistic. */
    public static final AudioBallistic PEAK_LOUDNESS = new AudioBallistic("PEAK|LOUDNESS");
    /** Agile Peak and Leqa Fixed VU ballistic. */
    public static final AudioBallistic PEAK_VU = new AudioBallistic("PEAK|VU");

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
        // This orders by declaration order. Ordinals are small, so the subtraction cannot
        // overflow.
        return fOrdinal - ((AudioBallistic)aObject).fOrdinal;
    }

    /**
     * Returns the type from the string representation
     */
    public static AudioBallistic valueOf(String aText)
    {
        // Null gives null and unknown text throws. Matching ignores case, so "peak|vu" finds
        // PEAK_VU.
        if (aText == null) return null;
        for (int i = 0; i < fValues.length; i++)
        {
            if (aText.equalsIgnoreCase(fValues[i].getName()))
            {
                return fValues[i];
            }
        }
        throw new IllegalArgumentException("Cannot parse into AudioBallistic object:" + aText);
    }

    //-------------------------------------------------------------------------
    //Private
    //-------------------------------------------------------------------------

    /**
     * Initializes the fields
     */
    private AudioBallistic(String aName)
        {
        // The constants are built before fNextOrdinal's initializer runs, so they take 0 to 4 in
        // declaration order, matching their fValues indices. Moving that field above the constants
        // would shift them to 1 to 5 and break readResolve.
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
    private static final AudioBallistic[] fValues = {
        PEAK, VU, LOUDNESS, PEAK_LOUDNESS, PEAK_VU

        };

    /**
     *
     * Used for serialization
     */
    private Object readResolve() throws ObjectStreamException
    {
        // fName is transient, so a deserialized copy has no name. Returning the shared constant
        // restores the name and keeps == comparisons valid.
        return fValues[fOrdinal];
    }
}
