/*
 * Management interface of a services manager: master and slot identity, local address, service
 * list, card add and remove events and a loading status. It also emits JMX notifications, with the
 * loading-status type named here.
 */
package com.briberia.adapter.vroom;

import com.briberia.commons.management.Pokable;

import java.net.InetAddress;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

public interface ServicesManagerMBean extends NotificationEmitter, Pokable {

    /**
     * Notification type for the loading status.
     */
	public static final String NOTIFICATION_LOADING_STATUS = "LoadingStatus";
    /**
     * Built when the class loads, from the interface's package name followed by the name key.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(ServicesManagerMBean.class) + ":name=ServicesManager";

    /** return true if app is running on master node of cluster. */
    public boolean isMaster();

    public int getOurSlot() ;

    public int getMasterSlot() ;

    public InetAddress getOurLocalAddress() ;

    public String[] getServices() ;

    public void processUpdatedEquipmentPhysicalConfiguration() ;

    public void cardRemoved(int slotID);

    public void cardAdded(int slotID);
    
    public boolean getLoadingStatus();
}
