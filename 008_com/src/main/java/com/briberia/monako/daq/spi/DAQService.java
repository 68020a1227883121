/*
 * Service lifecycle adapter that starts and stops the DAQ bridge obtained from DAQManager's lazily
 * created factory. A start failure, from either the factory or the bridge, is wrapped in
 * ServiceException so the caller learns that the start failed. Stop declares no checked exception,
 * so its failures are only logged.
 */
package com.briberia.monako.daq.spi;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DAQService
        implements Serviceable {
    private static final Log log = LogFactory.getLog(DAQService.class);

    public void start(String[] args) throws ServiceException {
        try {
            // DAQManager creates the factory on first use, so the first start may also be the call
            // that creates it.
            DAQManager.getDAQFactory().getDAQBridge().start();
        } catch (DAQException ex) {
            throw new ServiceException(ex);
        } catch (DAQFactoryException ex) {
            throw new ServiceException(ex);
        }
    }

    public void reload(String[] args) throws ServiceException {
    }

    public void stop() {
        try {
            DAQManager.getDAQFactory().getDAQBridge().stop();
        } catch (DAQException ex) {
            log.error("Problem occured while stopping the DAQ.", ex);
        } catch (DAQFactoryException ex) {
            log.error("Cannot retrieve the DAQFactory.", ex);
        }
    }

}
