package com.briberia.adapters.inputmanager;

import com.briberia.adapters.inputmanager.remote.InputManagerServer;
import com.briberia.adapters.inputmanager.remote.KXDestinationStub;
import com.briberia.adapters.inputmanager.router.RouterMediator;
import com.briberia.adapters.inputmanager.thread.Task;
import com.briberia.common.util.ThreadPool;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.routers.common.RouterStatusFlags;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.monako.generic.alarms.QueuedAlarmDispatcher;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class manages the KX router's inputs which are well known as
 * Tie Lines.<br>
 *
 * All destinations that have the same router source may share the same KX
 * input tie line.
 *
 * How does it work?
 * <ol>
 *  <li>When a destination is added, we check if we already have a tie line that has
 *      the same logical source. If so, we assign this tie line to the destination.</li>
 *  <li>When a destination is removed, we verify if others destinations are still
 *      assigned to this tie line. If not, we free this tie line. Also, we check
 *      if there are any unassigned destinations that might want to use this
 *      tie line.</li>
 *  <li>If no free input is found when we add a destination, it is added to a list
 *      of destinations waiting for tie line.</li>
 * </ol>
 *
 * Another timing problem to consider:
 * <ol>
 *  <li>It's possible that the router has updated its crosspoint, but the gangway
 *      didn't get this information yet. Therefore, we don't unlatch it, because
 *      we want to be notified when it will be the right value.</li>
 *  <li>If the gangway already has the right value, we can unlatch and notify
 *      immediately.</li>
 * </ol>
 *
 * <b>State Synchronization</b>
 * <p>
 *   The InputManager handles stateful data. It seems obvious that this class should be completely thread-safe. We lock on
 *   different states and make sure to never have a deadlock: <br/>
 *   <ul>
 *     <li> There is a resolution thread that initiates most of the
 *   locking dependencies (from destinationResolver processing lock to lock on Router data). The router observer notifications
 *   also use this lock as to ensure router data will not change during the resolution thread. </li>
 *   <li> Other operations called from outside the InputManager do not necessarily lock on the destinationresolver lock.
 *   These operations lock on kxInput, DestinationWaitingList, ...</li>
 *   <li> Finally, the assign method of the destinations might be slow, or worst, cause other locks. So it happens in the thread local to the
 *   localNotificationThreadPool and with no lock.</li>
 * </ul>
 *
 */
public class InputManager {

    private static final Log log;


    static {
        log = LogFactory.getLog(InputManager.class);
    }

    /** True if input assignment should be notified after router destination change. */
    public static final boolean WAIT_FOR_CROSSPOINT_CHANGE_BEFORE_NOTIFY = Boolean.parseBoolean
            (System.getProperty(InputManager.class.getCanonicalName() + ".WAIT_FOR_CROSSPOINT_CHANGE_BEFORE_NOTIFY", "true"));

    /** If this property is set to true, we will periodically (or at least on various occasions) force a crosspoint change to unconfirmed inputs.
     * Turning on this property is especially useful when the router in unhealthy (for instance the tie lines fail very often)
     * because recovering from input problems will be faster. However the downside is that every single request will cause extra traffic
     * to the routers.
     */
    private static final boolean RETRY_UNCONFIRMED_CROSSPOINT = Boolean.parseBoolean
            (System.getProperty(InputManager.class.getCanonicalName() + ".RETRY_UNCONFIRMED_CROSSPOINT", "false"));

    /** If this property is set to true, crosspoint changes will always be sent to the router even if we already see the crosspoint set this way.
     * The default is false and should always be false unless there is a really good reason for it. If set to false, can still be overridden with
     * the RETRY_UNCONFIRMED_CROSSPOINT property for the suitable assignments.
     */
    private static final boolean FORCE_CROSSPOINT_CHANGE_WHEN_ALREADY_SET = Boolean.parseBoolean
            (System.getProperty(InputManager.class.getCanonicalName() + ".FORCE_CROSSPOINT_CHANGE_WHEN_ALREADY_SET", "false"));


    /**
     * Should unlatch be sent synchronously. A few problems can arise when sending unlatch asynchronously:
     * <ul>
     *     <li> An assign notification may be sent while the destination is not known yet (for instance when the destination is
     *     not waiting for router assignment. This condition would cause the notifications to work incorrectly in the destination (racing condition)</li>
     *     <li> An input might be stolen by an other input (rare). This happen when the same input receives a router change then
     *     assignation AND is stealed before the old value is validated. On top of that, if the input is stealed too quickly, the
     *     unconfirmed crosspoint will not be sent either (it does a double check just for this). The result is that the input with the
     *     old value may never receive an unlatch</li>
     * </ul>
     */
    private static final boolean SYNCHRONE_UNLATCH = Boolean.parseBoolean
            (System.getProperty(InputManager.class.getCanonicalName() + ".SYNCHRONE_UNLATCH", "true"));


    /** The delay after which unused TIE lines are freed after a reboot */
    private static final int FREE_UNUSED_TIELINE_DELAY_AFTER_REBOOT = Integer.getInteger(
            InputManager.class.getCanonicalName() + ".FREE_UNUSED_TIELINE_DELAY_AFTER_REBOOT", 1000 * 10
    );

    /** InputManager instance */
    private static InputManager instance;
    
    /**
     * The router mediator. Used to contact the routers
     */
    private RouterMediator routerMediator;
    
    /**
     * The card status mediator. Used to know the status of the cards
     */
    private CardStatusMediator cardStatusMediator;

    /**
     * Initialize the singleton instance, if necessary.
     * @return The only instance of this class.
     */
    public static synchronized InputManager getInstance() {
        // Synchronization ensures a single instance, and therefore a single resolver thread.
        if (instance == null) {
            instance = new InputManager();
        }
        return instance;
    }

    /**
     * The field initializers below run before this body, so init() sees the maps, waiting list and
     * tasks already built.
     */
    private InputManager() {
        init();
        log.debug("InputManager - InputManager initialized.");
    }


    /** A unique identifier (String) + the KXInput */
    private final Map<String, KXInput> kxInputs = Collections.synchronizedMap(new HashMap<String, KXInput>());
    /** A local waiting list. */
    private final DestinationWaitingList destinationWaitingList = new DestinationWaitingList();
    /** Set to true when a destination is removed, allowing to retry unconfirmed crosspoints */
    private boolean shouldRetryUnconfirmedInputCrosspoints = false;
    /** The thread that verifies the waiting list */
    private final DestinationResolver destinationResolver = new DestinationResolver();
    /** The alarm dispatcher. */
    private QueuedAlarmDispatcher alarmDispatcher;
    /** Enabled router level. */
    private final Set<String> enabledRouterLevels = Collections.synchronizedSet(new HashSet<String>());
    /** Thread pool that will assign destinations */
    private final ThreadPool localNotificationThreadPool = new ThreadPool("InputManagerLocalNotification", 1);
    /** The task that frees unused tie lines */
    private final FreeTieLinesTask freeTieLinesTask = new FreeTieLinesTask();


    /**
     * Initializes all the local data.
     */
    private void init() {
        this.localNotificationThreadPool.setThreadNameEnabled(false);
        this.routerMediator = new RouterMediator(this);
        this.cardStatusMediator = new CardStatusMediator(this);
        initAlarmDispatcher();
        // The resolver thread starts only after both mediators exist, because a pass uses both of
        // them.
        this.destinationResolver.start();

    }

    /**
     * Try to initialize the alarm dispatcher
     * @return true if an alarm dispatcher has been successfully initialized
     */
    private boolean initAlarmDispatcher() {
        if(this.alarmDispatcher != null) {
            return true;
        }
        
        try {
            this.alarmDispatcher = new QueuedAlarmDispatcher(
                    new JMXServiceURL(System.getProperty("com.briberia.adapters.vroom.jmxurl")),
                    AlarmDispatcherMBean.MBEAN_NAME
            );
            this.alarmDispatcher.start();
            log.debug("initAlarmDispatcher - Alarm dispatcher initialized.");
            return true;
        } catch(Exception e) {
            log.error("initAlarmDispatcher - Unable to start the alarm dispatcher.", e);
            return false;
        }
    }


