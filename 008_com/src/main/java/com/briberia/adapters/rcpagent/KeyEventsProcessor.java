/*
 * Turns remote control panel key codes into actions on the video wall and audio output, and sends
 * button states and status text back to the panel through the RcpWriter. process() runs on the
 * caller's thread: it hands character keys straight to the keypad processor and queues every other
 * key as an Action. A single worker thread started by start() takes Actions from the queue in
 * run() and handles preset load and save, volume, mute, attenuation and head toggles. The layout
 * manager is reached either through a class named in a system property or through a JMX connector.
 * That connector also delivers layout notifications, which repaint the ten preset buttons;
 * setRoom() and setContext() must be called before events or notifications arrive.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.server.Vroom;
import com.briberia.adapter.vroom.server.connection.HeadConnection;
import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.VolumeControler;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.rcpagent.keyboard.EmitChar;
import com.briberia.adapters.rcpagent.keyboard.RCPKeyPadProcessor;
import com.briberia.adapters.rcpagent.usercontext.RcpUserRoomContext;
import com.briberia.commons.generic.MTQueueOverwriteLast;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.monako.data.Room;
import com.briberia.monako.data.bean.head.HeadBean;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Processes key press RCP2_Event-s
 */
public class KeyEventsProcessor implements Runnable, EmitChar, NotificationListener, MBeanConnectorListener<LayoutManagerMBean> {
    private static final Log log = LogFactory.getLog(KeyEventsProcessor.class);

    private static final long PENDING_DURATION = 6000; // 6 secs
    /**
     * Sent to the panel for volume, mute and attenuation keys whenever isVolumeSupported() is
     * false.
     */
    private static final String NOT_FUNCTIONAL = "Not available";  
    
    private final Vroom vroom;
    boolean running = false;
    private Thread thread;
    /**
     * Written by process() on the panel's thread and read by the worker in run(); closing it in
     * stop() is what ends the worker.
     */
    private MTQueueOverwriteLast queue = new MTQueueOverwriteLast();
    private final RcpWriter rcpWriter;
    private final RCPKeyPadProcessor keyPadProcessor;

    private String audioMonitoringSourceUri;
    /**
     * Written by the worker, by start() and by the connector callbacks under layoutManagerLock;
     * null means no layout manager is available yet.
     */
    private LayoutManagerMBean layoutManager;
    /**
     * Created lazily by the first getLayoutManager() call that falls back to JMX, and torn down in
     * stop().
     */
    private NotificationEmitterMBeanConnector<LayoutManagerMBean> connector;
    /**
     * Guards layoutManager between getLayoutManager(), which waits on it, and mbeanFound(), which
     * notifies it.
     */
    private final Object layoutManagerLock = new Object();
    /**
     * Set once a LayoutManagerMBean has been built from the configured class, so later calls can
     * return the cached instance without using JMX.
     */
    private boolean validClassSpecified = false;

    /**
     * Set by a layoutContentChanged notification and cleared when the current layout changes; a
     * save while it is true stores under a user-specific URL instead of the current one.
     */
    private boolean currentLayoutModified = false;

    private RcpUserRoomContext context;
    private Room room;
    /**
     * Low byte of the last "preset held" event, or -1; it lets the release that follows a long
     * press skip the load.
     */
    private int lastSavedEvent = -1;
    /**
     * Replaced on every save; each RemindTask keeps its own reference, so an earlier timer still
     * cancels itself.
     */
    private Timer timer;

    static final int RCP2_WINDOW_SIZE = 16;
    /**
     * Volume that maps to a full bar of 16 '#' in updateVolumeDisplay(); larger values are clamped
     * to it.
     */
    static final double MAX_VOLUME = 120000.0;
    /**
     * One step is 1/32 of MAX_VOLUME, so two presses move the bar by one '#'.
     */
    static final int VOLUME_INCREMENT = 3750;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    private final Session session; // rcp session instance
    /**
     * Last volume reported by the audio out manager; it is only used to refresh the display.
     */
    private int volume;
    /**
     * Log prefix; it adds the session's RCP address when a session is given, so lines from several
     * panels can be told apart.
     */
    private final String name;

