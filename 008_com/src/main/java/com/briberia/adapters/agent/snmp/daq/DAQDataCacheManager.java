package com.briberia.adapters.agent.snmp.daq;

import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;

import org.apache.commons.lang.UnhandledException;

/**
 * DAQ Data Cache manager implementation. Lazily loads the DAQDataCache on the
 * first invocation of the getInstance method.
 */
public class DAQDataCacheManager {
    /**
     * the instance.
     */
    private static DAQDataCache theInstance = null;

    /**
     * Constructor.
     */
    private DAQDataCacheManager() {
        // does nothing.
    }

    /**
     * Method used to obtain the instance of the DAQDataCache.
     *
     * @return The DAQDataCache instance.
     */
    public static synchronized DAQDataCache getInstance() {
        // The instance is created on the first call, using the bridge from the DAQ factory. If the
        // factory fails, an unchecked UnhandledException is thrown and theInstance stays null, so
        // the next call tries again.
        if (null == theInstance) {
            try {
                theInstance = new DAQDataCacheImpl(DAQManager.getDAQFactory().getDAQBridge());
            } catch (DAQFactoryException e) {
                throw new UnhandledException(e);
            }
        }
        return theInstance;
    }
}
