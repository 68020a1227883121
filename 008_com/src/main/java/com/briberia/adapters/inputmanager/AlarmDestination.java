package com.briberia.adapters.inputmanager;

/**
 * Base class for alarm destinations.
 *
 */
abstract public class AlarmDestination extends KXDestination {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns the priority of a alarm destination (it is low).
	 * @return the LOW priority.
	 */
	public Priority getPriority() {
		// Every alarm destination reports LOW unless a subclass overrides this.
		return Priority.LOW;
	}
}
