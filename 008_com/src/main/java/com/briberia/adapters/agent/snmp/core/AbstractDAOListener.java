package com.briberia.adapters.agent.snmp.core;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * utility implementation of an Observer.
 */
public abstract class AbstractDAOListener implements Observer
{
    private final Logger log = Logger.getLogger(AbstractDAOListener.class);


    // ------------------------------------------------------------------------
    // --- Observer Implementation ---
    // ------------------------------------------------------------------------
    /**
     * Implementation of the Observer.update() method. If the published
     * argument is a Collection, it is handed to processUpdateData();
     * any failure there is logged.
     *
     * @param  source the observed object
     * @param  arg the published argument
     */
    public synchronized void update(Observable source, Object arg)
    {
        if(log.isInfoEnabled())
            log.info("update - " + arg);
        
        // Anything other than a Collection, null included, is logged and otherwise ignored.
        if(arg instanceof Collection)
        {
            try
            {
                processUpdateData((Collection) arg);
            }
            catch(Exception x)
            {
                // The exception is not rethrown, so the Observable still goes on to notify its
                // other observers.
                log.error("update - failed", x);
            }
        }
    }

    /**
     * Runs under the update() lock, so calls on one listener never overlap; any exception thrown
     * here is only logged.
     */
    protected abstract void processUpdateData(Collection beans) throws Exception;
}
