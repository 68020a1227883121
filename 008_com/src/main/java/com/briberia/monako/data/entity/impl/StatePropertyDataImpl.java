/*
 * Holds a data item whose value is one of a fixed set of State objects given at construction.
 * Lookups and validity checks by key, literal or State are all delegated to StateValue with that
 * array, and the current state starts as UNKNOWN. setCurrentState records a new state with a
 * timestamp and signals a change only when the state differs from the current one. The type flags
 * mark these items as stateful, non-simple, non-measurement and, at this level, not controllable.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.StatePropertyData;

/**
 *  Implementation class of StatePropertyData interface.
 * 
 * @see StatePropertyData
 * 
 */
public class StatePropertyDataImpl
extends AbstractProbingPropertyData
implements StatePropertyData
{
	/**
	 * Kept as the reference passed in; every lookup and validity check below reads this array.
	 */
	private final State[] validStates;
	private State state = StateValue.UNKNOWN; 

	public StatePropertyDataImpl(
		URINode aURI
		,String theId
		,String aFriendlyName
		,State[] theValidStates
		,DataCategories theCategory
		,Registry theRegistry
		,String theGroup
		,Data theParent
	) {
		// Fixes the data class to STATE_PROPERTY; subclasses needing another class use the
		// constructors that take one.
		this(
			aURI
			,theId
			,aFriendlyName
			,theValidStates
			,DataClassEnum.STATE_PROPERTY
			,theCategory
			,theRegistry
			,theGroup
			,theParent);
	}
	
	public StatePropertyDataImpl(
		URINode aURI
		,DataClassEnum aDataClass
		,String theId
		,String aFriendlyName
		,State[] theValidStates
		,DataCategories theCategory
		,Registry theRegistry
		,String theGroup
		,Data theParent
	) {
		// Takes the data class before the id and reorders the arguments for the main constructor,
		// which hands them to the superclass.
		this(
			aURI
			,theId
			,aFriendlyName
			,theValidStates
			,aDataClass
			,theCategory
			,theRegistry
			,theGroup
			,theParent);
	}
	
	public StatePropertyDataImpl(
		URINode aURI
		,String theId
		,String aFriendlyName
		,State[] theValidStates
		,DataClassEnum aDataClassEnum
		,DataCategories theCategory
		,Registry theRegistry
		,String theGroup
		,Data theParent
	) {
		super(aURI
				,aDataClassEnum
				,theCategory
				,theId
				,aFriendlyName
				,theRegistry
				,theGroup
				,theParent);
		validStates = theValidStates;
	}
	public String getStateName() {
		return state.getName();
	}
	public int getStateValue() {
		return state.getKey();
	}

	public boolean isValid(int aOrdinalKey) {
		return 
		StateValue.isValid(aOrdinalKey,validStates);
	}
	
	public boolean isValid(State aState) {
		return 
		StateValue.isValid(aState,validStates);
	}
	
	public boolean isValid(String aLiteral) {
		return 
		StateValue.isValid(aLiteral,validStates);
	}

	public State getState(int aOrdinalKey) {
		return
		StateValue.getState(aOrdinalKey,validStates);
	}

	public State getState(String aLiteral) {
		return	
		StateValue.getState(aLiteral,validStates);
	}

	
	@Override
	public final boolean hasStates() {
		return true;
	}
	
	@Override
	public final boolean isStatus() {
		return false;
	}
	public final void setCurrentState(State theState) {
		setCurrentState(theState,System.currentTimeMillis());
	}

	/**
	 * The assertion also accepts INVALID even when it is not among the valid states. Setting the
	 * same state again leaves the timestamp and the changed flag untouched, so listeners see only
	 * real transitions.
	 */
	public void setCurrentState(State theState, long timestamp) {																		
		assert StateValue.isValid(theState,validStates) || theState.equals(StateValue.INVALID): "Invalid state argument: "+theState + " for property with URI "+getURI();
		if (!state.equals(theState)) {
			state=theState;
			setTimestamp(timestamp);
			setChanged();
		}
	}
	
	public final State[] getValideStates() {
		return validStates;
	}

	public final State getCurrentState() {
		return state;
	}
	@Override
	public final boolean isSimple(){
		return false;
	}
	@Override
	public final boolean isMeasurement() { 
		return false;
	}
	@Override
	public boolean isControl() {
		return false;
	}
	/**
	 * Subclasses that own a writer, such as StateControlImpl, override this to report true.
	 */
	public boolean isControleable() {
		return false;
	}
}
