package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

/**
 * The connections of the frame server to the display heads of every frame.
 */
public interface HeadsManagerMBean extends Pokable {
    public static final String MBEAN_NAME = ClassUtils.getPackageName(HeadsManagerMBean.class) + ":name=HeadsManager";

    /** @return one line per head connection */
    public String[] getConnectionDescriptions();

    /** Asks every head to reset its JMX connection. */
    public void dispatchResetJmxConnection();
}
