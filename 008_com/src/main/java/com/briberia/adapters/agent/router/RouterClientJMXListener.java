package com.briberia.adapters.agent.router;

/**
 * Listener interface for RouterClientJMX events.
 *
 */
public interface RouterClientJMXListener {
	/**
	 * Notification that the MBean associated with this router has appeared.
	 */
	public void routerFound();

	/**
	 * Notification that the MBean associated with this router has disappeared.
	 */
	public void routerLost();
}
