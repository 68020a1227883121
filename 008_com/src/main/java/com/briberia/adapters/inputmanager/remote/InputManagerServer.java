package com.briberia.adapters.inputmanager.remote;

import com.briberia.adapters.inputmanager.InputManager;
import com.briberia.adapters.inputmanager.InputStatus;
import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.Priority;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.Utils;
import com.briberia.adapters.inputmanager.remote.command.engine.CommandSender;
import com.briberia.adapters.inputmanager.remote.command.message.ErrorCommand;
import com.briberia.adapters.inputmanager.remote.command.message.InputAssignedCommand;
import com.briberia.adapters.inputmanager.remote.command.message.InputUnassignedCommand;
import com.briberia.adapters.inputmanager.remote.net.ConnectionStatusListener;
import com.briberia.adapters.inputmanager.remote.net.ServerSocketManager;
import com.briberia.adapters.inputmanager.thread.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.Notification;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Provide inputs to the output cards depending the availability and priority of
 * the sources.
 */
public class InputManagerServer extends AbstractMBean implements
        InputManagerServerMBean, ConnectionStatusListener {

    /** The logger. */
    private static final Log log = LogFactory.getLog(InputManagerServer.class);

    /** Notification */
    public static final String STATUS_CHANGED = "STATUS_CHANGED";
    
    /** The input manager. */
    private final InputManager inputManager;

    /** The notify task to notify the MBEAN listeners a new destination status is available. */
    private final NotifyTask notifyTask = new NotifyTask();
    
    /**
     * Private because construction registers the MBean and starts the socket server as side
     * effects. Instances come only from getInstance(InputManager).
     */
    private InputManagerServer(final InputManager inputManager) {
        this.inputManager = inputManager;
        init();
    }

    /** Singleton. */
    private static InputManagerServer instance;
    
    /**
     * Gets the single instance of InputManagerServer.
     * 
     * @return single instance of InputManagerServer
     */
    public static synchronized InputManagerServer getInstance(
            final InputManager inputManager) {

        // Only the first call creates the server. Later calls return that same instance and ignore
        // their inputManager argument.
        if (instance == null) {
            instance = new InputManagerServer(inputManager);
            log.debug("InputManagerServer initialized.");
        }
        return instance;
    }
    
    
    /**
     * Order matters: the MBean is registered and the client side is switched to local before the
     * socket server starts, so no remote client can connect earlier. Socket events go to
     * ServerConnectionCleaner, which decides when to forward a close here.
     */
    private void init() {
        // register to the JMX server
        register();
        InputManagerClient.getInstance().inputManagerIsNowLocal();
        // create socket server
        new ServerSocketManager(ServerConnectionCleaner.getInstance()).start();
    }
    
    /**
     * Gets the single instance of InputManagerServer, it the InputManagerServer is not initiliazed
     * it will return null.
     * 
     * @return single instance of InputManagerServer or null if it is not initialized
     */    
    public static synchronized InputManagerServer getInstance() {
        // Returns null until getInstance(InputManager) has run once. Callers must handle that, as
        // notifyStatusUpdate does.
        return instance;
    }    

    /** The destinations. */
    private final Map<String, Map<Long, KXDestinationStub>> destinations =
            Collections.synchronizedMap(
                    new HashMap<String, Map<Long, KXDestinationStub>>());

    /**
     * Adds the input source.
     * 
     * @param socketId the socket id
     * @param destinationId the input uid
     * @param requestedUri the requested router uri
     * @param priority the priority
     * @param waitForRouterCrosspointConfirmation if true it needsto wait the router cp confirmation
     * @param errorListener any kind of error that will happen if true, otherwise only error from input no longe available
     *        need to be report
     */
    public void addDestination(
            final String socketId,
            final long destinationId,
            final String requestedUri,
            final Priority priority,
            final boolean waitForRouterCrosspointConfirmation,
            final boolean errorListener) {

        log.debug("Adding destination:" +
                  " socketId=" + socketId +
                  " destinationId=" + destinationId +
                  " requestedUri=" + requestedUri +
                  " priority=" + priority +
                  " waitForRouterCrosspointConfirmation=" + waitForRouterCrosspointConfirmation +
                  " errorListener=" + errorListener);
        
        // A destination with the same socket and id replaces the old one. The old one is removed
        // from the input manager first, so the two are never registered together.
        KXDestinationStub destination = getDestination(socketId, destinationId);
        if (destination != null) {
            log.error("The client " + socketId +
                    " is trying to add a destination which is" +
                    " still in the input manager.");
            removeDestination(socketId, destinationId);
        }
            
        // On an invalid URI nothing is registered and nothing is sent back to the client. An old
        // duplicate removed above stays removed.
        try {
            destination = new KXDestinationStub(
                    socketId,
                    destinationId, 
                    requestedUri,
                    priority,
                    waitForRouterCrosspointConfirmation, 
                    errorListener);
        } catch (RouterSource.InvalidRouterURIException e) {
            log.error("The client tried to add a destination with an invalid requested uri: "
                    + requestedUri, e);
            return;
        }
        // Recorded per socket before the input manager sees it, so clearClientDestinations can
        // remove it if the connection closes.
        addDestination(destination);
        inputManager.addDestination(destination);
    }

    /**
     * On input assigned.
     * 
     * @param socketId
     *            the socket id
     * @param destinationId
     *            the input uid
     * @param requestedURI
     *            the requested router uri
     * @param resolvedURI
     *            the selected source router uri
     */
    public void onInputAssigned(final String socketId,
            final long destinationId, final String requestedURI,
            final String resolvedURI) {
        
        log.debug("Input assigned:" +
                  " socketId=" + socketId +
                  " destinationId=" + destinationId +
                  " requestedUri=" + requestedURI +
                  " resolvedURI=" + resolvedURI);        
        
        // The command is routed by socketId and carries the client's own destination id, not the
        // local one.
        CommandSender.sendCommand(socketId, new InputAssignedCommand(
                destinationId, requestedURI, resolvedURI));
    }

    /**
     * On input unassigned.
     * 
     * @param socketId
     *            the socket id
     * @param destinationId
     *            the input uid
     * @param requestedURI
     *            the requested router uri
     */
    public void onInputUnassigned(final String socketId,
            final long destinationId, final String requestedURI) {
        
        log.debug("Input unassigned:" +
                  " socketId=" + socketId +
                  " destinationId=" + destinationId +
                  " resolvedURI=" + requestedURI);        
        
        CommandSender.sendCommand(socketId, new InputUnassignedCommand(
                destinationId, requestedURI));
    }

    /**
     * On error.
     * 
     * @param socketId
     *            the socket id
     * @param destinationId
     *            the destination id
     * @param errorStatus
     *            the error status
     */
    public void onError(
            final String socketId,
            final long destinationId, 
            final KXDestination.ErrorStatus errorStatus) {
        
        log.debug("Error detected:" +
                " socketId=" + socketId +
                " destinationId=" + destinationId +
                " errorStatus=" + errorStatus);        
        
        CommandSender.sendCommand(socketId, new ErrorCommand(
                destinationId, errorStatus));
    }

    /**
     * Removes the destination.
     * 
     * @param socketId
     *            the socket id
     * @param destinationId
     *            the input uid
     */
    public void removeDestination(final String socketId,
            final long destinationId) {
        
        log.debug("Removing destination:" +
                  " socketId=" + socketId +
                  " destinationId=" + destinationId);   
        
        // An unknown socket/id pair is only logged. The client gets no reply.
        KXDestinationStub destination = getDestination(socketId, destinationId);
        if (destination == null) {
            log.error("The client " + socketId +
                    " is trying to remove a destination " + destinationId +
                    " which is not in the input manager.");
            return;
        }

        // Unregistered from the input manager before the local record is dropped.
        inputManager.removeDestination(destination);
        removeDestination(destination);
    }

    /**
     * Gets the destination.
     * 
     * @param socketId the socket id
     * @param destinationId the destination id
     * 
     * @return the destination
     */
    private KXDestinationStub getDestination(
            final String socketId, final long destinationId) {
        
        // create is false, so a lookup never leaves an empty per-socket map behind.
        Map<Long, KXDestinationStub> clientDestinations = getClientDestinations(
                socketId, false);
        if (clientDestinations == null) {
            return null;
        }
        return clientDestinations.get(destinationId);
    }
    
    /**
     * Adds the destination.
     * 
     * @param destination the destination
     */
    private void addDestination(KXDestinationStub destination) {
        // destinations maps socketId to a map keyed by the client's remote uid. Ids only need to
        // be unique within one socket. The per-socket map is created on the first add.
        getClientDestinations(destination.getSocketId(), true).put(destination.getRemoteUid(), destination);
    }
    
    /**
     * Removes the destination.
     * 
     * @param destination the destination
     */    
    private void removeDestination(KXDestinationStub destination) {
        // Held across the removal and the empty check. When a socket's last destination goes, its
        // map goes too, so destinations keeps no empty entries.
        synchronized (destinations) {
            String key = destination.getSocketId();
            Map<Long, KXDestinationStub> clientDestinations = getClientDestinations(key, false);
            if (clientDestinations != null) {
                clientDestinations.remove(destination.getRemoteUid());
                if (clientDestinations.isEmpty()) {
                    destinations.remove(key);
                }
            }
        }
    }
    
    /**
     * Gets the client destinations.
     * 
     * @param socketId the socket id
     * @param create if true and the client destinations doesn't exist it will create one
     * 
     * @return the client destinations or null if the element do not exist and create is
     *         set to false
     */
    private Map<Long, KXDestinationStub> getClientDestinations(
            final String socketId, final boolean create) {    
    
        // Lookup and creation run under the outer map's lock. Two threads adding for the same
        // socket therefore share one per-socket map.
        synchronized (destinations) {
            Map<Long, KXDestinationStub> clientDestinations = destinations
                    .get(socketId);
            if (clientDestinations == null && create) {
                clientDestinations = Collections
                        .synchronizedMap(new HashMap<Long, KXDestinationStub>());
                destinations.put(socketId, clientDestinations);
            }
            return clientDestinations;
        }
    }
    
    /**
     * Clear client destinations.
     * 
     * @param socketId the socket id
     */
    private void clearClientDestinations(String socketId) {
        log.debug("Clearing destinations for socket: " + socketId);
        
        Map<Long, KXDestinationStub> clientDestinations = getClientDestinations(
                socketId, false);
        if (clientDestinations != null) {
            // Values are copied and the socket entry is dropped before the input manager calls.
            // The loop then runs over the copy, not the live map.
            Set<KXDestinationStub> clientDestinationsValuesCopy = Utils
                    .getValuesCopy(clientDestinations);
            clientDestinations.clear();
            destinations.remove(socketId);
            for (KXDestinationStub destination : clientDestinationsValuesCopy) {
                inputManager.removeDestination(destination);
            }
        } else {
            log.debug("No destinations to clear for socket: " + socketId);
        }
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.commons.management.Pokable#getMBeanName()
     */
    public String getMBeanName() {
        return InputManagerServerMBean.MBEAN_NAME;        
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.commons.management.Pokable#getMBeanClass()
     */
    public Class getMBeanClass() {
        return InputManagerServerMBean.class;        
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.AbstractMBean#getLogger()
     */
    public Log getLogger() {
        return log;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.net.ConnectionStatusListener#onConnectionOpen(java.lang.String)
     */
    public void onConnectionOpen(final String socketId) {
        // do nothing
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.net.ConnectionStatusListener#onConnectionClose(java.lang.String)
     */
    public void onConnectionClose(final String socketId) {
        // Called by ServerConnectionCleaner once it decides the socket's destinations can go. That
        // may be well after the socket actually closed.
        log.info("Input manager client lost: " + socketId);
        clearClientDestinations(socketId);
    }
    
    // -- MBEAN HERE
    
    /**
     * (non-Javadoc)
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#isInputAssigned(java.lang.String)
     */
    public boolean isInputAssigned(final String kxInputUri) {
        return inputManager.isInputAssigned(kxInputUri);
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#isRouterOutputAssigned(java.lang.String, int, int)
     */
    public boolean isRouterOutputAssigned(
            final String logicalRouterName, 
            final int level, 
            final int destination) {
        
        return inputManager.isRouterOutputAssigned(logicalRouterName, level, destination);
    }
    
    /**
     * (non-Javadoc)
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#getAssignedRouterSource(java.lang.String)
     */
    public RouterSource getAssignedRouterSource(final String kxInputUri) {
        return inputManager.getAssignedRouterSource(kxInputUri);
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#debugResolveNow()
     */
    public void debugResolveNow() {
        // Forces an immediate resolution pass. Meant for debugging through JMX.
        inputManager.resolveDestinations();
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#debugGetRoutersStatus()
     */
    public String debugGetRoutersStatus() {
        return inputManager.debugGetRoutersStatus();
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#debugGetInputsStatus()
     */
    public String debugGetInputsStatus() {
        return inputManager.debugGetInputsStatus();
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#debugGetUnresolvedDestinations()
     */
    public String debugGetUnresolvedDestinations() {
        return inputManager.debugGetUnresolvedDestinations();
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#debugGetUnresolvedDestinationsCount()
     */
    public int debugGetUnresolvedDestinationsCount() {
        return inputManager.debugGetUnresolvedDestinationsCount();
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.inputmanager.remote.InputManagerServerMBean#viewInputStatuses()
     */
    public List<InputStatus> viewInputStatuses() {
        return inputManager.viewInputStatuses();
    }
    
    /**
     * Notify that an input status has been changed. 
     */
    public static void notifyStatusUpdate() {
        // Static, so status changes can be reported without a reference. Does nothing before the
        // server exists.
        final InputManagerServer server = InputManagerServer.getInstance();
        if(server != null) {
            final NotifyTask task = server.notifyTask;
            task.notifyStatusUpdate();
        } 
    }
    
    /**
     * Debounces status updates into JMX notifications. A STATUS_CHANGED notification goes out only
     * after DEBOUNCING_DELAY passes with no new update. Example: updates at 0, 400 and 900 ms give
     * one notification at about 1900 ms.
     */
    private class NotifyTask extends Task {
        
        private static final int DEBOUNCING_DELAY = 1000; // milliseconds, sampling delay
        
        /**
         * Volatile because it is also read outside the lock.
         */
        private volatile boolean somethingToNotify = false;
        /**
         * Used only by the task thread, so it needs no lock. Each notification gets the next
         * number, starting at 0.
         */
        private long sequenceNumber = 0;
        
        public void run() {
            taskStarted();
            while(shouldRun()) {
                synchronized (this) {
                    // Checked under the same lock notifyStatusUpdate uses. An update made before
                    // this point is seen, not lost in the wait.
                    if (!somethingToNotify) {
                        log.debug("NotifyTask: Waiting for new status...");
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // do nothing
                        }
                        log.debug("NotifyTask: Awaken.");
                    }
                    // Cleared before the delay, so an update arriving during the delay shows up in
                    // the check below.
                    somethingToNotify = false;
                }
                log.debug("NotifyTask: Sleeping one second to see if the status is stable...");
                synchronized (this) {
                    try {
                        // notifyAll from notifyStatusUpdate ends this wait early. The flag is then
                        // set and the delay starts over.
                        wait(DEBOUNCING_DELAY);
                    } catch (InterruptedException e) {
                        // do nothing
                    }
                }
                // The flag stays set, so the next pass skips the idle wait, clears it and waits a
                // full delay again.
                if (this.somethingToNotify) {
                    log.debug("NotifyTask: Going to sleep again, the status is not stable.");
                    continue;
                }
                log.debug("NotifyTask: The status is stable.");
                sendNotification(new Notification(
                        STATUS_CHANGED, 
                        getMBeanName(), 
                        this.sequenceNumber++));
            }
            taskStopped();
        }
        
        /**
         * Setting the flag and calling notifyAll happen under the task's lock, so a waiting loop
         * always sees the flag. start() is called on every update.
         */
        public synchronized void notifyStatusUpdate() {
            start();
            somethingToNotify = true;
            notifyAll();
        }
        
    }

}
