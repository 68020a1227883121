package com.briberia.licman.client;

import com.briberia.licman.client.sentinel.SentinelSessionManager;
import com.briberia.licman.model.LicenseFeature;
import com.briberia.licman.model.LicenseManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Tool for managing a license session.
 */
public abstract class SessionManager {

	private static final Logger log = Logger.getLogger(SessionManager.class);

	/**
	 * Stores the status message from the last operation
	 */
	protected String  statusMessage = "OK";

	/**
	 * Creates a session manager for the license manager at the given IP.
	 *
	 * @param licenseManagerIP - IP address of license manager to work with.
	 */
	public SessionManager(String licenseManagerIP) {
		parentLicenseManager = LicenseManager.getInstance(licenseManagerIP);
	}
	/**
	 * Creates a session manager for the given license manager.
	 *
	 * @param licenseManager
	 */
	public SessionManager(LicenseManager licenseManager) {
		parentLicenseManager = licenseManager;
	}


	/**
	 * Gets a new session manager instance.
	 *
	 * @return
	 * @throws Exception
	 */
	public static SessionManager getInstance() throws Exception {
		// Always builds a Sentinel-backed session for the local manager.
		return new SentinelSessionManager("127.0.0.1");
	}

	/**
	 * Gets a new session manager instance for the specified IP.
	 *
	 * @param licenseManagerIP - IP address of license manager to work with
	 * @return
	 * @throws Exception
	 */
	public static SessionManager getInstance(String licenseManagerIP) throws Exception {
		return new SentinelSessionManager(licenseManagerIP);
	}

	/**
	 * Gets a new session manager instance for the specified License Manager.
	 *
	 * @param licenseManager - license manager to work with
	 * @return
	 * @throws Exception
	 */
	public static SessionManager getInstance(LicenseManager licenseManager) throws Exception {
		return new SentinelSessionManager(licenseManager);
	}

	/**
	 * Returns the active feature this session manager is holding.
	 * This can be null is no login has been performed.
	 *
	 * @return
	 */
	public LicenseFeature getActiveFeature() {
		return activeFeature;
	}

	/**
	 * Sets the active feature this session manager is holding.
	 *
	 * @param activeFeature
	 */
	public void setActiveFeature(LicenseFeature activeFeature) {
		this.activeFeature = activeFeature;
	}


	/**
	 * @return Returns the licenseManagerIP.
	 */
	public String getLicenseManagerIP() {
		return licenseManagerIP;
	}

	/**
	 * @param licenseManagerIP The licenseManagerIP to set.
	 */
	public void setLicenseManagerIP(String licenseManagerIP) {
		this.licenseManagerIP = licenseManagerIP;
	}

	/**
	 * Describes the active feature and the license manager IP.
	 *
	 * @return
	 */
	public String toString() {
		if(activeFeature!=null) {
			return activeFeature.getProductID()+"- " + activeFeature.getFeatureID()+": "+activeFeature.getName() + " on " + licenseManagerIP;
		}
		return "Uninitialized session on " + licenseManagerIP;
	}

	/**
	 * Holds the message from the last operation. It is "OK" until an operation replaces it.
	 */
	public String getStatusMessage() {
		return statusMessage;
	}
	/**
	 * Gets the parent License Manager that this seat manager is connected to.
	 *
	 * @return
	 */
	public LicenseManager getParentLicenseManager() {
		return parentLicenseManager;
	}

	/**
	 * Attempts to log in to the specfied feature ID on any license manager it can find on the
	 * network. The local license manager is tried first.
	 *
	 * @param featureID
	 * @return The session if success or null
	 */
	public static SessionManager loginAnywhereFeature(String featureID) throws Exception {

		SessionManager featureSession = null;

		// Keep track of the localhost license manager, if we have one
		ArrayList<LicenseManager> orderedLicenseManagers = new ArrayList<LicenseManager>();

		// Loop through all managers to build the ordered list
		Map<String, LicenseManager> licenseManagers = LicenseManager.listAvailableLicenseManagers();
		Iterator<LicenseManager> it = licenseManagers.values().iterator();
		while (it.hasNext()) {
			LicenseManager licenseManager = it.next();

			// Put the local IP to be the first one checked
			String lmIP = licenseManager.getIP();
			if ("127.0.0.1".equals(lmIP)) {
				orderedLicenseManagers.add(0,licenseManager);
			} else {
				orderedLicenseManagers.add(licenseManager);
			}
		}

		// Attempt to log into a feature
		for (LicenseManager licenseManager : orderedLicenseManagers) {

			List<LicenseFeature> features = licenseManager.findFeatureInstances(featureID);
			for (LicenseFeature feature : features) {
				// Null entries in the instance list are skipped rather than passed to login.
				if (feature == null) {
					continue;
				}

				// A fresh session is built from the manager's IP for every instance tried. A
				// failed login therefore leaves no state behind in the session that is finally
				// returned.
				SessionManager sessionManager = SessionManager.getInstance(licenseManager.getIP());

				// Attempt to log in to this feature. If we're successful, we keep this manager
				if (sessionManager.login(feature)) {

					// Set the active feature to this feature
					sessionManager.setActiveFeature(feature);

					// Return the active feature session
					featureSession = sessionManager;
					// The first successful login wins. No other instance or manager is tried after
					// it.
					break;
				}
			}

			// If we've found the feature, we can break
			if (featureSession != null) {
				// Ends the manager loop once the inner loop has found a session.
				break;
			}
		}

		// Null when no manager is found, or when every instance refuses the login.
		return featureSession;
	}


