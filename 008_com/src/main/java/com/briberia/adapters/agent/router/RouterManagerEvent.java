package com.briberia.adapters.agent.router;

import java.io.Serializable;

public class RouterManagerEvent implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized events readable across builds while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = -2335208077452141205L;
	
	/**
	 * Indicates that a router has been added to the router manager.
	 */
	public final static int ROUTER_ADDED = 1;
	
	/**
	 * Indicates that a router has been removed from the router manager.
	 */
	public final static int ROUTER_REMOVED = 2;
	
	private final int eventType;
	/**
	 * Holds the router name given to the constructor and is returned by getRouterName.
	 */
	private final String routerUID;
		
	/**
	 * Any eventType is accepted. A value other than ROUTER_ADDED or ROUTER_REMOVED makes both
	 * isRouterAdded and isRouterRemoved return false.
	 */
	public RouterManagerEvent(int eventType, String routerName)
	{
		super();
		this.eventType   = eventType;
		this.routerUID = routerName;
	}
	
	/**
	 * Indicates whether this event is for add a router.
	 * @return true if event is for an added router.
	 */
	public boolean isRouterAdded()
	{
		return eventType == ROUTER_ADDED;
	}
	
	/**
	 * Indicates whether this event is for a removed router.
	 * @return true if event is for a removed router.
	 */
	public boolean isRouterRemoved()
	{
		return eventType == ROUTER_REMOVED;
	}

	/**
	 * Gets the unique universal ID of the router which caused this event.
	 * @return unique ID.
	 */
	public String getRouterName()
	{
		return routerUID;
	}
}