    /**
     * Called by the KX router mediator whenever a tie line is discovered or changed.
     * @param kxInputUri The alarm path of the tie line alarms, for ex: /tielines/tieline_0.
     * @param logicalRouterName
     *            Must identify the KX router. However, it doesn't have to be unique, because KX services all have
     *            the same routerName. This property should contain the device name, we don't care about the service name.
     * @param logicalRouterLevelId Level of the routing.
     * @param logicalRouterOutputId We use it to know which physical input is connected with this tie line.
     */
    public void onKXInputConnectionUpdate(
            String kxInputUri, String logicalRouterName, int logicalRouterLevelId, int logicalRouterOutputId
    ) {
        // Inputs are added or changed under processingLock, so a resolution pass never sees a
        // half-updated input.
        synchronized(this.destinationResolver.getProcessingLock()) {
            KXInput input = this.kxInputs.get(kxInputUri);
            // New or Updated?
            if (input == null) {
                input = new KXInput(kxInputUri, logicalRouterName, logicalRouterLevelId, logicalRouterOutputId);
                this.kxInputs.put(input.getKxInputUri(), input);
                InputManagerServer.notifyStatusUpdate();
                if (log.isDebugEnabled()) {
                    log.debug("onKXInputConnectionUpdate - Added KXInput: " + input);
                }
            } else {
                boolean changed = false;
                // A change to any of router name, level or output counts as a new connection.
                if (!input.getLogicalRouterName().equals(logicalRouterName)) { changed = true; }
                else if (input.getLogicalRouterLevelId() != logicalRouterLevelId) { changed = true; }
                else if (input.getLogicalRouterDestinationId() != logicalRouterOutputId) { changed = true; }
    
                if (changed) {
                    // Clear all caches related to this input.
                    InputManagerCacheManager.clearInputCache(kxInputUri);
    
                    // Just in case it was already assigned for a different router!
                    stealInput(input);
    
                    // The input is stolen before the new router fields are set. Its destinations
                    // go back to the waiting list and are matched again against the new
                    // connection.
                    input.setLogicalRouterName(logicalRouterName);
                    input.setLogicalRouterLevelId(logicalRouterLevelId);
                    input.setLogicalRouterDestinationId(logicalRouterOutputId);
                    InputManagerServer.notifyStatusUpdate();
                    if (log.isDebugEnabled()) {
                        log.debug("onKXInputConnectionUpdate - Updated KXInput: " + input);
                    }
                }
            }
        }
        
        // A pass is requested even when nothing changed, because a new input may unblock waiting
        // destinations.
        resolveDestinations();
    }


    /**
     * Called by the KX router mediator whenever a tie line is disabled.
     * @param kxInputUri The alarm path of the tie line alarms.
     */
    public void onKXInputConnectionDisabled(String kxInputUri) {
        synchronized(this.destinationResolver.getProcessingLock()) {
            KXInput input = this.kxInputs.get(kxInputUri);
            if(input == null) {
                // We don't know this input.
                return;
            }
            // The input is stolen before it is removed, so its destinations return to the waiting
            // list instead of being dropped with it.
            stealInput(input);
            this.kxInputs.remove(kxInputUri);
            resolveDestinations();
            InputManagerServer.notifyStatusUpdate();
        }
    }


    /** Called whenever a KXDestination is created.
     *
     * This method makes NO ASSUMPTION ABOUT LOCKS.
     *
     * @param destination The newly created KXDestination.
     */
    public void addDestination(KXDestination destination) {
        // Add the pending destination to the waiting list.
        this.destinationWaitingList.addDestination(destination);
        if (log.isDebugEnabled()) {
            log.debug("addDestination - Added destination: " + destination);
        }

        String logicalRouterName = destination.getRouterSource().getLogicalRouterName();
        int logicalRouterLevel = destination.getRouterSource().getLogicalRouterLevelId();

        // While the router level is not ready, destinations that don't wait for the crosspoint
        // confirmation may use a cached assignment.
        if(!isRouterFound(logicalRouterName) || !hasRouterLevelEverBeenEnabled(logicalRouterName, logicalRouterLevel)) {
            // Until the router is found and the level enabled, destinations that don't wait for
            // confirmation get the cached input at once. The destination stays in the waiting list
            // either way, so resolution may later give it a different input.
            if(!destination.waitForRouterCrosspointConfirmation()) {
                // See if the source is already cached.
                int level = destination.getRouterSource().getLogicalRouterLevelId();
                int source = destination.getRouterSource().getLogicalRouterSourceId();
                String inputUri = InputManagerCacheManager.getCachedInputAssignment(logicalRouterName, level, source);
                if(inputUri != null) {
                    if(this.routerMediator.isValidKXInputURI(inputUri)) {
                        if (log.isDebugEnabled()) {
                            log.debug("addDestination - Using cached assignment: "
                                    + inputUri + " <-- " + logicalRouterName + "/" + level + "/" + source);
                        }
                        try {
                            // No need to update the input, if it was valid!
                            destination.inputAssigned(inputUri);
                        } catch (Throwable e) {
                            log.error("addDestination - Assign failed.", e);
                        }
                    } else {
                        // An invalid cached URI is dropped, and nothing is assigned from the
                        // cache.
                        InputManagerCacheManager.clearInputCache(inputUri);
                        log.error("addDestination - The cashed assignment is not a valid KX input: " + inputUri);
                    }
                }
            }
        }
        
        // If the router is unknown, no pass is requested here. onRouterFound() triggers one later.
        if(isRouterFound(logicalRouterName)) {
            // All other destinations will be resolved at the next InputManager cycle.
            resolveDestinations();
        }
    }


    /**
     * Called by the destination whenever he is disposed.<br>
     * After updating the lists, we check if other destinations are waiting for this
     * input. We might have to assign the free'd input to another destination.
     * @param destination The KXDestination that is being disposed.
     */
    public void removeDestination(KXDestination destination) {
        synchronized(this.destinationResolver.getProcessingLock()) {
            // A destination still in the waiting list holds no input, so nothing needs to be freed
            // or stolen.
            if(this.destinationWaitingList.removeDestination(destination)) {
                // This destination was in the waiting list.
                if (log.isDebugEnabled()) {
                    log.debug("removeDestination - Destination removed from the waiting list: " + destination);
                }
                return;
            }

            // We were not in the waiting list.
            KXInput assignedInput = null;
            synchronized(this.kxInputs) {
                int removeCount = 0;
                for(KXInput input : this.kxInputs.values()) {
                    synchronized(input) {
                        if(input.contains(destination)) {
                            assignedInput = input;
                            assignedInput.removeDestination(destination);
                            removeCount++;
                            // With debug logging on, the loop keeps scanning, so a destination
                            // held by several inputs is counted and reported below. With debug
                            // logging off it stops at the first match, and removeCount never goes
                            // above 1.
                            if (log.isDebugEnabled()) {
                                log.debug("removeDestination - Destination removed: " + destination);
                            } else {
                                // Exit loop
                                break;
                            }
                        }
                    }
                }
                if(removeCount > 1) {
                    log.error("removeDestination - The destination was assigned to more than one input: " + destination);
                } else if(removeCount == 0) {
                    log.error("removeDestination - The destination was not assigned to any input: " + destination);
                }
            }
    
            // Stealing sends any remaining low-priority destinations back to the waiting list to
            // compete again. The flag set below lets the next pass re-send unconfirmed crosspoints
            // when RETRY_UNCONFIRMED_CROSSPOINT is on.
            if(assignedInput != null && assignedInput.getHighestPriority().getValue() < Priority.NORMAL.getValue()) {
                // If the input is still used with a normal or higher priority, do not steal the input.
                stealInput(assignedInput);
                // Free unused Tie lines later on, we might have left destinations dangling.
                this.freeTieLinesTask.checkIfThereIsTieLinesToFree();
                this.shouldRetryUnconfirmedInputCrosspoints = true;
                resolveDestinations();
            }
        }
    }

