/*
 * A single shared instance keeps the router services registered through routerServiceAdded and
 * routerServiceRemoved, and sends a JMX notification for each change with an event code and the
 * router name. The name lookups scan that list under the instance lock. The card, source and
 * destination queries do not use the list. They read the system graph and logical routers of the
 * RouterManager singleton instead.
 */
package com.briberia.adapters.agent.router;

import com.briberia.adapters.agent.routercard.equipment.KXEquipment;
import com.briberia.adapters.agent.routercard.equipment.KXORouterEquipment;
import com.briberia.icontrol.routers.common.service.LogicalLevelImpl;
import com.briberia.icontrol.routers.common.service.LogicalRouterImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Exposes router state to JMX (Java Management Extensions) and sends notifications when router services are added
 * or removed.
 *
 */
public class RemoteRouterManager extends NotificationBroadcasterSupport implements RemoteRouterManagerMBean {

    private static final Log log = LogFactory.getLog(RemoteRouterManager.class);

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one object.
     */
    private static final RemoteRouterManager fINSTANCE = new RemoteRouterManager();

    /**
     * Creates a new RemoteRouterManager object.
     * 
     */
    private RemoteRouterManager() {
    }

    public static RemoteRouterManager getInstance() {
        return fINSTANCE;
    }

    /**
     * Guarded by the instance lock through the synchronized methods. Order is registration order.
     * Adding the same service twice keeps both entries, because ArrayList does not check for
     * duplicates.
     */
    private final List<RouterServiceJMX> services = new ArrayList<RouterServiceJMX>();

    public synchronized void routerServiceAdded(RouterServiceJMX service) {
        log.info("logicalRouterAdded - " + service.getRouter().getRouterName());
        this.services.add(service);

        // notify listeners
        final RouterManagerEvent event = new RouterManagerEvent(1, service
            .getRouter().getRouterName());
        // Event code 1 marks an addition. The notification is sent while the lock is still held,
        // so listeners see add events in the same order as the list changes.
        this.sendNotification(new RouterManagerNotification(MBEAN_NAME, event));
    }

    public synchronized void routerServiceRemoved(RouterServiceJMX service) {
        log.info("logicalRouterRemoved - " + service.getRouter().getRouterName());
        // List.remove drops only the first element equal to the service. If the service was never
        // added, the list is unchanged but listeners still get the removal event, with code 2.
        this.services.remove(service);

        // notify listeners
        final RouterManagerEvent event =
            new RouterManagerEvent(2, service.getRouter().getRouterName());

        this.sendNotification(new RouterManagerNotification(MBEAN_NAME, event));
    }

    public synchronized List<String> getRouterNames() {
        // Builds a fresh list of names so callers can use the result without holding the lock.
        // Names appear in registration order.
        final List<String> routers = new ArrayList<String>();
        for (final Iterator<RouterServiceJMX> iter = this.services.iterator(); iter.hasNext();) {
            routers.add(iter.next().getRouter().getRouterName());
        }
        return routers;
    }

    public synchronized String getRouterName(int matrixID) {
        for (final Iterator<RouterServiceJMX> iter = this.services.iterator(); iter.hasNext();) {
            final RouterServiceJMX routerService = iter.next();
            // Returns the name of the first service, in registration order, whose router id equals
            // matrixID. Returns null when none matches.
            if (routerService.getRouter().getRouterId() == matrixID) {
                return routerService.getRouter().getRouterName();
            }
        }
        return null;
    }

    public synchronized String getRouterName(String routerUID) {
        for (final Iterator<RouterServiceJMX> iter = this.services.iterator(); iter.hasNext();) {
            final RouterServiceJMX routerService = iter.next();
            // Matches on the service's base URI rather than the router name. The first match wins,
            // and null means no registered service has that URI.
            if (routerService.getBaseURI().equals(routerUID)) {
                return routerService.getRouter().getRouterName();
            }
        }
        return null;
    }

