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
 * Status with a fixed set of valid states: DISABLED, ERROR and NORMAL. It starts in LEVEL_UNKNOWN,
 * which is not in that set. It has no debouncing: the calibration getters return null and their
 * setters ignore the argument. It is always reported as detected, and enable() and disable() have
 * no effect.
 */
public final class DataReadyStatus extends AbstractProbingPropertyData implements StatusData {

	/**
	 * The list of valid <code>StatusState</code> for this status.
	 */
	private final StatusState[] validStates;

	/**
	 * The current <code>StatusState</code> for this status.
	 */
	private StatusState state = StatusState.LEVEL_UNKNOWN;

	/**
	 * The last valid <code>StatusState</code> for this status.
	 */
	private StatusState previousState = StatusState.LEVEL_UNKNOWN;

	/**
	 * Constructs a new instance of a <code>Status</code>.
	 * 
	 * @param aURI the URI for this Status instance.
	 * @param theId the internal id for this Status instance.
	 * @param aFriendlyName the friendly name for this Status instance.
	 * @param theRegistry the Registry to store this Status instance.
	 * @param theParent the parent Data.
	 */
	public DataReadyStatus(URINode aURI, String theId,
			String aFriendlyName, Registry theRegistry, Data theParent) {
		super(aURI, DataClassEnum.STATUS, DataCategories.STATUS, theId,
				aFriendlyName, theRegistry, null, theParent);
		// LEVEL_UNKNOWN, the initial state, is deliberately absent from this array. isValidState
		// admits it separately. getValidStatesCount therefore always returns 3.
		validStates = new StatusState[] { StatusState.LEVEL_DISABLED,
				StatusState.LEVEL_ERROR, StatusState.LEVEL_NORMAL };
	}

	/**
	 * Returns true if the current Status is a diagnostic Status.
	 * 
	 * @return true if the current Status is a diagnostic Status.
	 */
	@Override
	public boolean isDiagnosticStatus() {
		return false;
	}

	/**
	 * Returns true if the specified ordinal key is a valid <code>StatusState</code>
	 * value.
	 * 
	 * @param key the ordinal key corresponding to a <code>StatusState</code>
	 *            value.
	 * 
	 * @return true if <code>key</code> value is a valid <code>StatusState</code>
	 *         enumeration literal.
	 */
	public boolean isValid(int key) {
		return StateValue.isValid(key, validStates);
	}

	/**
	 * Returns true if the specified <code>StatusState</code> is a valid
	 * <code>StatusState</code> value.
	 * 
	 * @param state the <code>StatusState</code>.
	 * 
	 * @return true if <code>state</code> value is a valid <code>StatusState</code>
	 *         enumeration literal.
	 */
	public boolean isValid(State state) {
		return StateValue.isValid(state, validStates);
	}

	/**
	 * Returns true if the specified String is a valid <code>StatusState</code>
	 * name.
	 * 
	 * @param state the String for corresponding to <code>StatusState</code>
	 *            value.
	 * 
	 * @return true if <code>state</code> value is a valid <code>StatusState</code>
	 *         enumeration literal.
	 */
	public boolean isValid(String state) {
		return StateValue.isValid(state, validStates);
	}

	/**
	 * Returns the <code>StatusState</code> corresponding to specified
	 * <code>StatusState</code> literal.
	 * 
	 * @param state the literal <code>StatusState</code>.
	 * 
	 * @return the <code>StatusState</code> corresponding to the literal
	 *         <code>StatusState</code> value.
	 */
	public State getState(String state) {
		return StateValue.getState(state, validStates);
	}

	/**
	 * Returns false for this entity does not support text values.
	 * 
	 * @return false for this entity does not support text values.
	 */
	@Override
	public final boolean isTextual() {
		return false;
	}

	/**
	 * Returns true for this entity supports values interpreted as on/off/unknown states.
	 * 
	 * @return true for this entity supports values interpreted as on/off/unknown states.
	 */
	@Override
	public final boolean hasStates() {
		return true;
	}

	/**
	 * Does not do anything; the text is derived from the current state.
	 * 
	 * @param text the String for this text value.
	 */
	public final void setText(String text) {
	}

	/**
	 * Gets the text value, which is the name of the current state.
	 * 
	 * @return the text value.
	 */
	public final String getText() {
		return getStatusState().getName();
	}

	/**
	 * Returns the name of the state.
	 * 
	 * @return the name of this <code>StatusState</code>
	 */
	public final String getStateName() {
		return getStatusState().getName();
	}

