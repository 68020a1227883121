package com.briberia.commons.filters;

/**
 * Debounces the state keys of a status with a counter. Each reading of the "off" key (the error)
 * raises the counter by the increment, each reading of the "on" key (normal) lowers it by the
 * decrement, within 0 and the high mark. The off key is passed on when the counter reaches the high
 * mark, the on key when it falls back to 0. Other keys pass at once and leave the counter alone.
 */
public class IncrementalDebouncer
{
    private final int on;

    private final int off;

    private final int hi;

    private final int increment;

    private final int decrement;

    private int count;

    private int state;

    /**
     * @param theOn the normal key
     * @param theOff the error key
     * @param theReset the key passed on at the start; the counter starts full when it is the error key
     * @param theHi the high mark of the counter
     * @param theIncrement the step up on an error reading
     * @param theDecrement the step down on a normal reading
     */
    public IncrementalDebouncer(final int theOn, final int theOff, final int theReset, final int theHi,
            final int theIncrement, final int theDecrement)
    {
        this.on = theOn;
        this.off = theOff;
        this.hi = theHi;
        this.increment = theIncrement;
        this.decrement = theDecrement;
        this.state = theReset;
        this.count = (theReset == theOff) ? theHi : 0;
    }

    /**
     * Feeds the key read at the given time.
     *
     * @param aKey the raw state key
     * @param aTimestamp the time of the reading (not used: the counter counts readings)
     * @return the debounced key
     */
    public synchronized int setState(final int aKey, final long aTimestamp)
    {
        if (aKey == this.off)
        {
            this.count = Math.min(this.hi, this.count + this.increment);
            if (this.count >= this.hi)
                this.state = this.off;
        }
        else if (aKey == this.on)
        {
            this.count = Math.max(0, this.count - this.decrement);
            if (this.count <= 0)
                this.state = this.on;
        }
        else
        {
            this.state = aKey;
        }
        return this.state;
    }
}
