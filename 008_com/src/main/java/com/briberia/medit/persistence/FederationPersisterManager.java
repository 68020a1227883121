package com.briberia.medit.persistence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the federation persister singleton.
 */
public class FederationPersisterManager {

    /**
     * Logger.
     */
    private static final Log log = LogFactory.getLog(FederationPersisterManager.class);

    /**
     * Singleton...
     */
    private static FederationPersister persister = null;

    /**
     * Static holder only, never instantiated.
     */
    private FederationPersisterManager() {
    }

    /**
     * Retrieve the federation persister.
     * 
     * @return the federation persister; throws a RuntimeException if not set.
     */
    public static FederationPersister getFederationPersister() {
        if (persister == null)
            throw new RuntimeException("FederationPersisterManager not initialized");
        return persister;
    }

    /**
     * Set the federation persister.
     * 
     * @param newPersister
     */
    public static void setFederationPersister(FederationPersister newPersister) {
        // Setting the same instance again only logs a warning. Setting a different one once set
        // throws, so the persister can be set only once.
        if (persister == newPersister) {
            log.warn("Trying to initialise the FederationPersisterManager twice with the same instance... check your code");
        } else if (persister != null) {
            throw new RuntimeException("Trying to initialise the FederationPersisterManager twice");
        } else {
            persister = newPersister;
        }
    }
}