	/**
	 * Returns true if the specified State value is a valid enumeration value for
	 * this <code>StatusState</code>.
	 * 
	 * @param theState the State value to test.
	 * 
	 * @return true of the specified State value is a valid <code>StatusState</code>.
	 */
	public final boolean isValidState(StatusState theState) {
		// UNKNOWN is accepted here even though it is not in validStates, so setState can return to
		// the initial state without tripping its assertion.
		if (theState.equals(StatusState.LEVEL_DISABLED) || theState.equals(StatusState.LEVEL_UNKNOWN)) {
			return true;
		}
		boolean result = false;
		for (StatusState validState : validStates) {
			if (validState.equals(theState)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns true as this Data instance supports a <code>StatusState</code>.
	 * 
	 * @return true the determines if this Data supports a <code>StatusState</code>.
	 */
	@Override
	public final boolean isStatus() {
		return true;
	}

	/**
	 * Sets the current status state. The supplied argument expects
	 * a <code>StatusState</code> instance.
	 *
	 * @param theState the status state (a <code>StatusState</code>).
	 */
	public final void setCurrentState(State theState) {
		// Throws ClassCastException if the State passed is not a StatusState.
		updateState((StatusState) theState);
	}

	/**
	 * Sets the current status state. The supplied argument expects
	 * a <code>StatusState</code> instance.
	 *
	 * @param theState the status state.
	 * @param theTimeStamp the timestamp for this state change.
	 */
	public void setCurrentState(State theState, long theTimeStamp) {
		updateState((StatusState) theState, theTimeStamp);
	}

	/**
	 * Returns the current <code>StatusState</code>.
	 * The current <code>StatusState</code> is constrained to the list returned by:
	 * <div><code>DataReadyStatus.getValidStates()</code></div>
	 *
	 * @return the current <code>StatusState</code>.
	 */
	public final State getCurrentState() {
		return state;
	}

	/**
	 * Gets the list of valid states for this <code>DataReadyStatus</code>.
	 *
	 * @return the list of valid states for this <code>DataReadyStatus</code>.
	 */
	public final State[] getValideStates() {
		// Returns the same internal array as getValidStates, not a copy.
		return validStates;
	}

	/**
	 * Sets the <code>StatusState</code> for this <code>DataReadyStatus</code>.
	 * The current state must be one of the valid states contains
	 * in the list returned by <code>getValideStates()</code>.
	 * 
	 * @param theState the specified <code>StatusState</code>.
	 */
	public final void setState(StatusState theState) {
		// These checks run only when assertions are enabled (-ea). Without them, a null argument
		// fails with a NullPointerException at the equals call below.
		assert theState != null : "setState - The state parameter can not be null";
		assert isValidState(theState) : "setState - Invalid state parameter value: "
				+ theState.getName();
		// Marks the status changed only when the state actually differs, so setting the same state
		// again does not raise a change.
		if (!theState.equals(state)) {
			this.state = theState;
			this.setChanged();
		}
	}

	/**
	 * Sets this Status state, using the current time as timestamp.
	 *
	 * @param theState the specified State.
	 */
	public final void updateState(StatusState theState) {
		this.updateState(theState, System.currentTimeMillis());
	}

	/**
	 * Sets this Status state.
	 *
	 * @param theState the specified State.
	 * @param theTimeStamp the timestamp for this state change.
	 */
	public final void updateState(StatusState theState, long theTimeStamp) {
		// Captured on every call, even when the new state equals the current one. After two
		// identical updates, previousState therefore equals the current state.
		previousState = this.state;
		this.setState(theState);
		// A new timestamp alone also marks the status changed, even when the state itself did not
		// change.
		if (theTimeStamp != getTimestamp()) {
			this.setTimestamp(theTimeStamp);
			this.setChanged();
		}
	}

	/**
	 * Returns this Status current <code>StatusState</code>.
	 * 
	 * @return this Status current <code>StatusState</code>.
	 */
	public final StatusState getStatusState() {
		return state;
	}

	/**
	 * Gets the <code>StatusState</code> value for this <code>Status</code>.
	 * 
	 * @return the <code>StatusState</code> value.
	 */
	public final int getStateValue() {
		return state.getValue();
	}

	/**
	 * Returns the current <code>StatusState</code> for this <code>Status</code>,
	 * whatever the index.
	 * 
	 * @param theOrdinal a status state as an index value.
	 * 
	 * @return the <code>StatusState</code> value.
	 */
	@Override
	public final StatusState getStatusState(int theOrdinal) {
		// The ordinal is ignored; the single current state is returned for any index.
		return state;
	}

	/**
	 * Gets the <code>StatusState</code> of this <code>Status</code>
	 * using an ordinal key.
	 * 
	 * @return the <code>StatusState</code> value.
	 */
	public State getState(int key) {
		return StateValue.getState(key, validStates);
	}

	@Override
	public String toString() {
		return toString("    ");
	}

	/**
	 * Returns the String representation of this Status.
	 * 
	 * @param indent the text designating indentation.
	 * 
	 * @return the String representation of this Status.
	 */
	public String toString(String indent) {
		String changed = "; changed=false";
		if (this.hasChanged()) {
			changed = "; changed=true";
		}
		String uri = "URI=" + this.getURI() + changed;
		// Fields are listed through the Status type's accessors, prefixed by the URI and the
		// changed flag.
		return indent + AccessorsUtil.snapPrimitiveContent(Status.class, this, null, uri);
	}

	/**
	 * Returns the list of valid <code>StatusState</code> for this Status.
	 * 
	 * @return the list of valid <code>StatusState</code> for this Status.
	 */
	@Override
	public final StatusState[] getValidStates() {
		return validStates;
	}

	/**
	 * Returns the previous <code>StatusState</code> value.
	 * 
	 * @return the previous <code>StatusState</code> value.
	 */
	@Override
	public final StatusState getPreviousState() {
		return previousState;
	}

	/**
	 * Sets the previous <code>StatusState</code> value.
	 * 
	 * @param previousState the previous <code>StatusState</code> value.
	 */
	public final void setPreviousState(StatusState previousState) {
		// A null argument throws NullPointerException here.
		if (!previousState.equals(this.previousState)) {
			this.previousState = previousState;
			this.setChanged();
		}
	}

	/**
	 * Does not do anything.
	 */
	@Override
	public final void disable() {
	}

	/**
	 * Does not do anything.
	 */
	@Override
	public final void enable() {
	}

	/**
	 * Returns false as this <code>StatusData</code> is not probing data.
	 * 
	 * @return false.
	 */
	@Override
	public final boolean isProbingData() {
		return false;
	}

	/**
	 * Returns true if the value of this <code>DataProbedStatus</code> can be
	 * detected.
	 * 
	 * @return true if the value of this <code>DataProbedStatus</code> is
	 * detectable.
	 */
	@Override
	public final boolean isDetectedStatus() {
		return false;
	}

	/**
	 * Returns true if the value of this <code>ThresholdedStatus</code> can be
	 * detected.
	 * 
	 * @return true if the value of this <code>ThresholdedStatus</code> is
	 * detectable.
	 */
	@Override
	public final boolean isThresholdStatus() {
		return false;
	}

	/**
	 * Returns true as this <code>Status</code> is considered instantaneous.
	 * 
	 * @return true as this <code>Status</code> is considered instantaneous.
	 */
	@Override
	public final boolean isDetected() {
		return true;
	}

	/**
	 * @param detected
	 */
	@Override
	public final void setDetected(boolean detected) {
		// Data Ready status detection must occur instantaneous.
	}

	/**
	 * @return the debouncerDurationCalibration
	 */
	public Calibration getDebouncerDurationCalibration() {
		// Always null, since this status has no debouncing; callers must handle null.
		return null;
	}

	/**
	 * @return the debouncerOccurence
	 */
	public Calibration getDebouncerOccurenceCalibration() {
		return null;
	}

	/**
	 * @return the debouncerWindow
	 */
	public Calibration getDebouncerWindowCalibration() {
		return null;
	}

	/**
	 * @param debouncerDurationCalibration the debouncerDurationCalibration to set
	 */
	public void setDebouncerDurationCalibration(Calibration debouncerDurationCalibration) {
	}

	/**
	 * @param debouncerOccurenceCalibration the debouncerOccurenceCalibration to set
	 */
	public void setDebouncerOccurenceCalibration(Calibration debouncerOccurenceCalibration) {
	}

	/**
	 * @param debouncerWindowCalibration the debouncerWindowCalibration to set
	 */
	public void setDebouncerWindowCalibration(Calibration debouncerWindowCalibration) {
	}

	public int getValidStatesCount() {
		return getValidStates().length;
	}

	@Override
	public boolean isValid() {
		return true;
	}

}
