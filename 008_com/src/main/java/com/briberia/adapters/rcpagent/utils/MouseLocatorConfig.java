package com.briberia.adapters.rcpagent.utils;

import com.briberia.commons.management.MBeanUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Singleton class that holds the MouseLocator configuration.
 * 
 * <OL>
 * <LI>If the mouse goes back and forth for at least NB_DIRECTION_CHANGE and with a velocity of at least FRUSTRATED_VELOCITY
 * during WATCHDOG_DELAY. Then, a small animation around mouse position to help spot it.
 * When value are changed with the jmx console, they will apply right away.
 * </OL>
 * Default values:
 * <OL>
 * <LI>WATCHDOG_DELAY: 350 ms
 * <LI>NB_DIRECTION_CHANGE: 3 
 * <LI>FRUSTRATED_VELOCITY: 30 mouse pixels
 * <LI>MOUSE_RAY: mouse rotation amplitude in pixels. Default is 300
 * <LI>MOUSE_RAY_DECREMENT: Default is 100
 * <LI>MOUSE_ANGLE_DECREMENT: angle difference between two animation position. Default is 5 degrees.
 * <LI>MOUSE_ROTATION_DELAY: delay between mouse position. Default is 5 ms.
 * 
 * </OL>
 * 
 * 
 */
public class MouseLocatorConfig implements MouseLocatorConfigMBean
{
    private static final Log log = LogFactory.getLog(MouseLocatorConfig.class); 

    /**
     * Created once at class load. Every MouseLocator reads this instance, so a JMX change applies
     * to all of them on their next read.
     */
    private static MouseLocatorConfig fINSTANCE = new MouseLocatorConfig();



    /** delay to reset movement analysis **/
    private int watchdogDelay = Integer.parseInt (System.getProperty("com.briberia.adapters.rcpagent.utils.WATCHDOG_DELAY", "350"));
    /** Nb of direction change. **/
	private int nbDirectionChange = Integer.parseInt (System.getProperty("com.briberia.adapters.rcpagent.utils.NB_DIRECTION_CHANGE", "3"));
    /** minimum distance between two mouse positions to analyse the movement **/
    private int frustratedVelocity = Integer.parseInt (System.getProperty("com.briberia.adapters.rcpagent.utils.FRUSTRATED_VELOCITY", "30"));


    /**
     * System properties are read once, when the instance is created. A non-integer value makes
     * class initialisation fail.
     */
    private int mouseRay = Integer.parseInt(System.getProperty("com.briberia.adapters.rcpagent.utils.MOUSE_RAY", "300"));
    private int mouseRayDecrement = Integer.parseInt(System.getProperty("com.briberia.adapters.rcpagent.utils.MOUSE_RAY_DECREMENT", "100"));
    private int mouseAngleDecrement = Integer.parseInt(System.getProperty("com.briberia.adapters.rcpagent.utils.MOUSE_ANGLE_DECREMENT", "5"));
    private int mouseRotationDelay = Integer.parseInt(System.getProperty("com.briberia.adapters.rcpagent.utils.MOUSE_ROTATION_DELAY", "5"));



	/**
	 * Cached in radians for the animation loop. The default of 5° is about 0.0873 rad.
	 */
	private double mouseAngleDecrementInRad =  Math.toRadians(this.mouseAngleDecrement);


    /**
     * registers this configuration as an MBean.
     */
    private MouseLocatorConfig()
    {
			// A registration failure is only logged. The instance still works with its property
			// values but cannot be changed through JMX.
			try
			{
				MBeanUtils.registerMBean(this, MouseLocatorConfigMBean.MBEAN_NAME, MouseLocatorConfigMBean.class);
			}
			catch (Exception e)
			{
				log.error("Cannot register MouseLocatorConfigMBean", e);
			}
    }


	public static final MouseLocatorConfig getInstance () {
        return fINSTANCE;
    }

	public int getFrustratedVelocity() {
		return frustratedVelocity;
	}


	public void setFrustratedVelocity(int frustratedVelocity) {
		this.frustratedVelocity = frustratedVelocity;
	}


	public int getMouseAngleDecrement() {
		return this.mouseAngleDecrement;
	}


	/**
	 * The degrees and the cached radians are updated together so the getter and the animation loop
	 * agree.
	 */
	public void setMouseAngleDecrement(int mouseAngle) {
		this.mouseAngleDecrement = mouseAngle;
		this.mouseAngleDecrementInRad =  Math.toRadians(mouseAngle);
	}


	public int getMouseRay() {
		return mouseRay;
	}


	public void setMouseRay(int mouseRay) {
		this.mouseRay = mouseRay;
	}


	public int getMouseRayDecrement() {
		return mouseRayDecrement;
	}


	public void setMouseRayDecrement(int mouseRayDecrement) {
		this.mouseRayDecrement = mouseRayDecrement;
	}


	public int getMouseRotationDelay() {
		return mouseRotationDelay;
	}


	public void setMouseRotationDelay(int mouseRotationDelay) {
		this.mouseRotationDelay = mouseRotationDelay;
	}


	public int getNbDirectionChange() {
		return nbDirectionChange;
	}


	public void setNbDirectionChange(int nbDirectionChange) {
		this.nbDirectionChange = nbDirectionChange;
	}


	public int getWatchdogDelay() {
		return watchdogDelay;
	}


	/**
	 * No value is validated here. The new delay is applied when the current watchdog period
	 * expires.
	 */
	public void setWatchdogDelay(int watchdogDelay) {
		this.watchdogDelay = watchdogDelay;
	}


	/**
	 * Not exposed through the MBean interface. JMX sees only the angle in degrees.
	 */
	public double getMouseAngleDecrementInRad() {
		return mouseAngleDecrementInRad;
	}


}
