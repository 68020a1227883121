package com.briberia.monako.update.manager;

import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.monako.update.logging.UpdateLogger;
import com.briberia.monako.update.manager.client.UpdateDashboardMBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This object keeps track of a set of mirrored remote {@link UpdateDashboard} instances.
 * The basic idea is that {@link UpdateDashboardProxy} is local proxy which adds remote
 * {@link UpdateDashboard} instances to track.  The proxy keeps track of the "head"
 * instances of the dashboards and the remote {@link UpdateDashboard} methods such as
 * {@link #setVisible(boolean)}, {@link #setGlobalMessage(String)}
 * {@link #setGlobalMessage(String, String)} and {@link #setSlotMessage(int, String)}.
 * Note that the proxy doesn't attempt to make sure the remote instances are in sync with
 * each other, it assumes they are in sync.
 *
 */
public class UpdateDashboardProxy implements UpdateLogger {

    private static final Log log = LogFactory.getLog(UpdateDashboardProxy.class);

    /** The port to use for jmx connection. */
    private final int port;

    /** The list of dashboards to mirror */
    private final List<RemoteDashboard> dashboards;

    /** The timeout in ms to wait for a connection to be established */
    private final int connectionTimeout;

    /** Keeps track of all the connection threads so we can join them */
    private final List<ConnectionThread> connectionThreads;

    /** The global message. */
    private String globalMessage;

    /** The detailed global message. */
    private String detailedGlobalMessage;

    /** The slot messages. */
    private final String[] messages = new String[33];

    /** Is the dashboard visible? */
    private boolean visible;

    /** Queue up messages */
    private final LinkedBlockingQueue<Runnable> messageQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * Create a dashboard proxy object.
     * @param port The port to use for connections
     * @param connectionTimeout The number of ms to attempt to get a connection.
     */
    public UpdateDashboardProxy(int port, int connectionTimeout) {
        this.connectionThreads = Collections.synchronizedList(new ArrayList<ConnectionThread>());
        this.port = port;
        this.dashboards = new ArrayList<RemoteDashboard>();
        this.connectionTimeout = connectionTimeout;
        // One daemon thread runs all queued remote calls in FIFO order, so updates reach
        // dashboards in the order they were requested and callers never wait on the network.
        // Catching Throwable keeps one failing task from stopping the thread, and as a daemon it
        // does not keep the JVM alive.
        Thread sendMessageThread = new Thread("UpdateDashboardProxy send message thread") {
            public void run() {
                while (true) {
                    try {
                        // take blocks until a task is queued.
                        Runnable r = messageQueue.take();
                        r.run();
                    } catch (Throwable e) {
                        log.error("Could not send message", e);
                    }
                }
            }
        };
        sendMessageThread.setDaemon(true);
        sendMessageThread.start();
    }

    /**
     * Add a card to be monitored by this proxy. A separate thread will be created that will
     * wait for upto connectionTimeout ms to get a connection to a server.
     *
     * @param cardHostname The hostname of the card (or IP address of the backplane interface)
     */
    public void addCard(String cardHostname) {
        // Dropping the host's existing dashboards first keeps a reused slot from mirroring to old
        // ones. The new ones are added later by the connection thread.
        removeCard(cardHostname);
        // The list is synchronized per call, but iterating it in join also needs this lock.
        synchronized (connectionThreads) {
            ConnectionThread con = new ConnectionThread(cardHostname, connectionTimeout);
            connectionThreads.add(con);
            con.start();
        }
    }

	/**
     * Remove a set of dashboards for a given cardHostname. We need this so we can clean up if a 
     * backplane slot is reused so that we don't attempt to mirror to old dashboards since a bad 
     * request to a dashboard will cause it to be removed anyway it just takes time.
     * @param cardHostname The hostname of the card (or IP address of the backplane interface)
     */
    public synchronized void removeCard(String cardHostname) {
        synchronized (dashboards) {
            Iterator<RemoteDashboard> iter = dashboards.iterator();
            while (iter.hasNext()) {
                RemoteDashboard dashboard = iter.next();
                if (dashboard.getHostname().equals(cardHostname)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Attempt to join all the connection threads of non-daemon connections.
     */
    public void join() {
        // Holding the lock through the joins keeps addCard waiting until they finish. Dead threads
        // are removed; threads joined here stay in the list until the next call.
        synchronized (connectionThreads) {
            Iterator<ConnectionThread> iter = connectionThreads.iterator();
            while (iter.hasNext()) {
                ConnectionThread con = iter.next();
                if (!con.isAlive()) {
                    iter.remove();
                    continue;
                }
                try {
                    con.join();
                } catch (InterruptedException e) {
                    log.error("Could not join connection thread to " + con.cardHostname, e);
                }
            }
        }
    }

    /**
     * @return True when there are remote dashboards present, false otherwise.
     */
    public boolean hasDashboards() {
        synchronized (dashboards) {
            return dashboards.size() > 0;
        }
    }

    /**
     * Wait for the connection to be made to cardHostname
     *
     */
    private class ConnectionThread extends Thread {

        /** the connection timout */
        private final int connectionTimeout;

        /** the remote host to connect to */
        private final String cardHostname;

        /**
         * Wait for the connection to be made to cardHostname for the timeout period while
         * repeatedly trying to connect.
         *
         * @param cardHostname The card to connect to
         * @param connectionTimeout The timeout time in ms
         */
        private ConnectionThread(String cardHostname, int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            this.cardHostname = cardHostname;
        }

        public void run() {
            String url = "service:jmx:rmi:///jndi/rmi://" + cardHostname + ":" + port + "/jmxrmi";
            // One deadline covers both heads, so time spent retrying head 0 shortens the window
            // left for head 1.
            long timeout = System.currentTimeMillis() + connectionTimeout;
            // Each card exposes two dashboards, registered as MBEAN_NAME followed by 0 and 1.
            for (int head = 0; head < 2; head++) {
                while (System.currentTimeMillis() < timeout) {
                    try {
                        UpdateDashboardMBean dashboard = JmxConnectionManager.getInstance()
                                .getMBeanProxy(url, UpdateDashboardMBean.MBEAN_NAME + head,
                                        UpdateDashboardMBean.class,
                                        connectionTimeout);
                        // A null proxy is retried until the deadline.
                        if (dashboard == null) {
                            log.error("Could not get '" + UpdateDashboardMBean.MBEAN_NAME + head + "' from '" + url + "', getMBeanProxy returned null.");
                            continue;
                        }
                        // Only a dashboard that answers poke is initialised and added.
                        dashboard.poke(); // throws if the remote dashboard is not reachable
                        log.info("Found '" + UpdateDashboardMBean.MBEAN_NAME + head + "' from '" + url + "'");
                        // Replaying the cached state and adding the dashboard under the lock the
                        // queued tasks also take means no update can slip in between. The new
                        // dashboard gets the current state, then every later queued update.
                        synchronized (dashboards) {
                            dashboard.setGlobalMessage(globalMessage, detailedGlobalMessage);
                            for (int x = 0; x < messages.length; x++) {
                                dashboard.setSlotMessage(x, messages[x]);
                            }
                            dashboard.setVisible(visible);
                            if (log.isDebugEnabled()) {
                                log.debug("Init dashboard visible=" + visible);
                                log.debug("Init dashboard globalmessage=" + globalMessage);
                                log.debug("Init dashboard globalmessageDetailed=" + detailedGlobalMessage);
                            }
                            dashboards.add(new RemoteDashboard(dashboard, cardHostname));
                        }
                        break;
                    } catch (Exception e) {
                        log.debug("Could not get head " + head + " yet, retrying");
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {};
                    }
                }
            }
        }
    }

    /**
     * Clear all the slot messages
     */
    public void clearAllSlot() {
        for (int x = 0; x < messages.length; x++) {
            messages[x] = null;
        }
        messageQueue.add(new Runnable() {
            public void run() {
                synchronized (dashboards) {
                    Iterator<RemoteDashboard> iter = dashboards.iterator();
                    while (iter.hasNext()) {
                        UpdateDashboardMBean dashboard = iter.next();
                        try {
                            dashboard.clearAllSlot();
                        } catch (Exception e) {
                            // A dashboard that throws on any call is dropped and not retried; a
                            // later addCard for its host reconnects it.
                            iter.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Clear the global message text.
     */
    public void clearGlobalMessage() {
        // Cached fields change on the caller's thread, while the remote calls run later on the
        // sender thread. The cache is what new connections receive.
        globalMessage = null;
        detailedGlobalMessage = null;
        messageQueue.add(new Runnable() {
            public void run() {
                synchronized (dashboards) {
                    Iterator<RemoteDashboard> iter = dashboards.iterator();
                    while (iter.hasNext()) {
                        UpdateDashboardMBean dashboard = iter.next();
                        try {
                            dashboard.clearGlobalMessage();
                        } catch (Exception e) {
                            iter.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Clear the message text for an individual slot.  The slot number is 1 to 32.
     *
     * @param slot The slot number from 1 to 32
     */
    public void clearSlotMessage(final int slot) {
        messageQueue.add(new Runnable() {
            public void run() {
                synchronized (dashboards) {
                    // slot indexes the 33-entry cache, so it must be 0 to 32. Any other value
                    // throws here on the sender thread and is only logged.
                    messages[slot] = null;
                    Iterator<RemoteDashboard> iter = dashboards.iterator();
                    while (iter.hasNext()) {
                        UpdateDashboardMBean dashboard = iter.next();
                        try {
                            dashboard.clearSlotMessage(slot);
                        } catch (Exception e) {
                            iter.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Ask every remote dashboard to wait for the reboot. This will not return until
     * one of the dashboards has finished waiting, or at once if there are none.
     */
    public synchronized void waitForReboot() {

        Object notifyOfUpdateLock = new Object();
        List<WaitForRebootThread> workers = new ArrayList<WaitForRebootThread>();
        // Workers that fail remove their dashboard under this same lock, so none can remove one
        // until all workers have started.
        synchronized (dashboards) {
            for (UpdateDashboardMBean dashboard : dashboards) {
                WaitForRebootThread t = new WaitForRebootThread(dashboard, notifyOfUpdateLock);
                workers.add(t);
                t.start();
            }
        }

        if (workers.isEmpty()) {
            return;
        }

        // Checking and waiting under the lock the workers notify with means no notify can fall
        // between the check and the wait.
        synchronized (notifyOfUpdateLock) {

            while (true) {

                // Returns as soon as any dashboard ends its wait, whether it finished or failed.
                for (WaitForRebootThread w : workers) {
                    if (w.waitEnded) {
                        // one of the dashboards has finished waiting, so return now
                        return;
                    }
                }

                try {
                    notifyOfUpdateLock.wait();
                } catch (InterruptedException e) {
                    log.error("Error occureed while waiting.", e);
                }
            }
        }


    }

    /**
     * Thread that asks a given remote dashboard to wait for the reboot
     *
     */
    private class WaitForRebootThread extends Thread {

        private final UpdateDashboardMBean dashboard;
        private final Object lock;
        private boolean waitEnded = false;


        private WaitForRebootThread(UpdateDashboardMBean dashboard, Object lock) {
            this.dashboard = dashboard;
            this.lock = lock;
        }

        public void run() {
            try {
                dashboard.waitForReboot();
            } catch (Exception e) {
                // A failed dashboard is dropped but still counts as ended, so the caller is
                // released.
                synchronized (dashboards) {
                    dashboards.remove(dashboard);
                }
                log.error("Error calling waitForReboot", e);
            }
            synchronized (lock) {
                waitEnded = true;
                lock.notifyAll();
            }
        }

    }

    /**
     * Prompt the user for an upgrade on every remote dashboard and wait for the answers.
     * A dashboard that fails is removed and counts as a refusal.
     *
     * @return true if all dashboards accept, false as soon as one cancels or fails.
     */
    public synchronized boolean notifyOfUpgrade() {

        Object notifyOfUpdateLock = new Object();
        List<NotifyOfUpdateThread> workers = new ArrayList<NotifyOfUpdateThread>();
        synchronized (dashboards) {
            for (UpdateDashboardMBean dashboard : dashboards) {
                NotifyOfUpdateThread t = new NotifyOfUpdateThread(dashboard, notifyOfUpdateLock);
                workers.add(t);
                t.start();
            }
        }

        // As in waitForReboot, holding this lock from check to wait keeps a worker's notify from
        // being missed.
        synchronized (notifyOfUpdateLock) {

            while (true) {
                boolean aWorkerIsStillWaiting = false;

                for (NotifyOfUpdateThread w : workers) {
                    // null means no answer yet. A FALSE answer, from a cancel or a failure,
                    // returns at once without waiting for the other dashboards, whose threads keep
                    // running.
                    if (w.result == null) {
                        aWorkerIsStillWaiting = true;
                    } else if (w.result.equals(Boolean.FALSE)) {
                        // one of the dashboards wants to abort the update, so bug out now
                        return false;
                    }
                }

                // With no dashboards the worker list is empty and this returns true at once.
                if (!aWorkerIsStillWaiting) {
                    return true;
                }

                try {
                    notifyOfUpdateLock.wait();
                } catch (InterruptedException e) {
                    log.error("Error occureed while waiting.", e);
                }
            }
        }
    }

    /**
     * Thread that notifies a given remote dashbaord that a system upgrade is pending
     *
     */
    private class NotifyOfUpdateThread extends Thread {

        private final UpdateDashboardMBean dashboard;
        private final Object lock;
        private Boolean result = null;


        private NotifyOfUpdateThread(UpdateDashboardMBean dashboard, Object lock) {
            this.dashboard = dashboard;
            this.lock = lock;
        }

        public void run() {
            try {
                result = dashboard.notifyOfUpdate();
            } catch (Exception e) {
                synchronized (dashboards) {
                    dashboards.remove(dashboard);
                }
                // A failure counts as a refusal.
                result = Boolean.FALSE;
                log.error("Error calling notifyOfUpdate", e);
            }
            synchronized (lock) {
                lock.notifyAll();
            }
        }

    }

    /**
     * Set the global message text. This is usually a message like
     * "System upgrading, please wait..." or "Updating the following slots: ..."
     *
     * @param message The text of the message.
     */
    public void setGlobalMessage(final String message) {
        // This calls the two-argument form, which updates the cached fields and queues the
        // remote calls. Both texts are set to message.
        setGlobalMessage(message, message);
    }

    /**
     * Set the global message text along with detailed information. This is usually
     * something like "System upgrading, please wait..." as the global message and
     * detailedMessage could have more specific info about the progress.
     *
     * @param message The global message
     * @param detailedMessage The detailed message
     */
    public void setGlobalMessage(final String message, final String detailedMessage) {
        globalMessage = message;
        detailedGlobalMessage = detailedMessage;
        // Setting a message also marks the cached state visible, which new connections receive.
        visible = true;
        messageQueue.add(new Runnable() {
            public void run() {
                synchronized (dashboards) {
                    Iterator<RemoteDashboard> iter = dashboards.iterator();
                    while (iter.hasNext()) {
                        UpdateDashboardMBean dashboard = iter.next();
                        try {
                            dashboard.setGlobalMessage(message, detailedMessage);
                        } catch (Exception e) {
                            iter.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Set the slot message text for a particular slot.  Valid slots are from 1, 32
     *
     * @param slot The slot for which the message will be set
     * @param message The message to set
     */
    public void setSlotMessage(final int slot, final String message) {
        // This write happens on the caller's thread, so a slot outside 0 to 32 throws to the
        // caller before anything is queued.
        messages[slot] = message;
        visible = true;
        messageQueue.add(new Runnable() {
            public void run() {
                synchronized (dashboards) {
                    Iterator<RemoteDashboard> iter = dashboards.iterator();
                    while (iter.hasNext()) {
                        UpdateDashboardMBean dashboard = iter.next();
                        try {
                            dashboard.setSlotMessage(slot, message);
                        } catch (Exception e) {
                            iter.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Set the visibility for all remote dashboards.  True is visible, false is not.
     *
     * @param visible True when the dashboards are to be visible, false when to be invisible
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
        messageQueue.add(new Runnable() {
            public void run() {
                synchronized (dashboards) {
                    Iterator<RemoteDashboard> iter = dashboards.iterator();
                    while (iter.hasNext()) {
                        UpdateDashboardMBean dashboard = iter.next();
                        try {
                            dashboard.setVisible(visible);
                        } catch (Exception e) {
                            iter.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * The system was prompted for an update, but the user pressed cancel.
     */
    public void upgradeAborted() {
        // Runs on the caller's thread, not through the queue, so it can reach dashboards before
        // earlier queued updates.
        synchronized (dashboards) {
            Iterator<RemoteDashboard> iter = dashboards.iterator();
            while (iter.hasNext()) {
                UpdateDashboardMBean dashboard = iter.next();
                try {
                    dashboard.updateAborted();
                } catch (Exception e) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * An implementation of the UpdateDashboard Remote Proxy which will manage errors.
     *
     */
    private static class RemoteDashboard implements UpdateDashboardMBean {

        /** the actual mbean proxy */
        private final UpdateDashboardMBean dashboard;

        /** The hostname of the card this will be used for reference */
        private final String hostname;

        /**
         * Create a dashboard proxy
         * @param dashboard the actual mbean proxy
         * @param hostname the actual hostname
         */
        public RemoteDashboard(UpdateDashboardMBean dashboard, String hostname) {
            this.dashboard = dashboard;
            this.hostname = hostname;
        }

        /**
         * The hostname lets removeCard find every dashboard of a card; all other methods forward
         * to the MBean proxy unchanged.
         */
        public String getHostname() {
            return hostname;
        }

        public void clearAllSlot() {
            dashboard.clearAllSlot();
        }

        public void clearGlobalMessage() {
            dashboard.clearGlobalMessage();
        }

        public void clearSlotMessage(int slot) {
            dashboard.clearSlotMessage(slot);
        }

        public boolean notifyOfUpdate() {
            return dashboard.notifyOfUpdate();
        }

        public void poke() {
            dashboard.poke();
        }

        public void setGlobalMessage(String message) {
            dashboard.setGlobalMessage(message);
        }

        public void setGlobalMessage(String message, String detailedMessage) {
            dashboard.setGlobalMessage(message, detailedMessage);
        }

        public void setSlotMessage(int slot, String message) {
            dashboard.setSlotMessage(slot, message);
        }

        public void setVisible(boolean visible) {
            dashboard.setVisible(visible);
        }

        public void updateAborted() {
            dashboard.updateAborted();
        }

        public void waitForReboot() {
            dashboard.waitForReboot();
        }

        public void confirmReboot() {
            dashboard.confirmReboot();
        }

    }


    public static void main(String[] args) throws Exception {

        System.setProperty("com.briberia.monako.konnector.FrameModelId", "3");
        USBUpdateClient.main(null);


        // Connects to a local dashboard on port 8084 with a 5000 ms connection timeout, then loops
        // through upgrade prompts forever.
        UpdateDashboardProxy proxy = new UpdateDashboardProxy(8084, 5000);
        proxy.addCard("127.0.0.1");
        proxy.join();

        while (true) {
            proxy.setGlobalMessage("Upgrade to version 2.10 build 3608.", "Upgrading the following slots:");
            proxy.setSlotMessage(1, "Software to bla bla bla");

            if (proxy.notifyOfUpgrade()) {
                proxy.setGlobalMessage("The system is upgrading...", "Upgrading the following slots:");
                // 10000 passes of at least 12 ms each last about two minutes.
                for (int x = 0; x < 10000; x++) {
                    Thread.sleep(12);
                    // Gives slots 1 to 29. For example 0.5 * 29 = 14.5, truncated to 14, plus 1 is
                    // slot 15. Slots 14 to 16 are skipped below.
                    int slot = (int) (Math.random() * 29) + 1;
                    if (slot > 13 && slot < 17) {
                        continue;
                    }
                    proxy.setSlotMessage(slot, "Time is " + System.currentTimeMillis());
                }
                proxy.clearAllSlot();
                proxy.setGlobalMessage("System upgraded successfully to version 2.10 build 3608.");
            } else {
                proxy.upgradeAborted();
                System.out.println("Update aborted!");
            }

            Thread.sleep(1000);
            proxy.setVisible(false);
            Thread.sleep(2000);
        }

    }
}