    /**
     * Builds the keypad processor with this object as its EmitChar, so typed characters come back
     * through sendTypedChar() and sendTypedKey().
     */
    public KeyEventsProcessor(Vroom vroom, RcpWriter completion, Session session) {
        this.vroom = vroom;
        this.rcpWriter = completion;
        this.session = session;
        keyPadProcessor = new RCPKeyPadProcessor(this);
        name = KeyEventsProcessor.class.getSimpleName() + (session == null ? "" : " " + session.getRcpAddress());
    }

    /**
     * The context argument is not stored; the worker uses the one given to setContext(). The
     * session must be non-null here, because showCursor() is called before anything else.
     */
    public void process(short event, HeadBean head, RcpUserRoomContext context, int userHash) {
        session.showCursor();
        // digit keys '0'..'9'
        if (event <= 57 && event >= 48) {
            processKey((byte) (event & 0xff), head);
        } else {
            switch (event) {
                case 13:
                case 27:
                case 32:
                case 126:
                    // RCP2_Event (key pressed, released)
                    processKey((byte) (event & 0xff), head);
                    break;
                default:
                    // preset keys 1..10
                    if (event >= 432 && event <= 441) {
                        int layoutIndex = event - 432;
                        layoutIndex++; // Preset no is layoutIndex + 1;
                        log.debug(name + ": queuing key: " + layoutIndex);
                        // Preset presses use sendOverwrite rather than send, which sets them apart
                        // from the other queued keys.
                        queue.sendOverwrite(new Action(event, head, userHash));
                        break;
                    } else {
                        // All other codes, including volume keys and held presets 688..697, are
                        // left for the worker thread.
                        queue.send(new Action(event, head, userHash));
                    }
            }
        }
    }

    /**
     * Pass given key to processor
     *
     * @param key given key
     */
    private void processKey(byte key, HeadBean head) {
        keyPadProcessor.process(key, head);
    }

    /**
     * Looks up the layout manager before starting the worker, so a JMX connection can already be
     * up when the first preset arrives. Calling it again while running starts no second thread.
     */
    public void start() {
        layoutManager = getLayoutManager();
        if (!isRunning()) {
            setRunning(true);
            thread = new Thread(this);
            thread.setName("RCP Modal dialog handler");
            thread.start();
        }
    }

    public void stop() {
        if (isRunning()) {
            // Cleared before the queue is closed, so the worker's loop condition fails as soon as
            // get() throws Closed.
            setRunning(false);
            queue.close();

            if (connector != null) {
                try {
                    connector.removeNotificationListener(this);
                } catch (ListenerNotFoundException e) {
                    // ignore - we don't care
                } finally {
                    // Runs even when the listener was never registered, so the connector is always
                    // aborted and dropped, and the next getLayoutManager() builds a new one.
                    connector.abort();
                    connector = null;
                }
            }
            layoutManager = null;
        }
    }

