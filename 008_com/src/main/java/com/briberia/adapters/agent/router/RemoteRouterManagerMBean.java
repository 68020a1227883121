package com.briberia.adapters.agent.router;

import com.briberia.commons.management.Pokable;

import java.util.List;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * The frame's router manager as seen over JMX: the running logical routers and their mappings.
 * Sends a RouterManagerNotification when a router service is added or removed.
 */
public interface RemoteRouterManagerMBean extends NotificationEmitter, Pokable {

    public static final String MBEAN_NAME = ClassUtils.getPackageName(RemoteRouterManagerMBean.class) + ":name=RemoteRouterManager";

    public List<String> getRouterNames();

    public String getRouterName(int matrixID);

    public String getRouterName(String routerUID);

    public String getRouterCardEquipmentUUID(String cardURI);

    public String getCardURI(String equipmentUUID);

    public int getSourceId(String routerName, int levelId, String sourceUuid) throws Exception;

    public int[] getRouterOutputDestinations(String routerName, int levelId) throws Exception;
}