    /**
     * Called whenever a router is found.
     * @param logicalRouterName
     */
    public void onRouterFound(final String logicalRouterName) {
        resolveDestinations();
    }

    /**
     * Called when a routing level is enabled for a given logical router. The first time a level is enabled,
     * the InputManager cache for the given router level is cleared and a check is requested to free any
     * tie line that might have already been allocated (to resolve dangling tie line from previous destination).
     */
    public void onRouterLevelEnabled(String logicalRouterName, int levelId) {
        if(log.isDebugEnabled()) {
            log.debug("onRouterLevelEnabled - Router level enabled: logicalRouterName=" + logicalRouterName + " level=" + levelId);
        }

        boolean hasRouterLevelEverBeenEnabled = false;
        // This is the first time we encounter this logical router level (in the current life of the KL)
        synchronized(this.enabledRouterLevels) {
            // The check and the add happen under the set's lock, so only the first caller for a
            // level clears its cache and schedules a free. Keys have the form "name/level", for
            // example "R1/3".
            hasRouterLevelEverBeenEnabled = hasRouterLevelEverBeenEnabled(logicalRouterName, levelId);
            if(!hasRouterLevelEverBeenEnabled) {
                this.enabledRouterLevels.add(logicalRouterName + "/" + levelId);
            }
        }

        if(!hasRouterLevelEverBeenEnabled) {
            // Cached assignments may predate this level becoming ready, so they are dropped. Tie
            // lines left allocated from that time are freed by the check scheduled below.
            InputManagerCacheManager.clearRouterLevelCache(logicalRouterName, levelId);
            if (log.isDebugEnabled()) {
                log.debug("onRouterLevelEnabled - Cache cleared for router: " + logicalRouterName + " level=" + levelId);
            }

            this.freeTieLinesTask.checkIfThereIsTieLinesToFree();
        }
        
        resolveDestinations();
    }
    
    /**
     * Some tie lines might have been allocated when we were offline.
     * They won't be in the pending destination list, so they won't be freed.
     * Therefore, we check if there are any unused tie lines and free them.
     * @param logicalRouterName This is used to filter the tie lines that will be freed (null for all).
     * @param levelId This is used to filter the tie lines that will be freed (-1 for all).
     */
    private void freeUnusedTieLines(String logicalRouterName, int levelId) {
        // routerMediator is set in init(). Until then, the check is simply rescheduled.
        if(this.routerMediator == null) {
            // The routerMediator is not initialized yet, try again later.
            this.freeTieLinesTask.checkIfThereIsTieLinesToFree();
            return;
        }
        
        // Holding processingLock keeps the resolver from assigning, and caching, an input that is
        // in the middle of being freed.
        synchronized(this.destinationResolver.getProcessingLock()) {
            // Prevent the InputManager.doResolveDestinations from saving free'd tie line in the Cache.
        
            synchronized(this.kxInputs) {
                // Only the log message treats the two filters together. The checks below apply
                // them separately, so a name with level -1 still filters by name.
                if(logicalRouterName != null && levelId != -1) {
                    if (log.isDebugEnabled()) {
                        log.debug("freeUnusedTieLines - Setting free all unused tie lines: logicalRouterName=" + logicalRouterName + " levelId=" + levelId);
                    }
                } else {
                    log.debug("freeUnusedTieLines - Setting free all unused tie lines.");
                }
        
                for(KXInput input : this.kxInputs.values()) {
                    synchronized(input) {
                        if(logicalRouterName != null && !StringUtils.equals(input.getLogicalRouterName(), logicalRouterName)) {
                            continue; // Not the proper router
                        }
                
                        if(levelId != -1 && input.getLogicalRouterLevelId() != levelId) {
                            continue; // Wrong level
                        }
                
                        if(input.isAssigned() || input.isCrosspointRequested()) {
                            continue; // Not a free input
                        }
                
                        if(log.isDebugEnabled()) {
                            log.debug("freeUnusedTieLines - Unused tie line detected (setting free): " + input);
                        }
                
                        // Free tie lines are not unlatched.
                        this.routerMediator.setCrosspoint(null, input);
                        input.setCrosspointRequested();
                    }
                }
            }
        }
    }
    
    /**
     * Frees the unused tie lines of all routers and levels.
     */
    private void freeUnusedTieLines() {
        freeUnusedTieLines(null, -1);
    }

    /**
     * Is this router level enable yet - at least once.
     */
    public boolean hasRouterLevelEverBeenEnabled(String logicalRouterName, int levelId) {
        return this.enabledRouterLevels.contains(logicalRouterName + "/" + levelId);
    }

    /**
     * Called whenever a card is inserted or removed from a slot.
     * @param slotId
     * @param present
     */
    public void onCardPresenceChanged(final int slotId, final boolean present) {
        // Must be done in an other thread to prevent dead lock in the cardStatusMediator lock
        ThreadPool.start(new Runnable() {
            // Inputs on a removed card are stolen, and getInputForDestination() skips inputs whose
            // card is absent. Their destinations therefore move to inputs on other cards or report
            // MISSING_INPUT_CARD.
            public void run() {
                if(present) {
                    // The card has been inserted - we might unfreeze destinations
                    resolveDestinations();
                } else {
                    // Find all inputs from that card and make sure they are freed.
                    for(KXInput input : Utils.getValuesCopy(kxInputs)) {
                        if(input.getCardNumber() == slotId) {
                            stealInput(input);
                        }
                    }                
                    resolveDestinations();
                }
            }
        }, "SetCardPresence");
    }

    /**
     * Called when the router changes a crosspoint.<br>
     * We check if the new source is the one we want (a tie line).
     * If not, we set back the tie line. If so, the crosspoint is confirmed, the input is
     * unlatched and the destinations are notified.
     *
     * @param logicalRouterName
     * @param logicalLevelId
     * @param outputId
     * @param sourceId
     */
    public void onRouterCrosspointChanged(String logicalRouterName, int logicalLevelId, int outputId, int sourceId) {
        synchronized(this.destinationResolver.getProcessingLock()) {
            // We fight with the resolveDestinations() (the assignment of inputs to destinations) that run in an individual thread.

            KXInput input = getKXInput(logicalRouterName, logicalLevelId, outputId);
            if(input == null) {
                // For an output that matches no KX input, the method returns here, so no UI status
                // update is sent.
                return;
            }
    
            // Detect if we have to fix the source, or if the crosspoint is confirmed.
            if(input.isAssigned()) {
                int expectedSourceId = input.getAssignedLogicalRouterSource().getLogicalRouterSourceId();
                if(expectedSourceId == sourceId) {
                    // Everything's good, set CrosspointConfirmed and unlatch the input.
                    if(!input.isCrosspointConfirmed()) {
                        // The unlatch is sent before the waiting destinations are notified, and
                        // the error is cleared last. SYNCHRONE_UNLATCH controls how the unlatch is
                        // sent (see its comment).
                        input.setCrosspointConfirmed();
                        unlatch(input);
                        notifyDestinationsAssignedWhenCrosspointConfirmed(input);
                        notifyDestinationsError(input, null);
                    }
                } else {
                    if(input.isCrosspointConfirmed()) {
                        // We already did set the crosspoint, but now something happened on the router side.
                        log.warn("onRouterCrosspointChanged - Someone stole our crosspoint: " + input
                                + " <-- Expected=" + expectedSourceId + " Actual=" + sourceId);
                        // onCrosspointFightDetected() records the event. Until
                        // isCrosspointFightDetected() reports a fight, a stolen crosspoint just
                        // sends the input back through resolution. Once a fight is reported, the
                        // assignment is kept but marked unconfirmed. From then on,
                        // assignInputToDestination() and retryUnconfirmedInputCrosspoints() stop
                        // re-requesting the crosspoint.
                        input.onCrosspointFightDetected();
                        if(!input.isCrosspointFightDetected()) {
                            // Not considered a fight yet: de-assign the input and resolve again.
                            stealInput(input);
                            resolveDestinations();
                        } else {
                            input.setCrosspointUnconfirmed();
                            notifyDestinationsWhenCrosspointStolen(input);
                            notifyDestinationsError(input, KXDestination.ErrorStatus.CROSSPOINT_FIGHT_DETECTED);
                        }
                    } else {
                        // It seems that the router has changed a crosspoint, but we didn't request it.
                        // Or it's our fight not completed yet.
                        log.info("onRouterCrosspointChanged - Received crosspoint changed, but it's not what we expected: "
                                + input + " <-- Expected=" + expectedSourceId + " Actual=" + sourceId);
    
                        // Issue the router request again.
                        this.routerMediator.setCrosspoint(input.getAssignedLogicalRouterSource(), input);
                        // An unconfirmed input may still be seeing the router's old value (see the
                        // class comment). The request is therefore re-sent instead of stealing the
                        // input.
                        input.setCrosspointRequested();
                    }
                }
            }
        }

        // UI Notification.
        InputManagerServer.notifyStatusUpdate();
    }
    
