package com.briberia.monako.daq.spi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * TypeSafe Enum defining the DAQ possible states.
 *
 */
public final class DAQStatesEnum
    implements Comparable, Serializable
{

    // Constants

    /**
     * The DAQ is starting.
     */
    public static final DAQStatesEnum STARTING = new DAQStatesEnum("STARTING");

    /**
     * The DAQ is running.
     */
    public static final DAQStatesEnum RUNNING = new DAQStatesEnum("RUNNING");

    /** The DAQ is initializing.
     */
    public static final DAQStatesEnum INITIALIZING =
        new DAQStatesEnum("INITIALIZING");

    /** The DAQ is initialized.
     */
    public static final DAQStatesEnum INITIALIZED =
        new DAQStatesEnum("INITIALIZED");

    /** The DAQ has been stopped.
     */
    public static final DAQStatesEnum STOPPED =
        new DAQStatesEnum("STOPPED");

    /** The DAQ is stopping.
     */
    public static final DAQStatesEnum STOPPING =
        new DAQStatesEnum("STOPPING");

    /** The DAQ is in error.
     */
    public static final DAQStatesEnum ERROR =
        new DAQStatesEnum("ERROR");

    /** Unable to obtain state information.
     */
    public static final DAQStatesEnum UNKNOWN =
        new DAQStatesEnum("UNKNOWN");

    // Fields

    private final transient String fName;

    // Constructors

    /**
     * The enum constant can't be set by the caller. TypeSafe enum defined
     * this way can only be instantianed by declaring it in the TypeSafeEnum
     * class.
     */
    private DAQStatesEnum(String aName)
    {
        fName = aName;
    }

    // Accessors

    /**
     * Returns the instance of the <code>DAQStatesEnum</code> class
     * associated with the specific string input.
     *
     * @param aText a String literal used to identify each instance.
     * @return the enum object matching the specified name value.
     */
    public static DAQStatesEnum valueOf(String aText)
    {
        // A null name yields null instead of an exception.
        if (aText == null)
        {
            return null;
        }
        else
        {
            Iterator valuesIter = VALUES.iterator();
            DAQStatesEnum item = null;
            while (valuesIter.hasNext())
            {
                item = (DAQStatesEnum) valuesIter.next();
                // This is an exact, case-sensitive match on the constant names: "RUNNING" matches,
                // "running" does not.
                if (aText.equals(item.toString()))
                {
                    return item;
                }
            }
        }

        // Any other text throws IllegalArgumentException.
        throw new IllegalArgumentException("Cannot parse into"
                                           + " DataListenerStatesEnum object:"
                                           + aText);
    }

    // Utility methods

    /**
     * Returns the <code>String</code> literal name of this enum constant.
     * @return a <code>String</code> describing the state's visible
     *         name.
     */
    public String toString()
    {
        return fName;
    }

    /**
     * Required to support Serialization.
     * @return an Object matching the current instance.
     * @exception ObjectStreamException thrown if the current instance
     *            retrieval from its streamed format fails.
     */
    private Object readResolve()
        throws ObjectStreamException
    {
        // fName is transient, so a deserialized copy carries only fOrdinal. Returning the shared
        // constant restores the name and keeps == comparisons valid.
        return fValues[fOrdinal]; // stabilize the possible states
    }

    /**
     * To be compatible with Comparable.
     * @param aObject another <code>DAQStatesEnum</code> instance.
     * @return an <code>int</code> value describing instance position in the
     *         range of available values.
     */
    public int compareTo(Object aObject)
    {
        // This orders by declaration, not lifecycle: RUNNING (1) sorts before INITIALIZING (2).
        // Passing any other type throws ClassCastException.
        return fOrdinal - ((DAQStatesEnum) aObject).fOrdinal;
    }

    // Fields declared at the end --- required by the enumerated type pattern

    private final int fOrdinal = fNextOrdinal++;

    /**
     * This initializer runs after all eight constants are built, while the counter is still 0.
     * They therefore hold ordinals 0 to 7, and the 1 is never used by them.
     */
    private static int fNextOrdinal = 1;

    /**
     * The constants must be listed in declaration order, since readResolve indexes this array by
     * fOrdinal and valueOf iterates VALUES built from it. A new constant must be declared above
     * these trailing fields and added here at the matching position.
     */
    private static final DAQStatesEnum[] fValues
        = { STARTING, RUNNING, INITIALIZING, INITIALIZED, STOPPED, STOPPING, ERROR, UNKNOWN };

    /**
     * The returned collection is unmodifiable: this collection (and its
     * iterator) will throw an <code>UnsupportedOperationException</code> if
     * either is modified.
     */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(fValues));


}
