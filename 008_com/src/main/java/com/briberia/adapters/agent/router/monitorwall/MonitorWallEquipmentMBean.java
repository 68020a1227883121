package com.briberia.adapters.agent.router.monitorwall;

import com.briberia.commons.management.Pokable;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * The MBean interface for the Monitor Wall equipment driver.
 */
public interface MonitorWallEquipmentMBean extends NotificationEmitter, Pokable {

    /**
     * The object name is this interface's package name followed by ":name=MonitorWallEquipment",
     * so it changes if the interface moves to another package.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(MonitorWallEquipmentMBean.class)
            + ":name=MonitorWallEquipment";

    /**
     * Connect a channel to a monitor.
     * 
     * @param channelUUID The channel UUID of the channel.
     * @param monitorUUID The UUID of the monitor to connect.
     */
    public void connect(String channelUUID, String monitorUUID);

    /**
     * Returns the UUID of the channel connected to the given monitor.
     * 
     * @param monitorUUID The monitor.
     * @return The UUID of the channel connected to the given monitor.
     */
    public String getChannelUUID(String monitorUUID);

    public void notifyCrosspointChange(String channelUUID, String destinationID);

}