    /**
     * Not synchronized because it never touches the services list. It scans every equipment in the
     * system graph and only considers KXEquipment instances.
     */
    public String getRouterCardEquipmentUUID(String cardURI) {
        final RouterManager routerManager = RouterManager.getInstance();
        for (Equipment equipment : routerManager.getSystemGraph().getEquipments()) {
            if (equipment instanceof KXEquipment) {
                final KXEquipment kxEquipment = (KXEquipment) equipment;
                // The first card whose URI equals cardURI supplies the UUID. A null cardURI never
                // matches, so the method returns null.
                if (kxEquipment.getUri().equals(cardURI)) {
                    return equipment.getUUID();
                }
            }
        }
        return null;
    }

    public String getCardURI(String equipmentUUID) {
        final RouterManager routerManager = RouterManager.getInstance();
        // Inverse of getRouterCardEquipmentUUID, done as a direct lookup by UUID rather than a
        // scan. Equipment that is absent or not a KXEquipment gives null.
        final Equipment equipment = routerManager.getSystemGraph().getEquipment(equipmentUUID);
        if (equipment != null && equipment instanceof KXEquipment) {
            final KXEquipment kxEquipment = (KXEquipment) equipment;
            return kxEquipment.getUri();
        }
        return null;
    }

    
    /**
     * Gets the source id.
     * 
     * @param sourceUuid the source uuid
     * 
     * @return the source id
     * 
     * @throws Exception the exception
     */
    public int getSourceId(String routerName, int levelId, String sourceUuid) throws Exception {
        try {
            // If the router or level is not the expected implementation, the cast fails, and the
            // ClassCastException is rethrown below as a plain Exception naming the router.
            final LogicalRouterImpl kxRouter = (LogicalRouterImpl) ((RouterManager.getInstance())
                .getLogicalRouter(routerName));

            final LogicalLevelImpl kxLevel = (LogicalLevelImpl) kxRouter.getLevel(levelId);

            // Input array contains all the sources
            final Input[] logicalInputs = kxLevel.getLSourceMapping();

            // The source id is simply the array index. If the matching input sits at index 3, the
            // method returns 3. StringUtils.equals is null-safe, so a null sourceUuid matches an
            // input whose ID is null.
            for (int sourceId = 0; sourceId < logicalInputs.length; sourceId++) {
                final Input logicalInput = logicalInputs[sourceId];
                if (StringUtils.equals(sourceUuid, logicalInput.getID())) {
                    return sourceId;
                }
            }
        } catch (ClassCastException e) {
            throw new Exception("Router is not a LogicalRouterImpl: routerName=" + routerName);
        }
        // Reached when no input matches, including when the mapping array is empty.
        throw new Exception("Source not found: router=" + routerName + " levelId=" + levelId + " sourceUuid=" + sourceUuid);
    }

    public void poke() {
    }

    public int[] getRouterOutputDestinations(String routerName, int levelId) throws Exception {
    	
    	List<Integer> routerOutputs = new ArrayList<Integer>();
    	
        try {
            final LogicalRouterImpl kxRouter = (LogicalRouterImpl) ((RouterManager.getInstance())
                .getLogicalRouter(routerName));

            final LogicalLevelImpl kxLevel = (LogicalLevelImpl) kxRouter.getLevel(levelId);

            // Output array contains all the destinations; null entries are skipped
            final Output[] logicalOutputs = kxLevel.getLDestMapping();

            for (int destId = 0; destId < logicalOutputs.length; destId++) {
                 final Output logicalOutput = logicalOutputs[destId];
                 // Only non-null slots whose equipment is a KXORouterEquipment are kept. For a
                 // mapping of [KXO, null, other, KXO], the list becomes [0, 3].
                 if (logicalOutput != null) {
                	 Equipment outputEquipment = logicalOutput.getEquipment();
                	 if (outputEquipment instanceof KXORouterEquipment) {
                		 // add output identifier to routerOutputs list
                		 routerOutputs.add(destId);
                	 }
                }
            }
            // Copies the boxed indices into a primitive array in ascending index order. An empty
            // array means no matching destinations.
            int[] outputs = new int[routerOutputs.size()];
            for (int i = 0; i < routerOutputs.size(); i++) {
            	outputs[i] = routerOutputs.get(i);
            }
            return outputs;
            
        } catch (ClassCastException e) {
            // Same wrapping as in getSourceId, so callers see one exception type for a wrong
            // router implementation.
            throw new Exception("Router is not a LogicalRouterImpl: routerName=" + routerName);
        }
    }

}
