/*
 * Drives the time-based and incremental debouncers that FilterHelper builds from a list of states,
 * and checks the state that each setState call returns. The time-based tests set a duration and a
 * latch in seconds and pass readings with millisecond timestamps. The incremental tests pass
 * readings whose counts move a level up or down.
 */
package com.briberia.commons.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briberia.monako.data.FilterHelper;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;

import org.junit.Test;

/** The timestamps given to setState are the clock. */
public class DebouncerTest
{
    /**
     * These are int level values: they are what setState takes and what it returns.
     */
    private static final int NORMAL = StatusState.LEVEL_NORMAL_VALUE;

    private static final int WARNING = StatusState.LEVEL_WARNING_VALUE;

    private static final int ERROR = StatusState.LEVEL_ERROR_VALUE;

    /**
     * Normal, warning and error, in that order; a list with no normal state gives no debouncer at
     * all.
     */
    private static final State[] STATES = { StatusState.LEVEL_NORMAL, StatusState.LEVEL_WARNING, StatusState.LEVEL_ERROR };

    @Test
    public void alarmIsRaisedAfterDurationAndClearedAfterLatch()
    {
        final TimeBasedDebouncer debouncer = FilterHelper.newTimeBasedDebouncer(STATES);
        debouncer.setDuration(2);
        debouncer.setLatch(5);

        // The first ERROR reading comes at 10000 ms; with a 2 s duration the output stays NORMAL
        // until the error has lasted 2000 ms.
        assertEquals(NORMAL, debouncer.setState(ERROR, 10000));
        assertEquals(NORMAL, debouncer.setState(ERROR, 11999));
        // At 12000 ms the error has lasted exactly 2000 ms and it is reported, so reaching the
        // duration is enough.
        assertEquals(ERROR, debouncer.setState(ERROR, 12000));
        // back to normal: the alarm stays latched for 5 s
        assertEquals(ERROR, debouncer.setState(NORMAL, 13000));
        // The latch counts from 13000 ms, when NORMAL first came back: 17999 is still inside the 5
        // s.
        assertEquals(ERROR, debouncer.setState(NORMAL, 17999));
        // At 13000 + 5000 = 18000 ms the latch has run out and NORMAL is reported.
        assertEquals(NORMAL, debouncer.setState(NORMAL, 18000));
    }

    @Test
    public void shortGlitchesAreFilteredAndOtherKeysPass()
    {
        final TimeBasedDebouncer debouncer = FilterHelper.newTimeBasedDebouncer(STATES);
        debouncer.setDuration(2);
        // ERROR starts waiting at 0 ms; the NORMAL reading at 1500 ms ends the wait before the
        // 2000 ms duration is reached.
        assertEquals(NORMAL, debouncer.setState(ERROR, 0));
        assertEquals(NORMAL, debouncer.setState(NORMAL, 1500));
        // the glitch restarted the wait
        assertEquals(NORMAL, debouncer.setState(ERROR, 2500));
        // The new error began at 2500 ms, so at 4000 ms it has lasted only 1500 ms and the output
        // is still NORMAL.
        assertEquals(NORMAL, debouncer.setState(ERROR, 4000));
        // A WARNING reading is returned at once, with none of the wait that ERROR readings get.
        assertEquals(WARNING, debouncer.setState(WARNING, 4100));
        assertEquals(2, debouncer.getDuration());
    }

    @Test
    public void noNormalStateGivesNoDebouncer()
    {
        assertNull(FilterHelper.newTimeBasedDebouncer(new State[] { StatusState.LEVEL_ERROR }));
    }

    @Test
    public void incrementalDebouncerCountsReadings()
    {
        // starts in error; hi 30, +10 an error reading, -1 a normal one
        final IncrementalDebouncer debouncer = FilterHelper.newIncrementalDebouncer(STATES, 30, 10, 1);
        // The counter starts at 30 and loses 1 for each normal reading, so readings 0 to 28 bring
        // it down to 1 and the state stays ERROR.
        for (int i = 0; i < 29; i++)
            assertEquals(ERROR, debouncer.setState(NORMAL, i));
        // The thirtieth normal reading brings the counter to 0 and the state drops to NORMAL.
        assertEquals(NORMAL, debouncer.setState(NORMAL, 29));
        // Each error reading adds 10: the counter goes 0 to 10 here, then to 20, and reaches the
        // high mark of 30 on the third reading.
        assertEquals(NORMAL, debouncer.setState(ERROR, 30));
        assertEquals(NORMAL, debouncer.setState(ERROR, 31));
        assertEquals(ERROR, debouncer.setState(ERROR, 32));
    }

    @Test
    public void incrementalDebouncerFindsNormalAfterTwoErrorStates()
    {
        // The normal state here is the third in the list, after two error states; it is still
        // found as the state the debouncer moves toward.
        final IncrementalDebouncer debouncer = FilterHelper.newIncrementalDebouncer(
                new State[] { StatusState.LEVEL_ERROR, StatusState.LEVEL_CRITICAL, StatusState.LEVEL_NORMAL }, 30, 10, 1);
        // one normal reading is not enough to leave the error state
        assertEquals(ERROR, debouncer.setState(NORMAL, 0));
    }
}
