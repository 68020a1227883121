package com.briberia.adapters.inputmanager.remote;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.management.NotificationEmitterSupport;
import com.briberia.executive.NativeSupport;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.logging.Log;

/**
 * The Class AbstractMBean.
 * 
 */
public abstract class AbstractMBean extends NotificationEmitterSupport {

	private String url = null;

	/**
	 * Gets the logger.
	 * 
	 * @return the logger
	 */
	public abstract Log getLogger();

	/**
	 * Gets the mbean name.
	 * 
	 * @return the mbean name
	 */
	public abstract String getMBeanName();

	/**
	 * Gets the mbean class.
	 * 
	 * @return the mbean class
	 */
	public abstract Class getMBeanClass();

	/**
	 * Poke.
	 */
	public final void poke() {}

	/**
	 * Register.
	 */
	public void register() {
		// Registration is best effort: every failure is logged, not thrown, so construction of the
		// caller continues.
		try {
			// Unregistering first lets a second instance with the same MBean name take over the
			// registration instead of failing.
			if (MBeanUtils.isRegistered(getMBeanName())) {
				MBeanUtils.unregisterMBean(getMBeanName());
			}
			MBeanUtils.registerMBean(this, getMBeanName(), getMBeanClass());
			getLogger().debug("MBean registred: " + getMBeanName());
		} catch (MalformedObjectNameException e) {
			getLogger().error("Unable to register InputManager MBean.", e);
		} catch (InstanceAlreadyExistsException e) {
			getLogger().error("Unable to register InputManager MBean.", e);
		} catch (MBeanRegistrationException e) {
			getLogger().error("Unable to register InputManager MBean.", e);
		} catch (NotCompliantMBeanException e) {
			getLogger().error("Unable to register InputManager MBean.", e);
		} catch (NullPointerException e) {
			getLogger().error("Unable to register InputManager MBean.", e);
		} catch (InstanceNotFoundException e) {
			getLogger().error("Unable to register InputManager MBean.", e);
		}
	}

	/**
	 * Gets the URL.
	 * 
	 * @return the URL
	 */
	public String getURL() {
		// Built once and cached, so the host lookup runs only on the first call and later address
		// changes are not seen.
		if (url == null) {
			url = "service:jmx:rmi:///jndi/rmi://" //$NON-NLS-1$
					+ getKxoIpAddress()
					+ ":8084/jmxrmi/" + getMBeanName(); //$NON-NLS-1$
		}
		return url;
	}

	/**
	 * Gets the kxo ip address.
	 * 
	 * @return the kxo ip address
	 */
	public String getKxoIpAddress() {
		try {
			// Resolve the host name of our own slot.
			int hardSlotId = NativeSupport.getOurSlotId();

			// Slot 3 resolves the host name "kxslot3".
			return InetAddress.getByName("kxslot" + hardSlotId).getHostAddress(); //$NON-NLS-1$
		} catch (UnknownHostException e) {
			getLogger().error("Unable to resolve KXO address.", e);
			// Fallback order is slot host, then local host, then loopback, so this never returns
			// null.
			try {
				String localHostAddress = InetAddress.getLocalHost().getHostAddress();
				getLogger().error("Using localhost address instead: " + localHostAddress); //$NON-NLS-1$
				return localHostAddress;
			} catch (UnknownHostException e1) {
				getLogger().error("Unknown local host address.", e1);
				getLogger().error("Using loopback address instead: 127.0.0.1"); //$NON-NLS-1$
				return "127.0.0.1"; //$NON-NLS-1$
			}
		}
	}
}