	/**
	 * Logs in once to every feature in every license manager, logging out again right after
	 * each successful login.
	 *
	 * @param features
	 * @param licMans
	 */
	public static void loginEverywhereFeature(List<LicenseFeature> features, List<LicenseManager> licMans) {

		Iterator<LicenseManager> it = licMans.iterator();

		// Loop through all managers
		while(it.hasNext()) {
			LicenseManager licMan = (LicenseManager)it.next();

			// Any exception drops the remaining features of this manager only. The loop then
			// carries on with the next manager.
			try {
				SessionManager sessionManager = SessionManager.getInstance(licMan);

				for (LicenseFeature feature : features) {

					// Attempt to log in to select module
					if (sessionManager.login(feature)) {
						
						// The seat is released right after a successful login, so this method
						// never leaves a seat held.
						sessionManager.logout(feature);
						
						log.info("Session login for trial feature " + feature.getName() + " complete");

					} else {
						log.warn("Session login failed for feature " + feature.getFeatureID() + ": " + feature.getName() + " - " + sessionManager.getStatusMessage());
					}
				}

			} catch (Exception e) {
				// Ignore failures on this license manager and continue with the next one
			}

		}

	}

	/**
	 * Logs in to the specified feature.
	 *
	 * @param feature
	 * @return
	 */
	public abstract boolean login(LicenseFeature feature);

	/**
	 * Logs out of the specified feature.
	 *
	 * @param feature
	 * @return
	 */
	public abstract boolean logout(LicenseFeature feature);

	/**
	 * Performs a logout from the active feature
	 *
	 * @return
	 */
	public boolean logoutActiveFeature() {
		// Without an active feature, this refuses and records why instead of calling logout with
		// null.
		if(activeFeature == null) {
			statusMessage = "Cannot log out of active feature. Feature is null.";
			return false;
		}

		return logout(activeFeature);
	}

	/**
	 * Adds an expiration listener.
	 *
	 * @param listenerImpl
	 */
	public abstract void addLicenseListener(LicenseListener listenerImpl);

	/**
	 * IP address of the license manager
	 */
	protected String licenseManagerIP = "127.0.0.1";
	/**
	 * Parent license manager of this seat
	 */
	protected LicenseManager parentLicenseManager = null;
	/**
	 * Active feature. This is needed in order to have a single login mechanisms when
	 * using  features
	 */
	protected LicenseFeature activeFeature = null;


	public static void main(String[] args) {

		// Command line parameter must be: license manager IP
		if( args.length==0 ) {
			System.out.println("Missing argument: license manager IP");
			return;
		}

		Logger log = Logger.getLogger(SessionManager.class);

		// Start log4j
		BasicConfigurator.configure();

		try {
            String licenseManagerIP = args[0].trim();
			SessionManager sessionManager = SessionManager.getInstance(licenseManagerIP);
			log.debug("Remote LM session = "+sessionManager);
			// The listener only logs. The expiration time passed in is ignored.
			sessionManager.addLicenseListener(new LicenseListener() {
				public void notifyExpirationError(long expDate, String id) {
					log.debug("Expiration= "+id);
				}
				public void notifyExpirationWarning(long expDate, String id) {
					log.debug("Expiration warning = "+id);
				}
			});

			// Search for the feature ID we wish to log in to ..
			String featureID = "605";
			LicenseFeature feature = sessionManager.getParentLicenseManager().findFeature(featureID);
			if(feature!=null) {
				
			log.debug("Logging in to feature = "+feature);
			boolean loginSuc = sessionManager.login(feature);
			log.debug("loginSuc = "+loginSuc);
			log.debug("session.getLastStatusMessage() = "+sessionManager.getStatusMessage());
			if (loginSuc) {
				InputStreamReader reader = new InputStreamReader(System.in);
				BufferedReader in = new BufferedReader(reader);

				System.out.println("\nCurrently holding seat. Press ENTER to release seat");
				// Blocks until one character arrives, so the seat stays held until ENTER is
				// pressed.
				in.read();
				log.debug("Logging out of feature...");
				boolean logoutSuc = sessionManager.logout(feature);
				log.debug("logoutSuc = "+logoutSuc);

				} 
			} else {
				// Reached only when the parent manager has no feature with this ID; no login is
				// attempted.
				log.error("Feature not found: " + featureID);
			}
		} catch (Exception e) {
			log.error("Hasp error", e);
		}
	}

}
