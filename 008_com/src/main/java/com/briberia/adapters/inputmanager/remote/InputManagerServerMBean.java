package com.briberia.adapters.inputmanager.remote;

import com.briberia.adapters.inputmanager.InputStatus;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.commons.management.Pokable;

import java.util.List;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * MBEAN_NAME is the package name plus ":name=InputManager", for example
 * "com.briberia.adapters.inputmanager.remote:name=InputManager". InputManagerServer.getMBeanName
 * returns it. As a NotificationEmitter, the MBean delivers STATUS_CHANGED notifications to its
 * listeners.
 */
public interface InputManagerServerMBean extends Pokable, NotificationEmitter {
    
    /** MBean name */
    static final String MBEAN_NAME = ClassUtils
            .getPackageName(InputManagerServerMBean.class) + ":name=InputManager";
    
    /**
     * Checks if is input assigned.
     * 
     * @param kxInputUri
     *            the kx input uri
     * @return true, if is input assigned
     */
    public boolean isInputAssigned(final String kxInputUri);
    
    /**
     * Checks if an output destination is assigned to any destination.
     * 
     * @param logicalRouterName
     *            the logical router name
     * @param level
     *            the level
     * @param destination
     *            the destination
     * @return true, if a destination is assigned to the output
     */
    public boolean isRouterOutputAssigned(
            final String logicalRouterName, 
            final int level, 
            final int destination);
    
    /**
     * Gets the assigned router source.
     * 
     * @param kxInputUri
     *            the kx input uri
     * @return the assigned router source or null if no source is used by the KXInput
     */
    public RouterSource getAssignedRouterSource(final String kxInputUri);
    
    /**
     * Debug resolve now.
     */
    public void debugResolveNow();
    
    /**
     * Debug get routers status.
     * 
     * @return the string
     */
    public String debugGetRoutersStatus();
    
    /**
     * Debug get unresolved destinations count.
     * 
     * @return the int
     */
    public int debugGetUnresolvedDestinationsCount();
    
    /**
     * Debug get unresolved destinations.
     * 
     * @return the string
     */
    public String debugGetUnresolvedDestinations();
    
    /**
     * Debug get inputs status.
     * 
     * @return the string
     */
    public String debugGetInputsStatus();
    
    /**
     * Gets the input statuses.
     * 
     * @return the input statuses
     */
    public List<InputStatus> viewInputStatuses();

}
