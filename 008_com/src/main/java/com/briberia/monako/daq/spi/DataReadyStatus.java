package com.briberia.monako.daq.spi;

import com.briberia.commons.lang.reflect.AccessorsUtil;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.StatusData;

/**
 * A <code>StatusData</code> implementation whose valid states are disabled,
 * error and normal.
 */
public final
    class DataReadyStatus
    extends AbstractProbingPropertyData
    implements StatusData
{
    /** The previous state of the status instance. */
    private StatusState previousState;

    /**
     * The current state of the status instance.
     * Is initialized to StatusState.LEVEL_UNKNOWN.
     */
    private StatusState state = StatusState.LEVEL_UNKNOWN;

    /** The valid states holder. */
    private final StatusState[] validStates;

    /**
     * This value is only stored and returned; nothing in this class reads it. It is 0.0 until
     * setCycleDeadline is called.
     */
    private double cycleDeadline;

    /**
     * A constructor
     */
    public DataReadyStatus(URINode aURI, String theId, String aFriendlyName, Registry theRegistry, Data theParent) {
        super(aURI, DataClassEnum.STATUS,
              DataCategories.STATUS,
              theId,
              aFriendlyName, theRegistry, null, theParent);
        
        // This starts equal to state, so getPreviousState is not null before the first update.
        previousState = StatusState.LEVEL_UNKNOWN;
        
        // LEVEL_UNKNOWN is left out even though it is the initial state. isValidState admits it
        // separately, while the isValid and getState overloads are handed only this array.
        validStates = new StatusState[] {StatusState.LEVEL_DISABLED,
                                         StatusState.LEVEL_ERROR,
                                         StatusState.LEVEL_NORMAL};
    }


    /** {@inheritDoc} */
    public boolean isDiagnosticStatus() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isValid(final int aOrdinalKey) {
        return StateValue.isValid(aOrdinalKey, validStates);
    }

    /** {@inheritDoc} */
    public boolean isValid(final State aState) {
        return StateValue.isValid(aState, validStates);
    }

    /** {@inheritDoc} */
    public boolean isValid(final String aLiteral) {
        return StateValue.isValid(aLiteral, validStates);
    }

    /** {@inheritDoc} */
    public State getState(final String aLiteral) {
        return StateValue.getState(aLiteral, validStates);
    }


    /**
     * Specifies that this status is visible in XAdmin.
     * @return true
     */
    public final boolean isXAdminVisible()
    {
        return true;
    }

    /**
     * Checks if the supporting type of this <code>Data</code> is a
     * <code>String</code>.
       @return false
     */
    public final boolean isTextual()
    {
        return false;
    }

    /**
     * Checks if this <code>Data</code> type is a status.
     *
     * @return true
     * @see StatusEnum
     * @see StatusState
     */
    public final boolean hasStates()
    {
        return true;
    }

    /**
     * Sets the value of this <code>Data</code>.
     *
     * Not supported; does nothing.
     * Use setState instead.
     *
     * @param aText the new value.
     */
    public final void setText(final String aText)
    {
    }

    /**
     * Returns the value pointed by the status <code>State</code>.
     *
     * @return the text pointed by the status <code>State</code>.
     */
    public final String getText() {
        // setText is a no-op, so the text can only change through the state.
        return getStatusState().getName();
    }

    /**
     * Returns the pointed representation of this <code>Data</code>'s state.
     *
     * @return a <code>String</code> representing the status state.
     * @see StatusState
     */
    public final String getStateName() {
        return getStatusState().getName();
    }

    /**
     * Tells whether the specified <code>StatusState</code> is acceptable in
     * terms of structural definition for this <code>DataReadyStatus</code>
     * state.
     * <p>
     * To be acceptable as a potential state setting the input
     * <code>StatusState</code> needs to lie within the following potential
     * states :
     * <ul>
     * <li><code>StatusState.LEVEL_DISABLE</code></li>
     * <li><code>StatusState.LEVEL_ERROR</code></li>
     * <li><code>StatusState.LEVEL_NORMAL</code></li>
     * </ul>
     * <p>
     * <code>StatusState.LEVEL_DISABLED</code> and
     * <code>StatusState.LEVEL_UNKNOWN</code> are always accepted.
     *
     * @param theState a <code>StatusState</code> that is requested as a target
     *            state for this <code>DataReadyStatus</code>.
     * @return true if the input state is valid for this
     *         <code>DataReadyStatus</code>.
     */
    public final boolean isValidState(final StatusState theState)
    {
        // LEVEL_UNKNOWN is accepted only by this shortcut; LEVEL_DISABLED would also pass the
        // loop. A null state throws NullPointerException here.
        if (theState.equals(StatusState.LEVEL_DISABLED) || theState.equals(StatusState.LEVEL_UNKNOWN))
        {
            return true;
        }

        boolean aResult = false;
        for (int aCurrentIdx = 0; aCurrentIdx < validStates.length; aCurrentIdx++)
        {
            final StatusState aPossibleState = validStates[aCurrentIdx];
            if (aPossibleState.equals(theState))
            {
                aResult = true;
                break;
            }
        }

        return aResult;
    }

    //------------------------ metadata access methods ---------------------------------------

    /**
     * @return true
     */
    public final boolean isStatus()
    {
        return true;
    }

    /** {@inheritDoc} */
    public final void setCurrentState(final State theState)
    {
        // A State that is not a StatusState fails with ClassCastException.
        updateState((StatusState) theState);
    }

    /**
     * {@inheritDoc}
     */
    public void setCurrentState(final State theState, long timestamp)
    {
        updateState((StatusState) theState, timestamp);
    }

    /** {@inheritDoc} */
    public final State getCurrentState()
    {
        return this.state;
    }

    /** {@inheritDoc} */
    public final State[] getValideStates()
    {
        // This returns the backing array, not a copy, so writes through it change what
        // isValidState and the isValid overloads accept.
        return validStates;
    }

    /**
     * Immediately sets the state of this <code>DataReadyStatus</code> to the
     * specified argument.
     * <br>
     * If not yet set to the desired state, this local change marks the
     * status as changed.
     *
     * @param theState the new state.
     */
    public final void setState(final StatusState theState)
    {
        // Both checks run only with assertions enabled. Without them, an invalid state is stored,
        // and null fails on the equals call below.
        assert theState != null : "setState - The state parameter can not"
                                  + " be null";
        assert isValidState(theState) : "setState - Invalid state parameter value: " + theState.getName();

        // Setting the current state again leaves the changed flag alone.
        if (! theState.equals(this.state))
        {
            this.state = theState;
            setChanged();
        }
    }

    /**
     * Updates the status state to the new value, using the current time as
     * timestamp.
     *
     * @param theState the targeted <code>StatusState</code> for this
     *            <code>DataReadyStatus</code>.
     */
    public final void updateState(final StatusState theState) {
        // This is a millisecond wall-clock timestamp. Two calls within the same millisecond with
        // the same state mark no change.
        updateState(theState, System.currentTimeMillis());
    }

    /**
     * Updates the status state to the new value.<br>
     * Records the previous state, sets the new one and updates the timestamp.
     *
     * @param theState the targeted <code>StatusState</code> for this
     *            <code>DataReadyStatus</code>.
     * @param timestamp timestamp for update.
     */
    public final void updateState(final StatusState theState, long timestamp) {

        // This is overwritten on every call, even when the state stays the same: updating to
        // NORMAL twice leaves previous and current both NORMAL. Unlike setPreviousState, this does
        // not mark the status changed.
        previousState = state;
        setState(theState);

        // A new timestamp alone marks the status changed, so repeating the same state later still
        // reports a change.
        if ( timestamp != getTimestamp() )
        {
            setTimestamp(timestamp);
            setChanged();
        }
    }

    /**
     * Returns the current state instance associated to this
     * <code>DataReadyStatus</code>.
     *
     * @return the current <code>StatusState</code> by this
     *         <code>DataReadyStatus</code>.
     */
    public final StatusState getStatusState()
    {
        return state;
    }

    /**
     * Returns the current state pointed by this <code>DataReadyStatus</code>
     * as a value.
     *
     * @return the <code>int</code> corresponding to the internal
     *         <code>StatusState</code> used as data.
     * @see StatusState#getValue()
     */
    public final int getStateValue()
    {
        return state.getValue();
    }

    /**
     * Returns the current state instance associated to this
     * <code>DataReadyStatus</code>.
     *
     * @param theOrdinal ignored.
     * @return the current <code>StatusState</code> by this
     *         <code>DataReadyStatus</code>.
     */
    public final StatusState getStatusState(final int theOrdinal)
    {
        // The ordinal is ignored and the current state is returned. getState(int) below looks the
        // ordinal up in validStates instead.
        return (state);
    }

    /** {@inheritDoc} */
    public State getState(final int aOrdinalKey) {
        return StateValue.getState(aOrdinalKey, validStates);
    }

    /**
     * Returns a text representation of this <code>DataReadyStatus</code>.
     *
     * @return a <code>String</code> representation of this
     *         <code>DataReadyStatus</code>.
     */
    public String toString()
    {
        return toString("    ");
    }

    public String toString(final String theIndent)
    {
        String changed = "; changed=false";
        if (hasChanged())
            changed = "; changed=true";

        final String prefix = "URI=" + getURI() + changed;
        return theIndent + AccessorsUtil.snapPrimitiveContent(Status.class, this, null, prefix);
    }

    /**
     * All of the defined states for this <code>DataReadyStatus</code> class.
     *
     * @return a <code>StatusState</code> <code>Array</code> listing all of the
     *         defined states for this <code>DataReadyStatus</code> class.
     * @see StatusState
     */
    public final StatusState[] getValidStates()
    {
        return validStates;
    }

    /**
     * Returns the previous state for this <code>DataReadyStatus</code>.
     *
     * @return the previous state for this <code>DataReadyStatus</code>.
     */
    public final StatusState getPreviousState()
    {
        return previousState;
    }

    /**
     * Sets the previous state to the value specified.
     *
     * @param previousState the previous state of this <code>DataReadyStatus</code>.
     */
    public final void setPreviousState(final StatusState previousState)
    {
        // A null argument throws NullPointerException. An equal value leaves the changed flag
        // untouched.
        if (! previousState.equals(this.previousState))
        {
            this.previousState = previousState;
            setChanged();
        }
    }

    /**
     * Does not apply to this status. Does nothing.
     */
    public final void disable() {
        // empty
    }

    /**
     * Does not apply to this status. Does nothing.
     */
    public final void enable() {
        // empty
    }

    /**
     * Tells whether this <code>DataReadyStatus</code> is involved with some
     * external probing data. Not a probing data.
     *
     * @return false
     * @see DetectedStatus
     * @see ThresholdStatus
     */
    public final boolean isProbingData()
    {
        return false;
    }

    /**
     * Does not apply to this status. Returns false.
     */
    public final boolean isDetectedStatus() {
        return false;
    }

    /**
     * Does not apply to this status. Returns false.
     */
    public final boolean isThresholdStatus() {
        return false;
    }

    /**
     * Does not apply to this status. Returns true.
     */
    public final boolean isDetected() {
        // This is always true, and setDetected ignores its argument, so it never changes.
        return true;
    }

    /**
     * Does not apply to this status. Does nothing.
     */
    public final void setDetected(final boolean detected) {
        // empty
    }

    /**
     * @return null
     */
    public Calibration getDebouncerDurationCalibration() {
        // All three debouncer calibrations are null and their setters discard their argument, so
        // callers must handle null.
        return null;
    }

    /**
     * @return null
     */
    public Calibration getDebouncerOccurenceCalibration() {
        return null;
    }

    /**
     * @return null
     */
    public Calibration getDebouncerWindowCalibration() {
        return null;
    }

    /** {@inheritDoc} */
    public void setDebouncerDurationCalibration(final Calibration debouncerDurationCalibration) {
        // empty
    }

    /** {@inheritDoc} */
    public void setDebouncerOccurenceCalibration(final Calibration debouncerOccurenceCalibration) {
        // empty
    }

    /** {@inheritDoc} */
    public void setDebouncerWindowCalibration(final Calibration debouncerWindowCalibration) {
        // empty
    }

    /** {@inheritDoc} */
    public int getValidStatesCount() {
        // This is always 3, the length of validStates.
        return getValidStates().length;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isValid() {
        // This is true regardless of the current state, including LEVEL_UNKNOWN.
        return true;
    } 

    /**
     * {@inheritDoc}
     */
    public double getCycleDeadline() {
        return this.cycleDeadline;
    }

    /** {@inheritDoc} */
    public void setCycleDeadline(double cycleDeadLine) {
        this.cycleDeadline = cycleDeadLine;
    }

    /**
     * {@inheritDoc}
     */
    public int getDebouncingDuration() {
        // This is fixed at -1, as is the latch below, since the debouncer setters store nothing.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public int getDebouncingLatch() {
        return -1;
    }
}
