package com.briberia.licman.client;

/**
 * Interface to implement in order to register for feature expiration
 * events.
 */
public interface LicenseListener {

	/**
	 * Notifies the client code of an imminent license expiration.
	 *
	 * @param warningTime - expiration time
	 * @param id - warning message
	 */
	void notifyExpirationWarning(long warningTime, String id);

	/**
	 * Notifies the client code that the license expiration has occurred.
	 *
	 * @param msgID - expiration time
	 * @param id - error message
	 */
	void notifyExpirationError(long msgID, String id);

}
