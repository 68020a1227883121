package com.briberia.monako.daq.spi;

/**
 * Factory used to retrieve the implementation of the DAQBridge.
 */
public interface DAQFactory {

	/**
	 * Returns the bridge implementation.
	 *
	 * @return bridge implementation
	 */
	DAQBridge getDAQBridge() throws DAQFactoryException;

}
