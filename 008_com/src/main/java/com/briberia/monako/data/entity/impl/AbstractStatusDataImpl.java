/*
 * A status property whose current state comes from a fixed set of valid states, plus UNKNOWN and
 * DISABLED, which are accepted whenever that set exists. The constructors fix the set from an
 * array, a parsed string or Status.DEFAULT_STATES. setDisabled and setCurrentState go through
 * updateState, which changes the state and timestamp only when the state differs, and setState
 * marks the entity changed. The debouncing duration and latch are resolved on each call from an
 * applied profile, then a calibration registered through addCalibration, then the constructor
 * defaults, then fixed fallbacks.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.lang.reflect.AccessorsUtil;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusDebouncing;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractStatusDataImpl extends AbstractProbingPropertyData
										 implements StatusData{

	private static Log log = LogFactory.getLog( AbstractStatusDataImpl.class );

	/**
	 * Null when the constructor found no non-null state; isValidState then rejects every state,
	 * and the StateValue lookups receive null.
	 */
	private final StatusState[] validStates;
	/**
	 * Every status starts UNKNOWN until a state is set; getCurrentState, getState and
	 * getStatusState all return this field.
	 */
	private StatusState state = StatusState.LEVEL_UNKNOWN;
	protected final boolean diagnostic;

	//Debouncing values
	private final DurationDebouncingValue defaultSetDuration;
	/**
	 * Set only by the first constructor and null otherwise; their initial values are the third
	 * fallback in getDebouncingDuration and getDebouncingLatch.
	 */
	private final DurationDebouncingValue defaultClearDuration;

	/**
	 * Filled by addCalibration when a calibration's id matches the duration or latch debouncing
	 * id.
	 */
	protected PrimitiveCalibration calibrationDuration;
	protected PrimitiveCalibration calibrationLatch;

	/**
	 * Replaced or cleared on every applyProfile call, and they take precedence over calibrations
	 * and defaults.
	 */
	protected ProfileValue profileDuration;
	protected ProfileValue profileLatch;

	public AbstractStatusDataImpl(URINode aURI, DataClassEnum theDataClass, String theId, String aFriendlyName,
			StatusState[] theValidStates, Registry theRegistry, String group, Data theParent,
			DurationDebouncingValue defaultSetDuration, DurationDebouncingValue defaultClearDuration,
			boolean diagnostic, boolean xadminVisible) {
		super(aURI, theDataClass, DataCategories.STATUS, theId, aFriendlyName, theRegistry, group, theParent, xadminVisible);

		// The array is accepted only if it holds at least one non-null entry; otherwise
		// validStates stays null and a warning is logged.
		if ( StatusState.containsNonNullStates( theValidStates )){
			validStates = theValidStates;
		}else{
			validStates = null;
			if( log.isWarnEnabled() ){
				log.warn( "StatusDataImpl.<cinit> - Trying to create a status data with no valid states for URI "+aURI );
			}
		}
		this.diagnostic = diagnostic;
		this.defaultSetDuration = defaultSetDuration;
		this.defaultClearDuration = defaultClearDuration;
	}

	public AbstractStatusDataImpl(URINode aURI, DataClassEnum theDataClass, String aFriendlyName,
			 String theValidStates, StatusRegistry theRegistry, Entity theParent, boolean diagnostic, boolean xadminVisible) {
		super(aURI, theDataClass, null, null, aFriendlyName, theRegistry, null, theParent, xadminVisible);
		// The literal list is parsed into states and checked the same way as the array
		// constructor, so a string that yields no non-null state leaves validStates null.
		StatusState[] states = StatusState.parseStates(theValidStates);
		if ( StatusState.containsNonNullStates( states )){
			validStates = states;
		}else{
			validStates = null;
			if( log.isWarnEnabled() ){
				log.warn( "StatusDataImpl.<cinit> - Trying to create a status data with no valid states." );
			}
		}
		this.diagnostic = diagnostic;
		defaultSetDuration = null;
		defaultClearDuration = null;
	}

	/**
	 * Creates a status that uses the default status states.
	 */
	public AbstractStatusDataImpl(URINode aURI, DataClassEnum theDataClass, String aFriendlyName,
			StatusRegistry theRegistry, Entity theParent, boolean diagnostic, boolean xadminVisible){
		super( aURI, theDataClass, null, null, aFriendlyName, theRegistry, null, theParent, xadminVisible);
		// Uses the shared default states directly and skips the non-null check and warning.
		validStates = Status.DEFAULT_STATES;
		this.diagnostic = diagnostic;
		defaultSetDuration = null;
		defaultClearDuration = null;
	}

	@Override
	public boolean isValid( int aOrdinalKey ){
		return StateValue.isValid(aOrdinalKey, validStates);
	}

	@Override
	public boolean isValid( State aState ){
		return StateValue.isValid(aState, validStates);
	}

	@Override
	public boolean isValid( String aLiteral ){
		return StateValue.isValid(  aLiteral, validStates );
	}

	@Override
	public final boolean isTextual(){
		return false;
	}

	@Override
    public final boolean hasStates() {
        return true;
    }

	public final boolean isValidState( StatusState theState ){
		boolean result = false;
		// Without a valid-state set, every state is rejected, including UNKNOWN and DISABLED;
		// theState itself must be non-null.
		if ( validStates == null ){
			return false;
		}
		// UNKNOWN and DISABLED are always accepted here because setDisabled sets them on every
		// status, whatever states it was configured with.
		if( theState.equals( StatusState.LEVEL_UNKNOWN ) || theState.equals( StatusState.LEVEL_DISABLED ) ){
			result = true;
		}else{
			for (StatusState validState : validStates) {
				if ((validState != null) && validState.equals(theState)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public final boolean isStatus(){
		return true;
	}

	@Override
    public boolean isThresholdStatus() {
        return false;
    }

	@Override
    public boolean isDiagnosticStatus() {
	    return diagnostic;
	}

	public final boolean isUnknown(){
		return state.equals( StatusState.LEVEL_UNKNOWN );
	}

	@Override
	public abstract boolean isDetectedStatus();

	@Override
	public final void setDisabled( boolean disabled ) {
		super.setDisabled(disabled);
		// Disabling forces DISABLED, and enabling resets to UNKNOWN until a real state is
		// acquired. Each uses the current time as its timestamp, but only when the state actually
		// changes.
		if(disabled){
			if( log.isDebugEnabled() ){
				log.debug( "Disabling status with URI "+this.getURI() );
			}
			updateState( StatusState.LEVEL_DISABLED );
		}else{
			if( log.isDebugEnabled() ){
				log.debug( "Enabling status with URI "+this.getURI()+" - The UNKNOWN state is used until the data is extracted from data buffer" );
			}
			updateState( StatusState.LEVEL_UNKNOWN );
		}
	}

	private final String getValidStatesString(){
		StringBuffer buffer = new StringBuffer();
		// Joins the states with semicolons, so states A, B and C give "A;B;C"; it is used only in
		// the setState assertion message.
		for (int i = 0; i < validStates.length; i++) {
			buffer.append( validStates[i] );
			if (i < validStates.length - 1) {
				buffer.append(";");
			}
		}
		return buffer.toString();
	}

	@Override
	public final State getCurrentState(){
		return state;
	}

	@Override
	public final State[] getValideStates(){
		return validStates;
	}

	@Override
	public final void setCurrentState( State theState ) {
		// The cast requires a StatusState; any other State implementation throws
		// ClassCastException.
		updateState( (StatusState)theState );
	}

	public final void setCurrentState( State theState, long timestamp ) {
		updateState( (StatusState)theState, timestamp );
	}

	/**
	 * Used to force the status state value; the setChanged method is invoked automatically when the state changes.
	 * @param theState the state to set
	 */
	public void setState( StatusState theState ) {
		// Both assertions run only when assertions are enabled; otherwise any non-null state is
		// stored. With assertions off, a null state throws NullPointerException at the equals
		// call.
		assert theState != null : "setState - The state parameter can not be null";
		assert isValidState( theState ) : "setState - Invalid state parameter value: " +
				theState.getName() +
				". Status URI="+getURI()+". Valid states="+getValidStatesString();
		// Only an actual change marks the entity changed, so setting the same state again triggers
		// no update.
		if( !theState.equals( state ) ){
			state = theState;
			//Forces the update of the entity
			setChanged();
		}
	}

	/**
	 * Updates the status state and the timestamp when the two last states are different
	 * @param theState the current acquired state
	 */
	public final void updateState( StatusState theState ) {
		updateState( theState, System.currentTimeMillis() );
	}

	/**
	 * Updates the status state and the timestamp when the two last states are different
	 * @param theState the current state to set to
	 * @param timestamp the timestamp
	 */
	public final void updateState( StatusState theState, long timestamp ) {
		// Because of this comparison, the timestamp moves only on a transition; setState repeats
		// the check, so setChanged also runs once per transition.
		if( !state.equals( theState ) ){
			this.setState( theState );
			this.setTimestamp( timestamp );
		}
	}

	public final StatusState getState(){
		return state;
	}

	@Override
	public StatusState getStatusState() {
		return state;
	}

	@Override
	public State getState(int aOrdinalKey) {
		return StateValue.getState(aOrdinalKey, validStates);
	}

	@Override
	public State getState(String aLiteral) {
		return StateValue.getState(aLiteral, validStates);
	}

	@Override
	public final int getStateValue(){
		return state.getValue();
	}

	@Override
	public String getStateName() {
		return state.getName();
	}

	@Override
	public final StatusState getStatusState( int theOrdinal ){
		return state;
	}

	@Override
    public String toString(){
		return toString( "    " );
	}

	@Override
    public String toString(String indent) {
		String changed = "; changed=false";
		if( hasChanged() ){
			changed = "; changed=true";
		}
        String prefix = "URI="+getURI()+changed;
        // The prefix carries the URI and the changed flag; the rest of the text comes from
        // AccessorsUtil.snapPrimitiveContent applied for the Status type.
        return indent+AccessorsUtil.snapPrimitiveContent( Status.class, this, null, prefix );
	}

    @Override
    public final StatusState[] getValidStates() {
        return validStates;
    }

	public void addCalibration(Calibration aCalibration) throws DataException {
		// The superclass registers the calibration first, then its id picks the debouncing slot it
		// fills, and any other id is only registered. A matching calibration must be a
		// PrimitiveCalibration, or the cast throws ClassCastException.
		super.addCalibration(aCalibration);
		if(aCalibration.getId().equals(StatusDebouncing.DURATION.id)){
			calibrationDuration=(PrimitiveCalibration)aCalibration;
		}else if(aCalibration.getId().equals(StatusDebouncing.LATCH.id)){
			calibrationLatch=(PrimitiveCalibration)aCalibration;
		}
	}

	public int getDebouncingDuration(){
        // With no profile, a duration calibration of 30 and a default set duration of 10, the
        // result is 30; with none of the three sources set, it is 15.
        if (profileDuration != null) {
            return profileDuration.getValue();
        }
        if (calibrationDuration != null) {
            return calibrationDuration.getValue().intValue();
        }
        if (defaultSetDuration != null) {
            return defaultSetDuration.getInitial();
		}
        return 15;
    }

    public int getDebouncingLatch() {
        // Same precedence as the duration, with the default clear duration as the third source and
        // 0 when nothing is set.
        if (profileLatch != null) {
            return profileLatch.getValue();
        }
        if(calibrationLatch!=null){
            return calibrationLatch.getValue().intValue();
        }
        if (defaultClearDuration != null) {
            return defaultClearDuration.getInitial();
        }
        return 0;
    }

	@Override
	public void applyProfile(ProfileItem profile) {
		super.applyProfile(profile);
		// A null profile clears both profile values, so calibrations and defaults apply again.
		// Otherwise each value is looked up by its debouncing id, and a null lookup result also
		// falls through to the next source in the getters.
		if(profile==null){
			profileDuration=null;
			profileLatch=null;
		}else{
			profileDuration=profile.getProfileValue(StatusDebouncing.DURATION.id);
			profileLatch=profile.getProfileValue(StatusDebouncing.LATCH.id);
		}
	}
}
