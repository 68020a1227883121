/*
 * Receives the new num lock or caps lock state after each toggle.
 */
package com.briberia.adapters.rcpagent.keyboard;

public interface LedUpdater {
	void setNumLock(boolean numLock);
	void setCapLock(boolean capsLock);
}
