package com.briberia.monako.data;

import com.briberia.commons.filters.IncrementalDebouncer;
import com.briberia.commons.filters.TimeBasedDebouncer;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for building debouncers from state definitions
 */
public abstract class FilterHelper
{
    /** private constructor for a non-instantiable class */
    private FilterHelper()
    {

    }

    /**
     * Load all parameters as needed for the filter processors.
     *
     * @return a configured new debouncer
     */
    public static IncrementalDebouncer newIncrementalDebouncer(final State[] aStateArray, final int hi, final int increment,
            final int decrement)
    {
        // These defaults remain if no "normal" or no "error"/"critical" state is found.
        int on = 1;
        int off = 0;
        int done = 0;
        // The scan stops once both a "normal" and an "error"/"critical" state have been matched.
        // Entries must be non-null, since no null check is
        // made here.
        for (int index = 0; ((index < aStateArray.length) && (done < 3)); index++)
        {
            if (aStateArray[index].getName().equals("normal"))
            {
                on = aStateArray[index].getKey();
                done |= 1;
            }
            else if (aStateArray[index].getName().equals("error") || aStateArray[index].getName().equals("critical"))
            {
                off = aStateArray[index].getKey();
                done |= 2;
            }

        }

        // The debouncer resets to the error/critical key.
        final int reset = off;

        return new IncrementalDebouncer(on, off, reset, hi, increment, decrement);

    }

    /**
     * Load all parameters as needed for the filter processors.
     *
     * @return a configured new debouncer or null if no normal state is present
     */
    public static TimeBasedDebouncer newTimeBasedDebouncer(final State[] aStatesArray)
    {
        final List<Integer> onI = new ArrayList<Integer>();
        final List<Integer> offI = new ArrayList<Integer>();
        for (final State aState : aStatesArray)
        {
            if (aState == null)
                continue;

            // The roles are the reverse of newIncrementalDebouncer: error and critical keys go to
            // the on list, and normal keys go to the off list. Name matching is exact and
            // case-sensitive.
            if (aState.getName().equals("error") || aState.getName().equals("critical"))
                onI.add(Integer.valueOf(aState.getKey()));
            else if (aState.getName().equals("normal"))
                offI.add(Integer.valueOf(aState.getKey()));
        }
        if (offI.isEmpty())
            return null;
        // Reset uses the first "normal" state in array order.
        final int reset = offI.get(0).intValue();
        return new TimeBasedDebouncer(onI, offI, reset);
    }
}
