/*
 * Implements the update lock interface without any locking: every acquire and release method
 * returns at once, and releaseKXSUpdateLock always returns 0.
 */
package com.briberia.monako.update.manager;

public class NoLockManager implements UpdateLockManagerInterface {

	public void acquireKXSUpdateLock(String callingProcess) {
	}

	public int releaseKXSUpdateLock(String callingProcess) {
		return 0;
	}

	public void acquireFWUpdateLock(String callingProcess) {
	}

	public void releaseFWUpdateLock(String callingProcess) {
	}

	/**
	 * Never throws LockNotAvailable, so callers always go ahead as if the lock had been granted.
	 */
	public void checkAndAcquireUpdateLock(String callingProcess) throws UpdateLockManager.LockNotAvailable {
	}

	public void releaseUpdateLock(String callingProcess) {
	}

}
