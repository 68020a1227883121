/*
 * JMX notification of type ROUTER_COMMAND_CHANGE that carries one RouterCommand as its user data
 * and is numbered from a sequence shared by the whole class.
 */
package com.briberia.adapters.agent.router;

import com.briberia.icontrol.routers.common.commands.RouterCommand;

import javax.management.Notification;

public class RouterCommandNotification extends Notification {

	/**
	 * notification id.
	 */
	final public static String ROUTER_COMMAND_CHANGE = "com.briberia.routercommand";
	
	private static transient volatile long seq = 0;

	/**
	 * Resets Long.MAX_VALUE to 0 before incrementing, so numbers run from 1 up to Long.MAX_VALUE
	 * and then restart at 1.
	 */
	private static synchronized long nextSeq() {
		if (seq==Long.MAX_VALUE) seq = 0;
		return ++seq;
	}

	public RouterCommandNotification(Object source, RouterCommand cmd) {
		super(ROUTER_COMMAND_CHANGE, source, nextSeq(), System.currentTimeMillis());
		this.setUserData(cmd);
	}
	
	public RouterCommand getCommand()
	{
		return (RouterCommand)getUserData();
	}
}
