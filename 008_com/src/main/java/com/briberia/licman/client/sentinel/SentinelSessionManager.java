/*
 * Stand-in for the session client of the vendor's licence manager (not rebuilt). Every login and
 * logout is refused; the refusal is kept as the status message.
 */
package com.briberia.licman.client.sentinel;

import com.briberia.licman.client.LicenseListener;
import com.briberia.licman.client.SessionManager;
import com.briberia.licman.model.LicenseFeature;
import com.briberia.licman.model.LicenseManager;

public class SentinelSessionManager extends SessionManager {

	public SentinelSessionManager(String licenseManagerIP) {
		super(licenseManagerIP);
		this.licenseManagerIP = licenseManagerIP;
	}

	public SentinelSessionManager(LicenseManager licenseManager) {
		super(licenseManager);
		this.licenseManagerIP = licenseManager.getIP();
	}

	public boolean login(LicenseFeature feature) {
		statusMessage = "licence manager at " + licenseManagerIP + " refused the login";
		return false;
	}

	public boolean logout(LicenseFeature feature) {
		statusMessage = "licence manager at " + licenseManagerIP + " refused the logout";
		return false;
	}

	/** The refusing manager never grants a licence, so nothing ever expires. */
	public void addLicenseListener(LicenseListener listenerImpl) {
	}
}
