package com.briberia.adapters.rcpagent;

import java.awt.Rectangle;

import org.apache.commons.lang.ClassUtils;

/**
 * Management MBean for keeping track of open RcpSessions
 *
 */
public interface SessionMBean extends AbstractSessionMBean {
	/** the object name */
	public static final String MBEAN_NAME_PREFIX = ClassUtils.getPackageName(SessionMBean.class) 
		+ ":name=RcpSession.";

	/**
	 * Mouse position in room coordinates, clamped by the session to the bounding box of the room's
	 * heads.
	 */
	public int getXposition();
	
	public int getYposition();
	public Integer getCurrentHeadId();
	
	public int getCurrentSlotNumber();
	public int getCurrentHeadNumber();
	
	public Rectangle getCurrentHeadBound();	
}