    /**
     * Called when the router return an error as the result of a crosspoint request.
     * @param logicalRouterName
     * @param logicalLevelId
     * @param outputId
     * @param sourceId
     * @param errorCode
     * @param debugMessage
     */
    public void onRouterCrosspointErrorDetected(
            String logicalRouterName, int logicalLevelId, int outputId, int sourceId, RouterStatusFlags errorCode, String debugMessage
    ) {
        synchronized(this.destinationResolver.getProcessingLock()) {
            KXInput input = getKXInput(logicalRouterName, logicalLevelId, outputId);
            if(input == null) { return; }

            if(!input.isAssigned()) {
                if(log.isDebugEnabled()) {
                    log.debug("onRouterCrosspointErrorDetected - Recieved an error for an unassigned input."
                            + " Input=" + input + ", sourceId=" + sourceId + ", errorCode=" + errorCode + ", debugMessage=" + debugMessage);
                }
                return;
            }
            
            // Ignore errors for sources we didn't request.
            int assignedSourceId = input.getAssignedLogicalRouterSource().getLogicalRouterSourceId();
            // Only errors for the requested source are forwarded. For example, with source 12
            // assigned, an error reported for source 7 is dropped.
            if(assignedSourceId != sourceId) {
                if(log.isDebugEnabled()) {
                    log.debug("onRouterCrosspointErrorDetected - Recieved an error for a source that we didn't requested."
                            + " Input=" + input + ", sourceId=" + sourceId + ", errorCode=" + errorCode + ", debugMessage=" + debugMessage);
                }
                return;
            }
            
            log.error("onRouterCrosspointErrorDetected - Router error detected for input: " + input
                    + ", errorCode=" + errorCode + ", debugMessage=" + debugMessage);
            
            switch(errorCode) {
                case NO_TIELINE_AVAILABLE:
                    notifyDestinationsError(input, KXDestination.ErrorStatus.NO_UPSTREAM_ROUTER_TIE_LINE_AVAILABLE);
                    break;
                case INVALID_DATA:
                    notifyDestinationsError(input, KXDestination.ErrorStatus.INVALID_DATA_SENT_TO_ROUTER);
                    break;
                case NOT_ACTIVE:
                    notifyDestinationsError(input, KXDestination.ErrorStatus.ROUTER_CONTROL_ERROR);
                    break;
                case DESTINATION_LOCKED:
                    notifyDestinationsError(input, KXDestination.ErrorStatus.DESTINATION_LOCKED);
                    break;
                case DESTINATION_PROTECT:
                    notifyDestinationsError(input, KXDestination.ErrorStatus.DESTINATION_PROTECTED);
                    break;
                case UNKNOWN_ERROR:
                    notifyDestinationsError(input, KXDestination.ErrorStatus.UNKNOWN_ROUTER_ERROR);
                    break;
                case TAKE_FAIL:
                    notifyDestinationsError(input, KXDestination.ErrorStatus.TAKE_FAILED);
                    break;
                // Any other flag is only logged above, and the destinations keep their current
                // error status.
                default :
                    break;
            }
        }
    }

