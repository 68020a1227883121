/*
 * Constraint type whose allowed values are the given State array; isState reports true, and
 * getStates returns that same array.
 */
package com.briberia.monako.data.types;

import com.briberia.monako.data.State;

public final class StateConstraintType extends AbstractConstraintType {
	private final State[] states;

	public StateConstraintType(String id, String name, String description, String group, State[] states) {
		super(id, name, description, group);
		this.states = states;
	}

	public boolean isState() {
		return true;
	}
	
	public final State[] getStates() {
		return states;	
	}

}
