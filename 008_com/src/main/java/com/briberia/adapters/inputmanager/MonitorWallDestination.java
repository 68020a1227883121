/*
 * Abstract KXDestination subtype that only declares its own serialVersionUID.
 */
package com.briberia.adapters.inputmanager;

/**
 * Monitoring wall destination.
 */
public abstract class MonitorWallDestination extends KXDestination {

	private static final long serialVersionUID = 1L;

}
