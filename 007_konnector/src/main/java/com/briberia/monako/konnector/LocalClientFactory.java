/*
 * Chooses the process's LocalClient from a system property: a named class that implements
 * LocalClient yields its instance through its getInstance method, called by reflection, while an
 * absent property, a class of another kind or any failure on the way ends at LocalClientImpl.
 */
package com.briberia.monako.konnector;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gives the process's LocalClient: the Konnector class named by
 * com.briberia.monako.konnector.KonnectorImpl when it is a LocalClient (the in-process
 * MemoryKonnector), else the native LocalClientImpl.
 */
public final class LocalClientFactory {

    private static final Log log = LogFactory.getLog(LocalClientFactory.class);

    private LocalClientFactory() {
    }

    public static synchronized LocalClient getInstance() {
        String className = System.getProperty("com.briberia.monako.konnector.KonnectorImpl");
        if (className != null) {
            try {
                Class<?> klass = Class.forName(className);
                if (LocalClient.class.isAssignableFrom(klass)) {
                    Method getInstance = klass.getDeclaredMethod("getInstance");
                    // A null target lets invoke reach only a static getInstance; any other method
                    // shape throws into the catch below.
                    return (LocalClient) getInstance.invoke(null);
                }
            } catch (Exception e) {
                log.error("getInstance - Could not create the LocalClient [" + className + "]", e);
            }
        }
        return LocalClientImpl.getInstance();
    }
}
