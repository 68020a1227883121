package com.briberia.adapters.gsm.client.spi;

import org.apache.commons.lang.ClassUtils;

public interface AlarmServiceInterfaceMBean {

    /**
     * For example, "com.briberia.adapters.gsm.client.spi:name=AlarmServiceInterfaceMBean".
     */
    final static String MBEAN_NAME = ClassUtils.getPackageName(AlarmServiceInterfaceMBean.class)
            + ":name=AlarmServiceInterfaceMBean";

    /**
     * Returns the first current alarm as text, or an empty string.
     */
    String getStatus(String uri);
    
    /**
     * Returns a list of the active consumers in the AlarmServiceInterface.
     * @return descriptions of the active consumers and their alarm URIs.
     */
    String[] getActiveConsumers();
    
    /**
     * Deactivates the alarm data for the given URI that was forced with a dummy consumer,
     * regardless of client subscriptions.
     */
    void unForceAlarmDataActivation(String uriDataProperty);
    /**
     * Activates the alarm data for the given URI with a dummy consumer,
     * regardless of client subscriptions.
     */
    void forceAlarmDataActivation(String uriDataProperty);

}
