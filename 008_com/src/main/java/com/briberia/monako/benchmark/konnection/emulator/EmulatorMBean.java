package com.briberia.monako.benchmark.konnection.emulator;

import com.briberia.monako.daq.spi.local.LocalDAQStatistics;
import com.briberia.monako.stimulator.StimulatorMBean;

import org.apache.commons.lang.ClassUtils;

public interface EmulatorMBean {
	/** The management domain for the Emulator MBean*/
	static final String MBEAN_DOMAIN = ClassUtils.getPackageName(StimulatorMBean.class);
	/** The management name for the Emulator MBean*/
	static final String MBEAN_NAME = MBEAN_DOMAIN + ":name=KonnectionEmulatorManagement";
	
	/** Returns the statistics of the emulator konnection. */
	LocalDAQStatistics getStatistics();
	
	/** Sets a fixed value for a memory address. */
	void overwrite(int index, int value);
	
	/**
	 * Removes the fixed value set by overwrite; does nothing if the index has none.
	 */
	void cancelOverwrite(int index);
}
