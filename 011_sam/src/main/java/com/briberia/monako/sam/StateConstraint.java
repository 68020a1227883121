package com.briberia.monako.sam;

import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;

/**
 * A state constraint of a data group: the states a property may take ("0 off,1 on").
 */
public class StateConstraint extends AbstractModel implements Constraint
{
	private String states;

	public boolean isState()
	{
		return true;
	}

	public boolean isRange()
	{
		return false;
	}

	public String getStates()
	{
		return states;
	}

	public void setStates(String states)
	{
		this.states = states;
	}

	public State[] getStatesLookup()
	{
		return states == null ? null : StateValue.parseStates(states);
	}
}
