package com.briberia.adapters.agent.gpi1501.data.status;

/**
 * Status blocks track a changed flag that handlers read and then clear.
 */
public interface Gpi1501StatusInterface {
	/**
	 * @return true if status has been changed.
	 */
	boolean isChanged();
	/**
	 * Sets changed state
	 * @param changed new changed state
	 */
	void setChanged(boolean changed);
	/**
	 * Reset data to the original state (has empty value related to fact of no response from device)
	 */
	void reset();
}