    /**
     * Run returns when a session ends.
     */
    public void run() {
        // Each pass handles one Action; any exception other than the two caught around get() is
        // logged by the outer catch and the loop goes on to the next Action.
        while(isRunning()) {
            try {
                Action action;
                try {
                    // Blocks until an Action is queued; Closed means stop() was called, and an
                    // interrupt also ends the thread.
                    action = (Action) queue.get();
                } catch (MTQueueOverwriteLast.Closed e) {
                    return;
                } catch (InterruptedException e) {
                    if (log.isErrorEnabled()) {
                        log.error(name + ": unexpected interrupt", e);
                    }
                    return;
                }

                HeadBean head = action.head;
                // The head connection is looked up by the head's layer 0; when there is none, or
                // no proxy, the key is dropped quietly.
                HeadConnection con = vroom.getHeadConnection(head.getLayerHead(0));
                if (con == null) {
                    continue;
                }

                HeadProxyMBean headProxy = con.getHeadProxyMBean();

                if (headProxy == null) {
                    continue;
                }

                short event = action.event;

                int userHash = action.userHash;

                // preset keys 1..10: load layout
                if (event <= 441 && event >= 432) {
                    // Save a mark so when we get holdButtonCompleted we don't end up loading the preset
                    if (lastSavedEvent == (event & 0xff)) {
                        // reset
                        lastSavedEvent = -1;
                        // Holding preset 1 sends 688 and then its release as 432, and both have
                        // low byte 176 (688 = 0x2B0, 432 = 0x1B0), so the release after a save is
                        // swallowed once and the mark is reset.
                        continue;
                    }
                    int layoutIndex = event - 432;
                    layoutIndex++; // Preset no is layoutIndex + 1

                    log.debug(name + ": got key: " + layoutIndex);
                    // A preset without an assigned URL does nothing. The layout manager is fetched
                    // again because the connector may have lost it and found it again since the
                    // last event.
                    String layoutUrl = context.getPresetLayoutUrl(layoutIndex);
                    if (layoutUrl != null) {
                        layoutManager = getLayoutManager();
                        if (layoutManager != null) {
                            try {
                                log.debug(name + ": Starting load layout " + layoutUrl + " for preset key " + layoutIndex );
                                // Loads into the room given to setRoom(); failures are only
                                // logged, and the button highlight follows later from
                                // notifications.
                                layoutManager.loadLayout(layoutUrl, room.getUUID());
                                log.debug(name + ": Completed load layout " + layoutUrl + " for preset key " + layoutIndex );
                            } catch (VroomException e) {
                                log.error(name + ": loading layout failed " + layoutUrl + " for preset key " + layoutIndex, e);
                            }
                        }
                    }

                // preset keys 1..10 held: save layout
                } else if (event <= 697 && event >= 688) {
                    // Codes 688..697 are the held forms of presets 1..10; for example 690 gives
                    // preset 3.
                    lastSavedEvent = event & 0xff;
                    int layoutIndex = event - 688;
                    layoutIndex++; // Preset no is layoutIndex+1
                    layoutManager = getLayoutManager();
                    if (layoutManager != null) {
                        try {
                            String layoutUrl = layoutManager.getCurrentLayoutUrl(room.getUUID());
                            // When the shown layout has unsaved edits, the preset gets its own URL
                            // built from the current one, so the shared layout file is not
                            // overwritten.
                            if(currentLayoutModified) {
                                layoutUrl = context.generateUserSpecificLayoutUrl(layoutUrl, layoutIndex);
                            }

                            // State 2 marks the button as pending; after PENDING_DURATION,
                            // RemindTask sets it to 1.
                            updateButtonState(layoutIndex, 2);
                            // Create a timer to remind us in 6 seconds
                            timer = new Timer("KeyEventsProcessor Timer");
                            // The timer field is assigned just before, so the RemindTask built
                            // here captures that same timer as its owner and can cancel it.
                            timer.schedule(new RemindTask(layoutIndex), PENDING_DURATION);

                            // The preset link is stored in the user context before the layout is
                            // saved, so the button points at the new URL even if saveLayout
                            // throws.
                            context.savePresetLink(layoutIndex, layoutUrl);
                            layoutManager.saveLayout(layoutUrl, room.getUUID());
                        } catch (VroomException e) {
                            log.error(name + ": cannot save layout", e);
                        }
                    }
                } else {
                    AudioOutManagerMBean audioOutManager;
                    switch (event) {
                        case 128: // volume up
                            if (isVolumeSupported()) {
                                try {
                                    audioOutManager = AudioOutFactory.getInstance();
                                    // changeVolume returns the new level, and that level is drawn
                                    // at once as a bar.
                                    volume = audioOutManager.changeVolume(true, context.getAudioOutUri(), VOLUME_INCREMENT);
                                    updateVolumeDisplay(volume);
                                } catch (ServiceException e) {
                                    log.info("RCP2_VOLUME_UP cannot execute. Probably out of range ");
                                }
                            } else {
                                rcpWriter.sendMessage(false, NOT_FUNCTIONAL);
                            }
                            break;
                        case 129: // volume down
                            if (isVolumeSupported()) {
                                try {
                                    audioOutManager = AudioOutFactory.getInstance();
                                    // Same call as volume up, with a negative step of 3750.
                                    volume = audioOutManager.changeVolume(true, context.getAudioOutUri(), -VOLUME_INCREMENT);
                                    updateVolumeDisplay(volume);
                                } catch (ServiceException e) {
                                    log.info("RCP2_VOLUME_DOWN cannot execute. Probably out of range ");
                                }
                            } else {
                                rcpWriter.sendMessage(false, NOT_FUNCTIONAL);
                            }
                            break;
                        case 130: // mute
                            // Disabled unless the system property
                            // "com.briberia.adapters.rcpagent.volumesupported" is "true". If the
                            // property is absent, every volume key answers NOT_FUNCTIONAL.
                            if (isVolumeSupported()) {
                                try {
                                    audioOutManager = AudioOutFactory.getInstance();
                                    // A null mode leaves the switch at once, without a message.
                                    VolumeControler.Mode mode = audioOutManager.getMode(context.getAudioOutUri());
                                    if (mode == null) {
                                        break;
                                    }
                                    // Mute toggles NORMAL and MUTE; when attenuated, pressing mute
                                    // goes to MUTE, not back to NORMAL.
                                    switch (mode) {
                                        case NORMAL:
                                            mode = VolumeControler.Mode.MUTE;
                                            break;
                                        case MUTE:
                                            mode = VolumeControler.Mode.NORMAL;
                                            break;
                                        case ATTENUATION:
                                            mode = VolumeControler.Mode.MUTE;
                                            break;
                                    }
                                    audioOutManager.setMode(mode, context.getAudioOutUri());
                                    // When muted, a fixed text replaces the bar; otherwise the
                                    // volume is read back and shown as a bar.
                                    if (mode.equals(VolumeControler.Mode.MUTE)) {
                                        rcpWriter.sendMessage(false, "Audio Level           MUTE");
                                    } else {
                                        volume = audioOutManager.getVolume(context.getAudioOutUri());
                                        updateVolumeDisplay(volume);
                                    }
                                } catch (ServiceException e) {
                                    log.warn("RCP2_MUTE cannot execute ", e);
                                }
                            } else {
                                rcpWriter.sendMessage(false, NOT_FUNCTIONAL);
                            }
                            break;
                        case 131: // -20dB attenuation toggle
                            if (isVolumeSupported()) {
                                try {
                                    audioOutManager = AudioOutFactory.getInstance();
                                    VolumeControler.Mode mode = audioOutManager.getMode(context.getAudioOutUri());
                                    if (mode == null) {
                                        break;
                                    }
                                    // NORMAL and ATTENUATION swap; while muted the key is ignored
                                    // (mode becomes null) and nothing is sent.
                                    switch (mode) {
                                        case NORMAL:
                                            mode = VolumeControler.Mode.ATTENUATION;
                                            break;
                                        case MUTE:
                                            mode = null;
                                            break;
                                        case ATTENUATION:
                                            mode = VolumeControler.Mode.NORMAL;
                                            break;
                                    }
                                    if (mode != null) {
                                        audioOutManager.setMode(mode, context.getAudioOutUri());
                                        volume = audioOutManager.getVolume(context.getAudioOutUri());
                                        updateVolumeDisplay(volume);
                                    }
                                } catch (Exception e) {
                                    log.warn("RCP2_VOLUME_20DB cannot execute ", e);
                                }
                            } else {
                                rcpWriter.sendMessage(false, NOT_FUNCTIONAL);
                            }
                            break;
                        case 132: // audio monitoring source selection
                            // The head proxy returns the chosen source URI; a blank result counts
                            // as no source, and the audio out is left unchanged.
                            audioMonitoringSourceUri = headProxy.triggerAudioMonitoringSourceSelection();

                            if (StringUtils.isNotBlank(audioMonitoringSourceUri)) {
                                try {
                                    audioOutManager = AudioOutFactory.getInstance();
                                    audioOutManager.assignAudioOut(audioMonitoringSourceUri, context.getAudioOutUri());
                                    rcpWriter.sendMessage(false, "Audio assigned");
                                } catch (ServiceException e) {
                                    rcpWriter.sendMessage(false, "Audio           unavailable");
                                    log.warn("cannot assignAudioOutForUser ");
                                }
                            } else {
                                rcpWriter.sendMessage(false, "Audio           unavailable");
                            }
                            // Sent whether or not the assignment succeeded, so the panel always
                            // gets an answer for this key.
                            rcpWriter.sendCommandCompleted(event);
                            break;
                        case 144: // source selection
                            // The user hash goes with source selection and full screen, which act
                            // for that user; the other head toggles take no user.
                            headProxy.triggerSourceSelection(userHash);
                            rcpWriter.sendCommandCompleted(event);
                            break;
                        case 145: // full screen
                            headProxy.toggleFullScreen(userHash);
                            rcpWriter.sendCommandCompleted(event);
                            break;
                        case 147: // aspect ratio
                            headProxy.toggleAspectRatio();
                            rcpWriter.sendCommandCompleted(event);
                            break;
                        case 148: // safe area
                            headProxy.toggleSafeArea();
                            rcpWriter.sendCommandCompleted(event);
                            break;
                        case 149: // underscan
                            headProxy.toggleUnderScan();
                            break;
			case 150: // load layout
			    headProxy.triggerLoadLayoutSelection();
			    rcpWriter.sendCommandCompleted(event);
			    break;
                        case 151: // save layout
			    headProxy.triggerSaveLayoutSelection();
			    rcpWriter.sendCommandCompleted(event);
			    break;
                        case 152: // status cancel
                            // Status cancel sends no command-completed reply.
                            headProxy.unlatchStatus();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Catches errors from the head proxy, the writer and missing context or room, so
                // one bad key does not stop the worker.
                log.error("RCP session unexpected exception: " + e);
            }
        }
    }

    private boolean isVolumeSupported() {
        // True only when the system property holds "true", ignoring case; if it is absent, false.
        return Boolean.getBoolean("com.briberia.adapters.rcpagent.volumesupported");
    }

    /**
     * volume bars of 0 to 16 '#' characters
     */
    final static String[] bars = new String[17];
    //                                 12345678901234567890
    final static private String scale0 = "Audio Level     ";

    static {
        // bars[i] holds i '#' characters, so bars[0] is empty and bars[16] is a full bar.
        for (int i = 0; i < bars.length; i++) {
            StringBuilder buf = new StringBuilder();
            for (int j = 0; j < i; j++) {
                buf.append('#');
            }
            bars[i] = buf.toString();
        }
    }

    /**
     * Shows the volume as a bar after the "Audio Level" label.
     *
     * @param volume - volume to display, clamped to 0..MAX_VOLUME
     */
    private void updateVolumeDisplay(int volume) {
        // Clamps first, so negative and oversized volumes still index inside bars.
        volume = volume < 0 ? 0 : volume > MAX_VOLUME ? (int) MAX_VOLUME : volume;
        // Rounds to the nearest bar: 60000 gives 0.5 * 16 + 0.5 = 8.5, so 8 bars; 63750 gives 9.0,
        // so 9 bars.
        int index = (int) ((volume / MAX_VOLUME) * (bars.length - 1) + 0.5);
        try {
            // Waits briefly and then sends a keep-alive before the text; an interrupt or failed
            // keep-alive is ignored and the message is still sent.
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        try {
            rcpWriter.sendKeepAlive();
        } catch (IOException e) {
        }

        rcpWriter.sendMessage(false, scale0 + bars[index]);
    }

    /**
     * Turns a pending preset button (state 2) back to selected (state 1) once the save delay has
     * passed.
     */
    class RemindTask extends TimerTask {
        int presetNo;
        /**
         * Set when the task is built, from the processor's timer field at that moment, so it must
         * be constructed right after that field is assigned.
         */
        private final Timer owner = timer;

        RemindTask(int presetNo) {
            this.presetNo = presetNo;
        }

        /**
         * Cancels the Timer this task was scheduled on, which also ends that timer's thread.
         */
        public void run() {
            // Runs on the timer's own thread, not on the worker.
            updateButtonState(presetNo, 1);
            // Terminate the timer
            owner.cancel(); //Terminate the timer thread
        }
    }

    /**
     * One queued key press: the code, the head it came from and the user hash that process()
     * received.
     */
    public class Action {
        public RcpUserRoomContext context;
        public short event;
        public HeadBean head;
        private int userHash;

        Action(short event, HeadBean head, int userHash) {
            this.event = event;
            this.head = head;
            this.userHash = userHash;
        }
    }

    /**
     * Called back by the keypad processor for printable keys; the character goes to the given head
     * through Vroom.
     */
    public void sendTypedChar(char typed, HeadBean head) {
        vroom.sendCharEvent(typed, head);
    }

    public void sendTypedKey(int keyCode, byte modifiers, HeadBean head) {
        vroom.sendKeyEvent(keyCode, modifiers, head);
    }

    /**
     * Returns a cached manager, one built from the class named in "layoutManager.class", or one
     * from the JMX connector, waiting briefly for it.
     */
    private LayoutManagerMBean getLayoutManager() {
        // A cached manager is reused only when it came from the configured class; one from JMX is
        // fetched from the connector again on each call.
        if(layoutManager != null && validClassSpecified) return layoutManager;
        else if(layoutManager == null) {
            // Read only while no manager is held. If the class is missing or cannot be built, or
            // is not a LayoutManagerMBean, the code falls through to JMX.
            String className = System.getProperty("layoutManager.class");
            if(className != null) {
                try {
                    Class<?> clazz = Class.forName(className);
                    Object instance = clazz.newInstance();
                    // The instance is returned but not stored here; start() and the worker store
                    // it in layoutManager through their assignment.
                    if(instance instanceof LayoutManagerMBean) {
                        validClassSpecified = true;
                        return (LayoutManagerMBean) instance;
                    }
                } catch (ClassNotFoundException ex) {
                } catch (InstantiationException ex) {
                } catch (IllegalAccessException ex) {
                }
            }
        }

        // The connector is created once and kept until stop(); later calls only ask it for its
        // current MBean.
        if (connector == null) {
            
            String urls = "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi";
            JMXServiceURL url;
            try {
                url = new JMXServiceURL(urls);
            } catch (MalformedURLException e1) {
                log.fatal("INVALID URL "+urls,e1);
                return null;
            }
 
            // Registers this object both for MBean found or lost events and for layout
            // notifications from the MBean.
            connector = new NotificationEmitterMBeanConnector<LayoutManagerMBean>(url, LayoutManagerMBean.MBEAN_NAME,
                    LayoutManagerMBean.class);
            connector.addMBeanConnectorListener(this);
            connector.addNotificationListener(this);
            connector.start();
        }
        // If the connector has no MBean yet, this waits up to 5.1 seconds for mbeanFound() to set
        // the field and notify. On timeout or interrupt it logs and returns null.
        synchronized(layoutManagerLock) {
            layoutManager = connector.getMBean();
            if(layoutManager == null) {
                try {
                    layoutManagerLock.wait(5100);
                } catch (InterruptedException e) {
                }
                if(layoutManager == null) {
                    log.error(name + " cannot connect to LayoutManagerMBean");
                }
            }
        }
        return layoutManager;
    }

    /**
     * Invoked when an LayoutManager notification is received
     *
     * @param notification The notification.
     * @param handback     An opaque object which helps the listener to associate information regarding the MBean.
     */
    public void handleNotification(Notification notification, Object handback) {
        // These notifications carry the room UUID in the message and the layout URL in the user
        // data.
        String roomUuid = notification.getMessage();
        String layoutUrl = (String) notification.getUserData();
        String type = notification.getType();

        // Notifications for other rooms are ignored; room must already be set, or this line
        // throws.
        if(!roomUuid.equals(room.getUUID())) return;

        // A new current layout clears the modified flag and any loading URL, then repaints the
        // preset buttons.
        if(type.equals("layoutNameChanged")) {
            log.debug(name + ": Received notification of current layout changed to: " + layoutUrl);
            currentLayoutModified = false;
            synchronized (this) {
                currentLayoutUrl = layoutUrl;
                loadingLayoutUrl = "";
                updatePresetState();
            }
        } else if(type.equals("loadingLayout")) {
            log.debug(name + ": Received notification of layout loading url: " + layoutUrl);
            synchronized (this) {
                // Marks the layout being loaded, so its preset button shows state 2 until
                // layoutNameChanged arrives.
                loadingLayoutUrl = layoutUrl;
                updatePresetState();
            }
        } else if(type.equals("layoutContentChanged")) {
            log.debug(name + ": Received notification of layout content changed for: " + layoutUrl);
            // Only the modified flag changes; button states stay the same because both URLs are
            // unchanged.
            currentLayoutModified = true;
            updatePresetState();
        }
    }

    /**
     * Same effect as a layoutNameChanged notification, except that loadingLayoutUrl is kept.
     */
    public void setCurrentLayout(String layoutUrl) {
        currentLayoutModified = false;
        synchronized (this) {
            currentLayoutUrl = layoutUrl;
            updatePresetState();
        }
    }

    /**
     * Start empty, so before any notification no preset button matches.
     */
    private volatile String currentLayoutUrl = "";
    private volatile String loadingLayoutUrl = "";

    /**
     * Sends a state for each of the ten buttons: 2 if its URL is loading, else 1 if it is current,
     * else 0. Loading wins when the same URL is both.
     */
    private synchronized void updatePresetState() {
        for (int presetNo = 1; presetNo <= 10; presetNo++) {

            String presetURL = context.getPresetLayoutUrl(presetNo);

            // Buttons without a preset URL always get state 0.
            if (presetURL != null) {
                if(presetURL.equals(loadingLayoutUrl)) {
                    log.debug(name + ": button " + presetNo + " state: " + 2 + " It matches the loading layout url." );
                    updateButtonState(presetNo, 2);
                } else if (presetURL.equals(currentLayoutUrl)) {
                    log.debug(name + ": button " + presetNo + " state: " + 1 + " It matches the current layout url." );
                    updateButtonState(presetNo, 1);
                } else {
                    log.debug(name + ": button " + presetNo + " state: " + 0 );
                    updateButtonState(presetNo, 0);
                }
            } else {
                log.debug(name + ": button " + presetNo + " state: " + 0 + " No preset url assigned to button." );
                updateButtonState(presetNo, 0);
            }
        }
    }

    private synchronized void updateButtonState(int presetNo, int state) {
        // Button n is reported with its preset key code, for example preset 4 as 435, with the
        // state as the extra value.
        rcpWriter.sendCommandCompleted((short) (432 + presetNo - 1), state);
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setContext(RcpUserRoomContext context) {
        this.context = context;
    }

    public boolean sendKeyboardKeypadKey(int keyCode) {
        return false;
    }

    /**
     * Called by the connector when it reaches the LayoutManager MBean; wakes any
     * getLayoutManager() call waiting in its timed wait.
     */
    public void mbeanFound(LayoutManagerMBean _mbean) {
        synchronized(layoutManagerLock) {
            layoutManager = _mbean;
            layoutManagerLock.notifyAll();
        }
    }

    /**
     * Drops the manager, so the next preset key waits in getLayoutManager() until the connector
     * finds the MBean again.
     */
    public void mbeanLost() {
        synchronized(layoutManagerLock) {
            layoutManager = null;
        }
    }
    
}
