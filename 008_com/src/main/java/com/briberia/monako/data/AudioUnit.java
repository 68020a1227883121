package com.briberia.monako.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Audio units enumerated class. * This is representing absolute units that match the ham professional environments. *
 * 
 */
public final class AudioUnit implements Comparable, Serializable {
    /** The dbFS (digital audio, no upper bound for true peaks) unit. */
    public static final AudioUnit dBFS = new AudioUnit("dBFS");

    /** The dbu (analog audio, condcious audio) unit. */
    public static final AudioUnit dBu = new AudioUnit("dBu");

    /** The LUFS loudness unit. */
    public static final AudioUnit LUFS = new AudioUnit("LUFS");

    /** The LU loudness unit. */
    public static final AudioUnit LU = new AudioUnit("LU");

    /** The LKFS loudness unit. */
    public static final AudioUnit LKFS = new AudioUnit("LKFS");

    /** The LK loudness unit. */
    public static final AudioUnit LK = new AudioUnit("LK");

    /**
     * number
     * 
     * @serial
     */
    private final int fOrdinal;

    /**
     * string name for human readability
     */
    private final transient String fName;

    /**
     * Returns the name of the enumeration value.
     */
    public String toString() {
        return fName;
    }

    /**
     * Returns the name of the enumeration value.
     */
    public String getName() {
        return fName;
    }

    /**
     * Compares for order
     */
    public int compareTo(Object aObject) {
        // This orders by declaration order, from dBFS to LK.
        return fOrdinal - ((AudioUnit) aObject).fOrdinal;
    }

    /**
     * Returns the type from the string representation
     */
    public static AudioUnit valueOf(String aText) {
        // Case is ignored, so "dbfs" matches dBFS. Null returns null and unknown text throws.
        if (aText == null)
            return null;
        for (int i = 0; i < fValues.length; i++) {
            if (aText.equalsIgnoreCase(fValues[i].getName())) {
                return fValues[i];
            }
        }
        throw new IllegalArgumentException("Cannot parse into AudioUnit object:" + aText);
    }

    // -------------------------------------------------------------------------
    // Private
    // -------------------------------------------------------------------------

    /**
     * Initializes the fields
     */
    private AudioUnit(String aName) {
        // The six constants take ordinals 0 to 5 because they are built before fNextOrdinal's
        // initializer assigns 1. fValues must list them in the same order.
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
    private static final AudioUnit[] fValues = { dBFS, dBu, LUFS, LU, LKFS, LK

    };

    /**
     * 
     * Used for serialization
     */
    private Object readResolve() throws ObjectStreamException {
        // The ordinal picks the shared constant, which restores the transient name and identity.
        // Reordering the constants changes which constant an already serialized value resolves to.
        return fValues[fOrdinal];
    }

}