    /**
     * Send an alarm reset for this input.<br>
     *
     * @param input The KXInput to unlatch.
     */
    private void unlatch(KXInput input) {
        if(input == null) { return; }

        // If the dispatcher failed at startup, it is retried on every unlatch, for instance when
        // the JMX URL property is absent or malformed. While it keeps failing, the unlatch is
        // skipped and only the init error is logged.
        if(initAlarmDispatcher()) {
            String uri = null;
            try {
                uri = input.getInputPath();
                if (uri != null) {
                    if(SYNCHRONE_UNLATCH) {
                        if (log.isDebugEnabled()) {
                            log.debug("unlatch - Sending unlatch synchrone: " + uri);
                        }
                        AlarmDescriptor descriptor = new AlarmDescriptorImpl(uri);
                        // Both branches send the same value, 65536, for the input path. Keep them
                        // in step if it changes.
                        Alarm alarm = new AlarmImpl(descriptor, 0, 65536, System.currentTimeMillis());
                        this.alarmDispatcher.dispatchAlarms(new Alarm[] { alarm });
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("unlatch - Sending unlatch asynchrone: " + uri);
                        }
                        this.alarmDispatcher.dispatch(uri, 65536);
                    }
                    if (log.isDebugEnabled()) {
                        log.debug("unlatch - Unlatch sent for input: " + input);
                    }
                }
            } catch(Exception e) {
                log.error("unlatch - Unable to unlatch the alarms of this input: " + input + " inputPath=" + uri, e);
            }
        }
    }


    /**
     * Retrieve the KXInput data from the router info (logicalRouterName/logicalLevelID/outputID).
     * We have to search in all the KXInput objects.
     * @param logicalRouterName
     * @param logicalLevelID
     * @param outputID
     * @return KXInput data that matches the logical information provided.
     */
    private KXInput getKXInput(String logicalRouterName, int logicalLevelID, int outputID) {
        // Search for the input.
        synchronized(this.kxInputs) {
            for(KXInput input : this.kxInputs.values()) {
                if(!StringUtils.equals(input.getLogicalRouterName(), logicalRouterName)) { continue; }
                if(input.getLogicalRouterLevelId() != logicalLevelID) { continue; }
                if(input.getLogicalRouterDestinationId() != outputID) { continue; }
                return input;
            }
            
            // Not found!
            return null;
        }
    }

    /** Thrown when no input was found for a given destination. */
    private class ResolvingException extends Exception {
        private final KXDestination.ErrorStatus errorStatus;
        public ResolvingException(KXDestination.ErrorStatus errorStatus) {
            this.errorStatus = errorStatus;
        }
        public KXDestination.ErrorStatus getErrorStatus() {
            return this.errorStatus;
        }
    }

    /**
     * Try to find an input for a given source and priority.<br>
     * In case of a failure (no input found, or already assigned to a higher priority) a
     * ResolvingException is thrown to indicate the error
     *
     * @param destination The KXDestination that waits for an input.
     * @exception ResolvingException This exception is thrown if the input could not be found.
     */
    private KXInput getInputForDestination(KXDestination destination) throws ResolvingException {
        String logicalRouterName = destination.getRouterSource().getLogicalRouterName();
        int levelId = destination.getRouterSource().getLogicalRouterLevelId();
        int sourceId = destination.getRouterSource().getLogicalRouterSourceId();
        
        boolean missingCardWithCompatibleInput = false;
        boolean somePathToInputDefine = false;
        boolean routerNotFound = false;
        
        // Do not attempt to resolve if the router has not been found yet.
        if(!this.routerMediator.isRouterFound(logicalRouterName)) {
            if(log.isDebugEnabled()) {
                log.debug("getInputForDestination - Can't resolve, router not found yet: " + destination);
            }
            // Need to remember that so we can report relevant error message
            routerNotFound = true;
        }

        // Look for an available KXInput that can accept this destination.
        SortedSet<KXInput> inputs = new TreeSet<KXInput>();
        // Iterating a copy avoids holding the kxInputs lock while cards and priorities are
        // checked.
        for(KXInput input : Utils.getValuesCopy(this.kxInputs)) {

            // Use only KXInputs belonging to the logical router.
            if(!input.getLogicalRouterName().equals(logicalRouterName)) { continue; }
            if(input.getLogicalRouterLevelId() != levelId) { continue; }
            
            somePathToInputDefine = true;
            
            // Ensure that this input is physically present
            if(!this.cardStatusMediator.isCardPresent(input.getCardNumber())) {
                if(log.isDebugEnabled()) {
                    log.debug("getInputForDestination - Skipping Input: Missing input card: " + input.getCardNumber());
                }
                missingCardWithCompatibleInput = true;
                continue;
            }

            // We do not have an up to date graph, don't go any further
            if(routerNotFound) {
                continue ;
            }

            // Is this input already assigned?
            if(isReusable(input, destination)) {
                if(log.isDebugEnabled()) {
                    log.debug("getInputForDestination - Reusing already assigned KXInput: "
                            + input + " <-- " + input.getAssignedLogicalRouterSource());
                }
                // Already assigned with the same source, so we can resolve it immediately!
                // It can happen in the case of pending destinations, when a new input is connected.
                return input;
            }

            // The destination must be at least NORMAL and strictly above every priority already on
            // the input. For example, a NORMAL destination can take an input whose highest
            // priority is below NORMAL, but not one already used at NORMAL. A destination below
            // NORMAL never gets an input here, only through the reuse path above.
            if(
                    destination.getPriority().getValue() >= Priority.NORMAL.getValue()
                            && input.getHighestPriority().getValue() < destination.getPriority().getValue()
            ) {
                // We can steal this input.
                // We give preference to the less powerful input, so we won't steal the high power inputs (for swap sources).
                inputs.add(input);
            }
        }

        // Is there an available input?
        if(inputs.isEmpty()) {
            // Error precedence when no input is usable: graph not loaded, then no input at all on
            // this router and level, then router not found, then a missing card, then all inputs
            // busy.
            if(!this.routerMediator.isSystemGraphLoaded()) {
                throw new ResolvingException(KXDestination.ErrorStatus.SYSTEM_GRAPH_NOT_LOADED);
            } else if(!somePathToInputDefine) {
                throw new ResolvingException(KXDestination.ErrorStatus.NO_PATH_CONFIGURED);
            } else if(routerNotFound) {
                throw new ResolvingException(KXDestination.ErrorStatus.ROUTER_NOT_FOUND);
            } else if(missingCardWithCompatibleInput) {
                throw new ResolvingException(KXDestination.ErrorStatus.MISSING_INPUT_CARD);
            } else {
                throw new ResolvingException(KXDestination.ErrorStatus.NO_KX_TIE_LINE_AVAILABLE);
            }
        }

        // The cache is written as soon as an input is chosen, before the assignment is made.
        // addDestination() reads it back while the router level is not ready. The reuse path above
        // returns without writing the cache.
        KXInput resolvedInput = inputs.first();
        // We also add this entry to the cache
        InputManagerCacheManager.setCachedAssignment(
                resolvedInput.getKxInputUri(),
                logicalRouterName, levelId, sourceId
        );
        return resolvedInput;
    }

    /**
     * Returns true if the specified source and destination may reuse the specified input.
     * In non-repeated mode, a source should be blocked if assigning to an already assigned input would cause the previously
     * assigned destination to be blocked.
     */
    private boolean isReusable(KXInput input, KXDestination destination) {
        // Is this input already assigned to the specified source and destination?
        if(!input.isAssigned() || !input.getAssignedLogicalRouterSource().equals(destination.getRouterSource())) {
            // Reuse requires an equal RouterSource, not just the same source id.
            return false;
        }

        //Don't block if allowSourceRepeat is set
        if(isAllowSourceRepeat()) {
            return true;
        }
        
        return isReusableNoRepeat(input, destination);
    }
    
    /**
     * This method is called whenever there is a request for a source route that is already assigned to an input,
     * when source repeat is not allowed.
     * In non-repeated mode, a source should be blocked if assigning to an already assigned input would cause the previously
     * assigned destination to be blocked.<br>
     * This method will test this condition in the case of non-probing KXDestination. In probing mode, the assumption made
     * here is that the route has already been taken care of.
     */
    private boolean isReusableNoRepeat(KXInput input, KXDestination destination) {
        // Is this destination a prober?
        if(StringUtils.isNotEmpty(destination.getProbingUriSuffix())) {
            // A prober is assumed to have its route handled already, so it may always share the
            // input.
            return true;
        }
        
        // Are all the ones already using this input probers?
        synchronized(input) {
            // The input lock keeps the destination set stable during the scan. An input with no
            // destinations counts as reusable.
            Iterator<KXDestination> destinationsIterator = input.getDestinationIterator();
            while(destinationsIterator.hasNext()) {
                KXDestination inputDestination = destinationsIterator.next();
                if(StringUtils.isEmpty(inputDestination.getProbingUriSuffix())) {
                    return false;
                }
            }
        }
        
        // Only probers use this input, or no one, so it is reusable.
        return true;
    }
    
    /**
     * Return the value of the allowSourceRepeat property of the frame model
     * @return
     */
    private boolean isAllowSourceRepeat() {
        // The frame model is looked up on every reuse check.
        String frameModelId = NativeInfo.getFrameModelId();
        FrameModel frameModel = FrameModelFactory.getModel(frameModelId);
        return frameModel.isAllowSourceRepeat();
    }

    /**
     * Assign a KXInput to a destination. Set the crosspoint, if needed. Notify the destination.<br>
     * @param input The KXInput to assign.
     * @param destination The KXDestination that this KXInput will feed.
     *
     * Note that we must activate the callback even if the input has not changed, because it's
     * possible that we reused an unconfirmed input. Note that this applies to the input and outputs!
     */
    private KXDestination.ErrorStatus assignInputToDestination(KXInput input, KXDestination destination) {
        // Must remember the previous state in order to select the correct callback.
        boolean needCrosspointChange = true;
        
        // Update previous input.
        if(input.isAssigned()) {
            // But before, we have to unassign the previous input.

            if(input.getAssignedLogicalRouterSource().equals(destination.getRouterSource())) {
                // The input was reused. If the source is the same as the one we want,
                // no need to change the crosspoint.
                needCrosspointChange = false;
            } else {
                // The input has to be stealed.
                stealInput(input);
                // stealInput() clears the assigned source and sends the old destinations back to
                // the waiting list. That is why the new source is set after it, and why the new
                // destination is added only afterwards, so it is not stolen along with them.
                input.setAssignedLogicalRouterSource(destination.getRouterSource());
            }
        } else {
            // This input is not assigned. Update the source.
            input.setAssignedLogicalRouterSource(destination.getRouterSource());
        }
        
        // Update input's destination.
        input.addDestination(destination);

        // Request the crosspoint if the source changed, if it was not requested yet, or if forced.
        // However, if a crosspoint fight was detected, we simply don't set the crosspoint.
        if((
                   needCrosspointChange
                   || !input.isCrosspointRequested()
                   || FORCE_CROSSPOINT_CHANGE_WHEN_ALREADY_SET
           ) && !input.isCrosspointFightDetected()
        ) {
            // The result of setCrosspoint() becomes the input's error status, and a null status is
            // treated as success.
            input.setErrorStatus(this.routerMediator.setCrosspoint(destination.getRouterSource(), input));
            input.setCrosspointRequested();
            if(input.getErrorStatus() != null) {
                log.error("assignInputToDestination - Crosspoint request failed: " + input + " <-- " + destination.getRouterSource());
            }
        }

        // It is possible that the gangway already have the wanted value. In this case, we can still unlatch it.
        boolean wasAlreadyConfirmed = input.isCrosspointConfirmed();
        // The gangway may already show the wanted source, in which case the router reports no
        // change. Checking here confirms the crosspoint without waiting for a change that will not
        // come.
        if(!wasAlreadyConfirmed) {
            checkCrosspointConfirmed(input);
        }        
        boolean hasJustBeenConfirmed = !wasAlreadyConfirmed && input.isCrosspointConfirmed();

        if(hasJustBeenConfirmed) {
            // A reused input (same source) that becomes confirmed here has its destinations
            // notified but is not unlatched. The unlatch is sent only when this call changed the
            // crosspoint.
            if(needCrosspointChange) {
                // If it's been confirmed, then we can safely reset the alarm.
                // Crosspoint confirmation means that: destination'sourceId == AlarmCurrentValue.
                // However, it does not mean that the unlatch was processed already...
                if (log.isDebugEnabled()) {
                    log.debug("assignInputToDestination - Input assigned: " + input + " <-- " + destination.getRouterSource());
                }
                unlatch(input);
            }
            // Notify destinations
            notifyDestinationsAssigned(input);
            notifyDestinationsError(input, null);
        } else {
            // Is this a confirmed input, or is there no need to wait for the confirmation?
            if(input.isCrosspointConfirmed() || !WAIT_FOR_CROSSPOINT_CHANGE_BEFORE_NOTIFY
                    || !destination.waitForRouterCrosspointConfirmation()) {
                // Only this destination is notified here. Destinations that wait for confirmation
                // are notified later by onRouterCrosspointChanged().
                notifyDestinationAssigned(destination, input);
            }
        }
        
        // When no new crosspoint was requested, this can be a status set earlier by another
        // request or error notification.
        return input.getErrorStatus();
    }


    /**
     * This input has been assigned, but we didn't received the crosspoint change notification.
     * Maybe the gangway has already been set to the right port. If so, we should set
     * crosspoint confirmed.
     *
     * @param input
     */
    private void checkCrosspointConfirmed(KXInput input) {
        // Do we have anything to check?
        if(!input.isAssigned()) {
            // The input is not assigned.
            return;
        }

        if(input.isCrosspointConfirmed()) {
            // Already confirmed.
            return;
        }

        String routerName = input.getLogicalRouterName();
        int level = input.getLogicalRouterLevelId();
        int destinationId = input.getLogicalRouterDestinationId();

        // Now retrieve the source (from the router's pov).
        int sourceId = this.routerMediator.getSourceForDestination(routerName, level, destinationId);

        // Is it the same source as this input?
        if(sourceId == input.getAssignedLogicalRouterSource().getLogicalRouterSourceId()) {
            // The gangway already have this value, so set CrosspointConfirmed.
            if (log.isDebugEnabled()) {
                log.debug("checkCrosspointConfirmed - Crosspoint already set for input: " + input);
            }
            input.setCrosspointConfirmed();
            InputManagerServer.notifyStatusUpdate();
        }
    }


    /**
     * Notify a destination that an error is reported in relation to its input.
     * 
     * @param destination The destination to notify
     * @param error the error.
     */
    private void notifyDestinationError(final KXDestination destination, final KXDestination.ErrorStatus error) {
        // Ensure the notification only happen if the destination is an error listener and
        // the error is different than the previous error.
        if(!destination.isErrorListener() || error == destination.getLastErrorStatus()) {
            // Only error listeners are notified, and a status equal to getLastErrorStatus() is not
            // sent again. Null counts as a status: clearing is skipped when the last status is
            // already null.
            return;
        }
        Runnable notifyTask = new Runnable() {
            public void run() {
                // Throwable is caught so that one failing destination cannot end the pool task or
                // break the caller's loop.
                try {
                    destination.error(error);
                } catch(Throwable e) {
                    log.error("notifyDestinationError - Error notification failed.", e);
                }
            }
        };
        
        // A KXDestinationStub is notified in the current thread.
        if(destination instanceof KXDestinationStub) {
            // A stub is notified inline, in the caller's thread and under whatever locks the
            // caller holds. Other destinations are queued to localNotificationThreadPool, so their
            // possibly slow or lock-taking callbacks run outside these locks.
            notifyTask.run();
        } else {
            this.localNotificationThreadPool.run(notifyTask, "NotifyDestinationError");
        }
    }
    
    /**
     * Notify all destinations for this input that an error is reported in relation to
     * that input.
     * 
     * @param input The input that originated the error
     * @param error the error.
     */
    private void notifyDestinationsError(KXInput input, final KXDestination.ErrorStatus error) {
        // The input lock is held while notifying, so stub destinations run their callbacks under
        // it.
        synchronized(input) {
            if(log.isDebugEnabled()) {
                log.debug("Setting status to: " + error + " on KXInput: " + input);
            }
            input.setErrorStatus(error);
            Iterator<KXDestination> iDestination = input.getDestinationIterator();
            while(iDestination.hasNext()) {
                final KXDestination destination = iDestination.next();
                notifyDestinationError(destination, error);
            }
        }
    }

    /**
     * Notify a destination that its assign status has changed.
     * 
     * @param destination The destination to notify
     * @param input If null, then notifiy it is unassigned.
     */
    private void notifyDestinationAssigned(final KXDestination destination, final KXInput input) {
        
        Runnable notifyTask = new Runnable() {
            public void run() {
                try {
                    if(input == null) {
                        destination.inputUnassigned();
                    } else {
                        destination.inputAssigned(input.getKxInputUri());
                    }
                } catch(Throwable e) {
                    log.error("notifyDestinationAssigned - Assign failed.", e);
                }
            }
        };
        
        // A KXDestinationStub is notified in the current thread.
        if(destination instanceof KXDestinationStub) {
            notifyTask.run();
        } else {
            this.localNotificationThreadPool.run(notifyTask, "NotifyDestinationAssigned");
        }
    }
    
    /**
     * Notify a destination that its input has been unassigned.
     * 
     * @param destination The destination to notify
     */
    private void notifyDestinationUnassigned(final KXDestination destination) {
        this.notifyDestinationAssigned(destination, null);
    }

    /**
     * Notify all destinations for this input that the input has been assigned. Only done when
     * WAIT_FOR_CROSSPOINT_CHANGE_BEFORE_NOTIFY is true, and only for destinations waiting for the router crosspoint confirmation.
     *
     * @param input The newly assigned input.
     */
    private void notifyDestinationsAssignedWhenCrosspointConfirmed(KXInput input) {
        // When the property is false, assignInputToDestination() has already notified every
        // destination at assignment time.
        if(!InputManager.WAIT_FOR_CROSSPOINT_CHANGE_BEFORE_NOTIFY) {
            // Already notified!
            return;
        }
        // Notify all destinations waiting for this input.
        synchronized(input) {
            Iterator<KXDestination> iDestination = input.getDestinationIterator();
            while(iDestination.hasNext()) {
                KXDestination destination = iDestination.next();
                if(destination.waitForRouterCrosspointConfirmation()) {
                    notifyDestinationAssigned(destination, input);
                }
            }
        }
    }
    
    /**
     * Notify all destinations for this input that the input has been unassigned. Only done when
     * WAIT_FOR_CROSSPOINT_CHANGE_BEFORE_NOTIFY is true, and only for destinations waiting for the router crosspoint confirmation.
     *
     * @param input The input whose crosspoint was stolen.
     */
    private void notifyDestinationsWhenCrosspointStolen(KXInput input) {
        if(!InputManager.WAIT_FOR_CROSSPOINT_CHANGE_BEFORE_NOTIFY) {
            // Already notified!
            return;
        }
        // Notify all destinations waiting for this input.
        synchronized(input) {
            Iterator<KXDestination> iDestination = input.getDestinationIterator();
            while(iDestination.hasNext()) {
                KXDestination destination = iDestination.next();
                if(destination.waitForRouterCrosspointConfirmation()) {
                    notifyDestinationUnassigned(destination);
                }
            }
        }
    }

    
    /**
     * Notify all destinations for this input that the input has been assigned.
     *
     * @param input The newly assigned input.
     */
    private void notifyDestinationsAssigned(KXInput input) {
        // Notify all destinations waiting for this input.
        synchronized(input) {
            Iterator<KXDestination> iDestination = input.getDestinationIterator();
            while(iDestination.hasNext()) {
                KXDestination destination = iDestination.next();
                notifyDestinationAssigned(destination, input);
            }
        }
    }

    /**
     * We must ensure that all destinations of this input will be notified that they are pending.
     * Also, we have to update the unresolvedDestinationsWaitingList so we won't unlatch
     * the input before we know the new source.
     *
     * @param input The KXInput that is being stealed.
     */
    private void stealInput(KXInput input) {

        // processingLock is taken first even when the caller already holds it, since the monitor
        // is reentrant. Callers outside the resolver, such as onCardPresenceChanged(), therefore
        // keep the same lock order.
        synchronized(this.destinationResolver.getProcessingLock()) {
            synchronized(input) {
                if(log.isDebugEnabled()) {
                    log.debug("stealInput - Stealing input: " + input);
                }

                Iterator<KXDestination> iDestination = input.getDestinationIterator();
                while(iDestination.hasNext()) {
                    KXDestination destination = iDestination.next();
                    // Removal goes through the iterator rather than input.removeDestination(),
                    // because the loop is still walking the input's destinations.
                    notifyDestinationUnassigned(destination);
                    // A null status clears the destination's error. It is skipped if the last
                    // status was already null.
                    notifyDestinationError(destination, null);

                    // Remove the destination reference from the current input.
                    iDestination.remove();

                    if(log.isDebugEnabled()) {
                        log.debug("stealInput - Stealing input: Destination disconnected: " + destination.getUnresolvedUri());
                    }
                    // Once back in the waiting list, the destination is reassigned on the next
                    // resolution pass.
                    this.destinationWaitingList.addDestination(destination);
                }

                // Remove the old source.
                input.setAssignedLogicalRouterSource(null);

                // Clearing the cache keeps addDestination() from handing out this input for the
                // old source.
                InputManagerCacheManager.clearInputCache(input.getKxInputUri());
                InputManagerServer.notifyStatusUpdate();
            }
        }
    }

    /** Retry unconfirmed input crosspoint (if the property is activated) */
    private void retryUnconfirmedInputCrosspoints() {
        if(!this.shouldRetryUnconfirmedInputCrosspoints)  { return; }
        
        // Iterating a copy means kxInputs is not locked while crosspoints are requested.
        for(KXInput input : Utils.getValuesCopy(this.kxInputs)) {
            if(input.isAssigned() && !input.isCrosspointConfirmed() && !input.isCrosspointFightDetected()) {
                if (log.isDebugEnabled()) {
                    log.debug("retryUnconfirmedInputCrosspoints - Crosspoint retry: " + input + " <-- " + input.getAssignedLogicalRouterSource());
                }
                this.routerMediator.setCrosspoint(input.getAssignedLogicalRouterSource(), input);
                input.setCrosspointRequested();
            }
        }        
    }

    /* ########## PUBLIC METHODS ########## */

    /**
     * @return true if the given KX input is assigned to a source.
     */
    public boolean isInputAssigned(String kxInputUri) {
        if(kxInputUri == null) {
            return false;
        }
        KXInput input = this.kxInputs.get(kxInputUri);
        if(input == null) {
            return false;
        }
        return input.isAssigned();
    }

    /**
     * @return true if the KX input connected to the given router output is assigned to a source.
     */
    public boolean isRouterOutputAssigned(String logicalRouterName, int level, int destination) {
        // Only the first input mapped to this router output is considered.
        for(KXInput input : Utils.getValuesCopy(this.kxInputs)) {
            if(StringUtils.equals(input.getLogicalRouterName(), logicalRouterName)
                    && input.getLogicalRouterLevelId() == level && input.getLogicalRouterDestinationId() == destination) {
                return input.isAssigned();
            }
        }
        return false;
    }

    /**
     * @return The router source assigned to the given KX input, or null.
     */
    public RouterSource getAssignedRouterSource(String kxInputUri) {
        if(kxInputUri == null) {
            return null;
        }
        KXInput input = this.kxInputs.get(kxInputUri);
        if(input == null) {
            return null;
        }
        return input.getAssignedLogicalRouterSource();
    }

    /**
     * Request a resolution of the unresolved destinations by the resolution thread.
     */
    public void resolveDestinations() {
        this.destinationResolver.somethingNew();
    }

    /**
     * Try to find an assignment for each unresolved KXDestination.
     */
    private void doResolveDestinations() {
        // Let's make sure we resolve all the destinations waiting for tie line.
        
        if(InputManager.RETRY_UNCONFIRMED_CROSSPOINT) {
            // This runs only when the property is on and a destination removal has set
            // shouldRetryUnconfirmedInputCrosspoints.
            retryUnconfirmedInputCrosspoints();
        }
        
        // Destinations are grouped by router, level and source. The first destination in a group
        // resolves the input, and the rest of the group share it.
        for(String routerName : this.destinationWaitingList.getRouterNames()) {
            for(Integer levelIdBoxed : this.destinationWaitingList.getLevelIds(routerName)) {
                int levelId = levelIdBoxed;
                for(Integer sourceIdBoxed : this.destinationWaitingList.getSourceIds(routerName, levelId)) {
                    int sourceId = sourceIdBoxed;
                    KXInput resolvedInput = null;
                    KXDestination.ErrorStatus error = null;
                    
                    // All the destinations at this level are waiting for the same input.
                    for(final KXDestination destination : this.destinationWaitingList.getDestinations(routerName, levelId, sourceId)) {
                        try {
                            if(resolvedInput == null) {
                                resolvedInput = getInputForDestination(destination);
                            }

                            // A non-null status here, such as a failed crosspoint request, still
                            // counts as assigned and is removed from the list. It does stop the
                            // group below, so the rest of the group waits for the next pass.
                            error = this.assignInputToDestination(resolvedInput, destination);
                            
                            // Remove it from the waiting list.
                            this.destinationWaitingList.removeDestination(destination);
                            
                            // UI Notification: The input was just assigned.
                            InputManagerServer.notifyStatusUpdate();

                            if(log.isDebugEnabled()) {
                                log.debug("doResolveDestinations - KXDestination resolved: " + destination.getUnresolvedUri() + " with status: " + error);
                            }
                        } catch(ResolvingException e) {
                            error = e.getErrorStatus();
                        }

                        // A destination assigned to an input with a crosspoint fight still gets notified of the fight.
                        if(error == null && resolvedInput != null && resolvedInput.isCrosspointFightDetected()) {
                            // An input with a reported fight is still assigned, but the
                            // destination is told about the fight.
                            notifyDestinationError(destination, KXDestination.ErrorStatus.CROSSPOINT_FIGHT_DETECTED);
                        } else if (error != null) {
                            // Some messages don't need to be notified.
                            if(error.isReportable()) {
                                // But the others do. As future co-located destinations will get that error too, we can notify them.
                                notifyDestinationError(destination, error);
                                
                                // The loop stops at this first error, so the destinations still
                                // waiting in the group get the same error now instead of after
                                // their own failed attempt.
                                for(KXDestination destinationToNotify : this.destinationWaitingList.getDestinations(routerName, levelId, sourceId)) {
                                    notifyDestinationError(destinationToNotify, error);
                                }
                            }
                            
                            // Error in a group is group error
                            break;
                        }
                    }
                }
            }
        }
        
        // Every pass postpones pending tie-line freeing by one debounce period, so tie lines are
        // freed only once resolution has gone quiet.
        this.freeTieLinesTask.delayCheck();
    }

    /**
     * This class makes sure there is no concurrent inputResolver.
     * This is required because it does some locking between resolution (lock on the kxInputs),
     * and routerStatus noticed (which locks first on kxInputs than on the destinationwaitinglist).
     * This implies that any action with a delay in the destination must be performed in a different thread
     */
    private class DestinationResolver extends Task {

        /**
         * Requests coalesce: any number of somethingNew() calls made before the thread wakes lead
         * to a single pass. The flag is cleared before the pass starts, so a request that arrives
         * during doResolveDestinations() causes exactly one more pass afterwards.
         */
        private volatile boolean somethingNew = false;
        private final Object processingLock = new Object();

        public void run() {
            taskStarted();
            while(shouldRun()) {
                synchronized(this) {
                    if(!this.somethingNew) {
                        try {
                            // An interrupt falls through to the shouldRun() check.
                            wait();
                        } catch(InterruptedException e) {
                            // Probably terminate was called.
                        }
                    }
                    this.somethingNew = false;
                }

                // Holding processingLock for the whole pass keeps router callbacks, stealInput()
                // and freeUnusedTieLines() from changing inputs mid-resolution. The lock order
                // used in this class is processingLock, then kxInputs, then a single KXInput.
                // Taking them in another order risks a deadlock with this thread.
                synchronized(this.processingLock) {
                    //resolve in a synchronized block to ensure only one resolution occurs at a time.
                    getLog().debug("Resolving...");
                    long start = System.currentTimeMillis();
                    try {
                        doResolveDestinations();
                    } catch(Exception e) {
                        // Catching here keeps the thread alive after a failed pass, and the next
                        // somethingNew() tries again. Errors that are not Exceptions still end the
                        // thread.
                        getLog().error("Unable to resolve destinations.", e);
                    }
                    long end = System.currentTimeMillis();
                    long delay = end - start;
                    getLog().debug("End of resolution. (" + delay + "ms)");
                }
                // Give a bit of breath so other methods that wait for the lock won't starve too much.
                try {
                    // The sleep happens outside the lock, which gives callers blocked on
                    // processingLock a chance to get it between back-to-back passes.
                    Thread.sleep(10);
                } catch(InterruptedException e) {
                    // Probably terminate was called.
                }
            }
            taskStopped();
        }

        public synchronized void somethingNew() {
            this.somethingNew = true;
            notifyAll();
        }

        public Object getProcessingLock() {
            return processingLock;
        }
    }

    public String debugGetRoutersStatus() {
        return this.routerMediator.debugGetRoutersStatus();
    }

    public int debugGetUnresolvedDestinationsCount() {
        return this.destinationWaitingList.getSize();
    }

    public String debugGetUnresolvedDestinations() {

        StringBuffer answer = new StringBuffer();

        // This reads the waiting list without processingLock, so the output can reflect a pass in
        // progress.
        for(String routerName : this.destinationWaitingList.getRouterNames()) {
            answer.append("RouterName:" + routerName + "\n");
            for(Integer levelIdBoxed : this.destinationWaitingList.getLevelIds(routerName)) {
                int levelId = levelIdBoxed;
                answer.append("  LevelId:" + levelId + "\n");
                for(Integer sourceIdBoxed : this.destinationWaitingList.getSourceIds(routerName, levelId)) {
                    int sourceId = sourceIdBoxed;
                    answer.append("    SourceId:" + sourceId + " priority=" + this.destinationWaitingList.getPriority(routerName, levelId, sourceId) + "\n");
                    for(KXDestination destination : this.destinationWaitingList.getDestinations(routerName, levelId, sourceId)) {
                        answer.append("      " + destination.toString() + "\n");
                    }
                }
            }
        }

        return answer.toString();
    }


    public String debugGetInputsStatus() {

        // Prepare the information to display
        StringBuffer answer = new StringBuffer();
        List<KXInput> kxInputsCopy = new ArrayList<KXInput>(Utils.getValuesCopy(this.kxInputs));
        Collections.sort(kxInputsCopy);

        for(KXInput input : kxInputsCopy) {
            answer.append(input.toString() + " <-- " + input.getAssignedLogicalRouterSource() + "\n");
            synchronized(input) {
                Iterator<KXDestination> iDestinations = input.getDestinationIterator();
                while(iDestinations.hasNext()) {
                    KXDestination destination = iDestinations.next();
                    answer.append("     " + destination + "\n");
                }
            }
        }

        return answer.toString();
    }

    /**
     * Called to ensure a particular logical router has already been discovered.
     * @see RouterMediator#isRouterFound
     */
    public boolean isRouterFound(String logicalRouterName) {
        return this.routerMediator.isRouterFound(logicalRouterName);
    }

    /**
     * Called to ensure a particular logical router has been discovered and its level is enabled
     * @see RouterMediator#isRouterLevelReady
     */
    public boolean isRouterLevelReady(String routerName, int level) {
        return this.routerMediator.isRouterLevelReady(routerName, level);
    }

    /**
     * @see RouterMediator#getSourceForDestination
     */
    public int getSourceForDestination(String logicalRouterName, int levelId, int destinationId) {
        return this.routerMediator.getSourceForDestination(logicalRouterName, levelId, destinationId);
    }

    /**
     * @see CardStatusMediator#isCardPresent
     */
    public boolean isCardPresent(int cardNumber) {
        return this.cardStatusMediator.isCardPresent(cardNumber);
    }

    /**
     * This read method is used by the UI to display and manage the inputs.
     * @return A list of InputStatus for all the inputs.
     */
    public List<InputStatus> viewInputStatuses()
    {
        List<InputStatus> answer = new ArrayList<InputStatus>();
        List<KXInput> kxInputsCopy = new ArrayList<KXInput>(Utils.getValuesCopy(this.kxInputs));
        for(KXInput input : kxInputsCopy) {
            InputStatus inputStatus = new InputStatus(input);
            answer.add(inputStatus);
        }
        // The order comes from InputStatus's own ordering.
        Collections.sort(answer);

        return answer;
    }

    /** @see RouterMediator#getDestinationLabel */
    public String getDestinationLabel(String routerName, int level, int destId) {
        return this.routerMediator.getDestinationLabel(routerName, level, destId);
    }

    /** @see RouterMediator#getSourceLabel */
    public String getSourceLabel(String routerName, int level, int sourceId) {
        return this.routerMediator.getSourceLabel(routerName, level, sourceId);
    }
    
    /**
     * Thread that make sure that Tie lines are freed when required
     */
    private class FreeTieLinesTask extends Task {

        /** Debouncing delay (in millisecond) before unused tie lines are freed. */
        private static final int DEBOUNCING_DELAY = 1000;

        private volatile boolean tieLinesToFreeOrDelayRequested = false;

        @Override
        public void run() {
            taskStarted();
            while(shouldRun()) {
                synchronized(this) {
                    if(!this.tieLinesToFreeOrDelayRequested) {
                        try {
                            // An interrupt falls through to the shouldRun() check.
                            wait();
                        } catch(InterruptedException e) {
                            // Probably terminate was called.
                        }
                    }
                    this.tieLinesToFreeOrDelayRequested = false;
                }

                synchronized(this) {
                    try {
                        // Debounce wait. delayCheck() sets the flag without waking this wait, so
                        // the wait runs the full second. checkIfThereIsTieLinesToFree() calls
                        // notifyAll() and ends it early. Either way, a flag set during the wait
                        // sends the loop round again for another full delay. For example, requests
                        // at t=0 and t=500 ms free the tie lines at about t=1500 ms, while a
                        // single request at t=0 frees them at about t=1000 ms.
                        wait(DEBOUNCING_DELAY);
                    } catch(InterruptedException e) {
                        // Unfortunately we will not respect the debounce delay
                    }
                }
                
                // doResolveDestinations() calls delayCheck() on every pass, so a steady run of
                // resolutions keeps postponing the free. It only happens after one quiet debounce
                // period.
                if(this.tieLinesToFreeOrDelayRequested) {
                    // We received an other update while we were waiting, just wait for one more timeout
                } else {
                    freeUnusedTieLines();
                }
            }
            taskStopped();
        }
        
        /**
         * Start the task if it is not already running and request a check of the Tie lines.
         */
        public synchronized void checkIfThereIsTieLinesToFree() {
            // The task is started on the first request only, because init() never starts it.
            // Nothing is freed before some caller asks for a check.
            start();
            this.tieLinesToFreeOrDelayRequested = true;
            notifyAll();
        }
        
        /**
         * Request a delay on the task, but do NOT requests explicitly a tie line check.
         */
        public synchronized void delayCheck() {
            // There is no notifyAll() here, so this never wakes an idle task and never causes a
            // free by itself. It only stretches a debounce window that is already running.
            this.tieLinesToFreeOrDelayRequested = true;
        }
    }
    
}
