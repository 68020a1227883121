/*
 * Lazily gets a DensiteHelper by loading a class by name and calling its static no-argument
 * getInstance through reflection. The result is cached in a static field. If loading fails, the
 * error is logged and null is returned. Since the field then stays null, a later call tries again.
 */
package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.util;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DensiteHelperFactory {
    private static Log log = LogFactory.getLog(DensiteHelperFactory.class);
    private static final String REMOTE_DENSITE_HELPER_CLASS_NAME = "com.briberia.adapters.agent.densite.util.RemoteDensiteHelper";
    private static DensiteHelper instance;

    /**
     * Loads the remote density helper dynamically by reflection.
     *
     * @return DensiteHelper
     */
    static synchronized public DensiteHelper getInstance() {

        if (instance == null) {
            try {
                Class<? extends DensiteHelper> densiteHelperClass =
                    Class.forName(REMOTE_DENSITE_HELPER_CLASS_NAME).asSubclass(DensiteHelper.class);
                Method getInstanceMethod = densiteHelperClass.getMethod("getInstance");
                // The receiver is null because getInstance is static.
                instance = (DensiteHelper) getInstanceMethod.invoke(null);
            } catch (Exception ex) {
                log.error("Could not create the DensiteHelper class [" + REMOTE_DENSITE_HELPER_CLASS_NAME + "]", ex);
            }
        }
        return instance;
    }
}
