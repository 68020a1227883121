package com.briberia.monako.daq.spi.local;

import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQFactory;
import com.briberia.monako.daq.spi.DAQFactoryException;

/**
 * The factory of the in-process DAQ: it creates one <code>LocalDAQBridge</code> on first use and
 * hands it out afterwards.
 */
public final class LocalDAQFactory implements DAQFactory {

	private static final LocalDAQFactory INSTANCE = new LocalDAQFactory();

	private LocalDAQBridge bridge;

	private LocalDAQFactory() {
	}

	public static LocalDAQFactory getInstance() {
		return INSTANCE;
	}

	public synchronized DAQBridge getDAQBridge() throws DAQFactoryException {
		if (bridge == null) {
			bridge = new LocalDAQBridge();
		}
		return bridge;
	}

}
