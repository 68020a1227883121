package com.briberia.executive.masterdiscovery;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.net.EthtoolUtil;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This singleton class is used to validate local network (Link Detected in
 * ethtool).
 */
public class NetworkValidator {
	private static Log log = LogFactory.getLog(NetworkValidator.class);

	// local interface name
	private static String configuredEthInterfaceName = NativeInfo.getSystemEthInterfaceName();

	// singleton, only one instance of the NetworkValidator needs to exist
	private static final NetworkValidator instance = new NetworkValidator();
	/**
	 * Starts as up, so the first revalidate reports a change only if the link is found down.
	 */
	private boolean networkUp = true;
	private boolean started = false;

	private MasterDiscoveryServer observer = null;

	public static NetworkValidator getInstance() {
		return instance;
	}

	private NetworkValidator() {}

	/**
	 * Starts the background validator thread.
	 */
	public synchronized void start() {
		// Only the first start() launches the polling thread. Later calls do nothing.
		if (!started) {
			final Thread validator = new Thread(new Runnable(){
				public void run() {
					while (true) {
						NetworkValidator.this.revalidate();

						try {
							// The link is re-read every 5 seconds.
							Thread.sleep(5000);
						} catch (final InterruptedException ex) {
						}
					}
				}
			});
			validator.setName("Network Validator Thread");
			validator.start();
			started = true;
		}
	}

	/**
	 * Returns network status (Link Detected)
	 * 
	 * @return true - network is OK, false - network is failed
	 */
	public boolean isNetworkUp() {
		return networkUp;
	}

	private void setNetworkUp(boolean up) {
		// The observer is told only about actual changes, not about every poll. It is told outside
		// the lock: MasterDiscoveryServer.removeNode revalidates while holding its own state lock,
		// which updateNetworkState takes.
		synchronized (this) {
			if (networkUp == up) {
				return;
			}
			networkUp = up;
		}
		if (observer != null) {
			observer.updateNetworkState(up);
		}
		log.info("Update network state: Link detected " + up);
	}

	/**
	 * Revalidates status of the network interface from the configuration
	 */
	public void revalidate() {
		// Before start() this does nothing and the state stays up.
		if (!started) {
			return;
		}

		final Map<String, String> adapterSettings = EthtoolUtil.getAdapterSettings(configuredEthInterfaceName);
		if (adapterSettings != null) {
			String link = adapterSettings.get("Link detected");
			// Only a present value other than "yes" marks the link down. A missing "Link detected"
			// entry counts as up.
			if (link != null && !link.equalsIgnoreCase("yes")) {
				setNetworkUp(false);
			} else {
				setNetworkUp(true);
			}
		} else {
			// on error, assume network is OK
			log.warn("Could not validate network state for " + configuredEthInterfaceName + ", EthtoolUtil.getAdapterSettings returned null, assuming it is ok");
			setNetworkUp(true);
		}
	}

	/**
	 * Only one observer is kept. A later registration replaces the earlier one.
	 */
	public void registerObserver(MasterDiscoveryServer observer) {
		this.observer = observer;
	}
}
