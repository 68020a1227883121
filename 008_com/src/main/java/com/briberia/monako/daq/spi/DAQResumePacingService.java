/*
 * Service hook whose start looks up the DAQ bridge through DAQManager's factory and switches it to
 * normal pacing. Reload and stop do nothing. If the factory cannot supply the bridge, start logs
 * the error instead of throwing, so the service start does not fail for that reason.
 */
package com.briberia.monako.daq.spi;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DAQResumePacingService implements Serviceable {
    private static final Log log = LogFactory.getLog(DAQService.class);
    public void reload(String[] args) throws ServiceException {
        // not implemented
    }

    public void start(String[] args) throws ServiceException {
        try {
            DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
            daq.setPacing(DAQPacing.normal);
        } catch (DAQFactoryException e) {
           log.error("cannot get DAQ",e);
        }
       
    }

    public void stop() {
        // not implemented
    }
    public static void main(String[] args) {
    }

}
