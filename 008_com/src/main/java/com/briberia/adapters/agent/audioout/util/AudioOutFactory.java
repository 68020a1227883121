/*
 * Lazily builds a JMX proxy for the audio-out manager bean and caches it in a static field shared
 * by all callers, with every read and write of that field guarded by the class lock. A disconnect
 * handler passed with the proxy request clears the cache when invoked, so the following call
 * builds a new proxy.
 */
package com.briberia.adapters.agent.audioout.util;

import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.DisconnectNotification;
import com.briberia.commons.management.JmxConnectionManager;

/**
 * Factory which delivers AudioOutManagerMBean instances.
 */
public class AudioOutFactory {

    /** AudioOutManagerMBean instance, once found, is cached here. */
    private static AudioOutManagerMBean audioOutManager = null;

    /**
     * Delivers AudioOutManagerMBean instances.
     * Instance is associated with the URL described by the Java system
     * property {@code com.briberia.adapters.vroom.jmxhead0url}
     * @return AudioOutManagerMBean
     */
    public static AudioOutManagerMBean getInstance() throws ServiceException {
        AudioOutManagerMBean result = null;
        // Checking and filling the cache under one lock means concurrent first callers create only
        // one proxy.
        synchronized (AudioOutFactory.class) {
            if(audioOutManager != null) {
                return audioOutManager;
            }
            else {
                JmxConnectionManager connectionManager = JmxConnectionManager.getInstance();
                String url = System.getProperty("com.briberia.adapters.vroom.jmxhead0url");

                final DisconnectNotification disconnectHandler = new DisconnectNotification() {

                    @Override
                    public void disconnectNotification() {
                        // Takes the same lock as the lookup so clearing cannot interleave with a
                        // cache fill.
                        synchronized (AudioOutFactory.class) {
                            audioOutManager = null;
                        }
                    }
                };

                result = connectionManager.getMBeanProxy(url, AudioOutManagerMBean.MBEAN_NAME, AudioOutManagerMBean.class, 5000, disconnectHandler);
                audioOutManager = result;
            }
        }
        // Reached only after building a new proxy, because a cached proxy is returned inside the
        // lock.
        return result;
    }
}
