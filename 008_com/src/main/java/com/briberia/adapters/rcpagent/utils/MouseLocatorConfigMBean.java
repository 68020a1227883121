/*
 * Exposes the mouse locator settings for JMX as getter and setter pairs, registered under
 * MBEAN_NAME; MouseLocator reads each value from the shared configuration every time it needs it,
 * so a change takes effect on the next read.
 */
package com.briberia.adapters.rcpagent.utils;

import org.apache.commons.lang.ClassUtils;

public interface MouseLocatorConfigMBean {

	/**
	 * The domain is the package name, giving
	 * "com.briberia.adapters.rcpagent.utils:name=MouseLocatorConfig".
	 */
	public static final String MBEAN_NAME =  ClassUtils.getPackageName(MouseLocatorConfigMBean.class) + ":name=MouseLocatorConfig";

	public void setWatchdogDelay(int delay);
	public void setNbDirectionChange(int nbDirectionChange);
	public void setFrustratedVelocity(int frustratedVelocity);
	public void setMouseRay(int mouseRay);
	public void setMouseRayDecrement(int mouseRayDecrement);
	/**
	 * The angle is in degrees; the implementation also recomputes the radian value that the
	 * animation loop uses.
	 */
	public void setMouseAngleDecrement(int mouseAngle);
	public void setMouseRotationDelay(int mouseRotationDelay);

	public int getWatchdogDelay();
	public int getNbDirectionChange();
	public int getFrustratedVelocity();
	public int getMouseRay();
	public int getMouseRayDecrement();
	public int getMouseAngleDecrement();
	public int getMouseRotationDelay();

}
