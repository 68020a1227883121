package com.briberia.monako.konnector;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Simple factory implementation for the Konnector.
 *
 */

public final class KonnectorFactoryImpl {

    // Commons-logging instance
    private static final Log log = LogFactory.getLog(KonnectorFactoryImpl.class);

    // Private instance of the konnector
    private static Konnector konnector = null;

    /**
     * Private constructor to avoid unneeded instantiations.
     */
    private KonnectorFactoryImpl() {

    }

    /**
     * Method to access the instance of the Konnector.
     * Creation of the correct Konnector is done in this method since we can choose the implementation
     * in the system properties. To make sure only one instance of the
     * Konnector is selected, synchronization of the singleton is done at method level.
     * @return a Konnector.
     */
    public synchronized static Konnector getKonnector() {

        // Only the first call creates the konnector; the class lock keeps it to a single instance.
        if (konnector == null) {
            String konnectorClassName = System
                    .getProperty("com.briberia.monako.konnector.KonnectorImpl");

            // this is used in case we have an specific implementation to use
            if (konnectorClassName != null) {
                try {
                    Class<?> konnectorClass = Class.forName(konnectorClassName);
                    Method getInstance = konnectorClass.getDeclaredMethod("getInstance");
                    konnector = (Konnector) getInstance.invoke(null);
                }
                catch (ClassNotFoundException e) {
                    // On any failure konnector stays null, so this call returns null and the next
                    // call tries again.
                    log.error("getKonnector - Could not find the Konnector class [" + konnectorClassName
                            + "]", e);
                }
                catch (SecurityException e) {
                    log.error("getKonnector - Could not find the getInstance method", e);
                }
                catch (NoSuchMethodException e) {
                    log.error("getKonnector - Could not find the getInstance method", e);
                }
                catch (Exception e) {
                    log.error("getKonnector - An error occured while creating our Konnector Impl ["
                                    + konnectorClassName + "]", e);
                }
            } else {
                // creation of the correct Konnector Implementation is done with the useRemoteConector property
                // value = 0 = KonnectorImpl
                // value = 1 = KonnectorRemoteImpl
                // value = 2 = KonnectorMultiRemoteImpl
                switch (Integer.getInteger("com.briberia.monako.konnector.useRemoteConector", 0).intValue()) {
                    case 1:
                        konnector = new KonnectorRemoteImpl();
                        break;
                    case 2:
                        konnector = new KonnectorMultiRemoteImpl();
                        break;
                    default:
                        konnector = new KonnectorImpl();
                }
            }
        }

        return konnector;
    }
}
