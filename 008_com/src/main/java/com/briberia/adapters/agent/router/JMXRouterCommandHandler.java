/*
 * Connects to the remote router manager MBean on the master machine and keeps one RouterClientJMX
 * per router the manager reports. When the connector finds the manager, every router name gets a
 * fresh client and a RouterClientListener. Routers added or removed later arrive as JMX
 * notifications and are handled the same way. Two maps hold the state: routerListeners has an
 * entry for every started client, while clients has one only for clients that reported
 * routerFound. Reaching clients triggers routerClientAdded, which wires the router's crosspoint
 * and label events to the inherited handler methods and sends the initial status.
 * routerClientRemoved and dispose undo this.
 */
package com.briberia.adapters.agent.router;

import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.icontrol.ndac.router.server.AbstractRouterCommandHandler;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JMXRouterCommandHandler extends AbstractRouterCommandHandler implements NotificationListener {
    
    private static final Log log = LogFactory.getLog(JMXRouterCommandHandler.class);
    
    private final String masterJMXURL;
    private final NotificationEmitterMBeanConnector<RemoteRouterManagerMBean> connector;
    private final MBeanConnectorListener<RemoteRouterManagerMBean> mBeanConnectorListener;
    /**
     * Both maps are keyed by router name. routerListeners tracks every started client through its
     * listener, including ones still waiting for routerFound. clients holds only routers that
     * reported routerFound, and getLogicalRouter searches only those.
     */
    private final Map<String,RouterClientListener> routerListeners = Collections.synchronizedMap(new HashMap<String,RouterClientListener>());
    private final Map<String,RouterClientJMX> clients = Collections.synchronizedMap(new HashMap<String,RouterClientJMX>());
    
    /**
     * Default constructor.
     */
    public JMXRouterCommandHandler() {
        // The master address comes from a system property. MBeanUtils.getURL turns it and port
        // 8086 into the URL given to each RouterClientJMX, and the connector uses the same host
        // and port.
        String masterIP = System.getProperty("com.briberia.executive.machine.inetaddress");
        masterJMXURL = MBeanUtils.getURL(masterIP,"8086").toString();
        connector = new NotificationEmitterMBeanConnector<RemoteRouterManagerMBean>(masterIP,"8086",RemoteRouterManagerMBean.MBEAN_NAME, RemoteRouterManagerMBean.class);
        mBeanConnectorListener = new MBeanConnectorListener<RemoteRouterManagerMBean>() {
            public void mbeanFound(RemoteRouterManagerMBean mbean) {
                routerManagerFound(mbean);
            }
            // Losing the manager leaves existing clients running.
            public void mbeanLost() {
            }
        };
        // Both listeners are attached before start() so that nothing the connector reports after
        // starting is lost.
        connector.addMBeanConnectorListener(mBeanConnectorListener);
        connector.addNotificationListener(this);
        connector.start();
    }
    
    /**
     * Cleanup method used to stop the connection. 
     */
    public void dispose() {
        try {
            connector.removeNotificationListener(this);
        } catch (ListenerNotFoundException e) {
        }
        connector.removeMBeanConnectorListener(mBeanConnectorListener);
        connector.abort();
        // Iterates over a copy of the names because stopRouterClient removes entries from
        // routerListeners, which would break iteration over the live key set.
        for (String routerName : new ArrayList<String>(routerListeners.keySet())) {
            stopRouterClient(routerName);
        }
    }

    /*
     * Stops the client of the given router name and detaches its listener, whether or not the
     * client has reported routerFound.
     */
    private void stopRouterClient(String routerName) {
        RouterClientJMX client = clients.get(routerName);
        if (client != null) {
            routerClientRemoved(client);
        } else {
            RouterClientListener listener = routerListeners.remove(routerName);
            if (listener != null) {
                listener.clean();
                listener.client.stop();
            }
        }
    }

    /*
     * This is called when the connector finds a router manager.
     * It iterates through the routers and note their names in a table
     * and starts their connectors.
     */
    @SuppressWarnings("unchecked")
    private void routerManagerFound(RemoteRouterManagerMBean routerManager) {
        List<String> routers = routerManager.getRouterNames();
        synchronized (routers) {
            Iterator<String> iter = routers.iterator();
            while (iter.hasNext()) {
                String routerName = iter.next();
                // Any client already running under the same name is stopped first, so a manager
                // found again replaces its clients instead of leaving two for one router.
                stopRouterClient(routerName);
                RouterClientJMX client = new RouterClientJMX(routerName,masterJMXURL); 
                client.init();
                RouterClientListener listener = 
                    new RouterClientListener(client);
                routerListeners.put(routerName,listener);
            }
        }
    }
    
    /*
     * If the router is added then start a listener for the router.
     * If the router is removed then stop the listener of the router.
     * 
     * @see javax.management.NotificationListener#handleNotification(javax.management.Notification, java.lang.Object)
     */
    @SuppressWarnings("unchecked")
    public void handleNotification(Notification n, Object handback) {
        // The cast assumes every notification from the connector is a RouterManagerNotification;
        // anything else throws ClassCastException.
        RouterManagerNotification notification = (RouterManagerNotification)n;
        RouterManagerEvent event = notification.getRouterManagerEvent();
        if (event.isRouterAdded()) {
            // As in routerManagerFound, an existing client for the name is stopped before the new
            // one is created.
            stopRouterClient(event.getRouterName());
            RouterClientJMX client = new RouterClientJMX(event.getRouterName(),masterJMXURL);
            client.init();
            RouterClientListener listener = new RouterClientListener(client);
            routerListeners.put(event.getRouterName(),listener);            
        } else {
            // Only routers that already reported routerFound are in clients. For any other name
            // the pending client is stopped and its listener detached.
            RouterClientJMX client = clients.get(event.getRouterName());
            if (client != null) {
                routerClientRemoved(client);
            } else {
                stopRouterClient(event.getRouterName());
            }
        }
    }

    public LogicalRouter getLogicalRouter(int matrixID) {
        // The explicit lock is needed because iterating a Collections.synchronizedMap view is not
        // locked by the map itself. Returns the first router with a matching id, or null.
        synchronized (clients) {
            for (RouterClientJMX client : clients.values()) {
                if (client.getRouter().getRouterId() == matrixID) {
                    return client.getRouter();
                }
            }
        }
        return null;
    }
    
    public void routerClientAdded(RouterClientJMX client) {
        log.info("logicalRouterAdded - "+client.getRouterName());
        // For the same name this put repeats the one made in routerFound and changes nothing. It
        // also registers the client when this public method is called from elsewhere.
        clients.put(client.getRouterName(), client);
        LogicalRouter router = client.getRouter();
        // Crosspoint events forward the command. Both label listeners ignore which labels changed
        // and refresh all labels of the router, whether one command or a batch arrives.
        router.setCrosspointListener(new CrosspointListener() {
           public void handleCrosspoint(CrosspointCommand cmd) {
               crosspointChanged(router, cmd);
           }
        });
        router.setSourceLabelListener(new SourceLabelListener() {
            public void handleSourceLabel(SourceLabelCommand cmd) {
                sourceLabelsUpdated(router);
            }
            public void handleSourceLabel(Collection<SourceLabelCommand> labelCommands) {
                sourceLabelsUpdated(router);
            }
         });
        router.setDestLabelListener(new DestLabelListener() {
            public void handleDestLabel(DestLabelCommand cmd) {
                destLabelsUpdated(router);
            }
            public void handleDestLabel(Collection<DestLabelCommand> labelCommands) {
                destLabelsUpdated(router);
            }
         });
        // Sent after the three listeners are set, so changes from here on are forwarded as well.
        sendInitialStatus(router);
    }

    public void routerClientRemoved(RouterClientJMX client) {
        log.info("logicalRouterRemoved - "+client.getRouterName());
        // Removing from clients first stops getLogicalRouter from returning this router. Clearing
        // the three listeners stops events reaching the handler before the client is stopped.
        clients.remove(client.getRouterName());
        client.getRouter().setCrosspointListener(null);
        client.getRouter().setSourceLabelListener(null);
        client.getRouter().setDestLabelListener(null);
        RouterClientListener listener = routerListeners.remove(client.getRouterName());
        if (listener != null) {
            listener.clean();
        }
        client.stop();
    }

    /*
     * This is the inner class managing the events on a router manager.
     */
    private class RouterClientListener implements RouterClientJMXListener {
        
        private final RouterClientJMX client;

        public RouterClientListener(RouterClientJMX client) {
            this.client = client;
            client.addRouterClientJMXListener(this);
        }
        
        public void clean() {
            client.removeRouterClientJMXListener(this);
        }
        
        public void routerFound() {
            // The check and the put share the clients lock so that a repeated routerFound adds the
            // router only once. routerClientAdded then runs outside the lock.
            synchronized (clients) {
                if (clients.containsKey(client.getRouterName())) {
                    return;
                }
                clients.put(client.getRouterName(), client);
            }
            routerClientAdded(client);
         }
        /**
         * Loss of the router is ignored; the client stays in clients until a removal notification
         * or dispose.
         */
        public void routerLost() { }
    }
    
}
