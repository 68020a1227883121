/*
 * Listens on a fixed TCP port on one interface and gives each accepted connection its own
 * CalibrationWorkerThread, which shares the agent. start() binds the listener if none exists, sets
 * the running flag and launches run() on a new named thread. run() accepts connections until the
 * flag clears or accept fails. stop() clears the flag and closes the listener, which makes the
 * blocked accept fail and end the loop. On exit the loop releases its sockets and stops every
 * worker it started, and waitExit() joins that thread.
 */
package com.briberia.adapters.agent.calibration.comm;

import com.briberia.adapters.agent.calibration.CalibrationServerAgent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class CalibrationServer implements all operations to keep connecion from calibration server.
 */
public class CalibrationServer implements Runnable {


    /**
     * The CalibrationServer listener port.
     */
    public static final int PORT = 13100;

    private static final Log log = LogFactory.getLog(CalibrationServer.class);

    private Thread thread;
    /**
     * Read by the accept loop on each pass; start() and stop() write it, and so does run() when
     * accept fails unexpectedly.
     */
    boolean running = false;
    private ServerSocket serverSocket;
    /**
     * Every worker started by the accept loop, kept so that stopThreads can stop them all when the
     * loop ends.
     */
    private List workerThreads = new ArrayList();

    private InetAddress bindAddress;

    private CalibrationServerAgent agent;
    /**
     * The contructor.
     * @param bindAddress interface to be bound for listener port.
     * @param agent the CalibrationServerAgent reference.
     */
    public CalibrationServer(final InetAddress bindAddress, final CalibrationServerAgent agent) {
        this.bindAddress = bindAddress;
        this.agent = agent;
    }

    /**
     * Start server alocating listener port.
     * @throws IOException in any error occurs.
     */
    public void start() throws IOException {
        // Calling start() while already running does nothing; a bind failure is logged and
        // rethrown, and the server stays not running.
        if (!isRunning()) {
            if (serverSocket == null) {
                try {
                    serverSocket = new ServerSocket();
                    // A null bindAddress makes InetSocketAddress use the wildcard address, so the
                    // listener accepts on all interfaces.
                    SocketAddress so = new InetSocketAddress(bindAddress, PORT);
                    serverSocket.bind(so);
                } catch (IOException e) {
                    log.fatal("cannot start Calibration service. cannot create server socket on port " + PORT, e);
                    throw e;
                }
            }
            // The flag is set before the thread starts so the loop's first isRunning check passes.
            setRunning(true);
            thread = new Thread(this);
            thread.setName("Calibration Agent Connection Server " + serverSocket.getLocalSocketAddress());
            thread.start();
        }
    }

    /**
     * Stop server call close listener port.
     */
    public void stop() {
        if (isRunning()) {
            setRunning(false);
            // The field is set to null before closing, so when accept then throws in run(), the
            // null listener marks a requested stop: it returns without the fatal log.
            ServerSocket s = serverSocket;
            serverSocket = null;
            try {
                if (s != null) {
                    s.close();
                }
            } catch (IOException e) {
                // ignore
            }
            s = null;
        }
    }

    /**
     * Server thread for Calibration server implements connection acceptor and delegates building
     * WorkerThreads.
     */
    public void run() {
        Socket socket = null;
        try {
            while (isRunning()) {
                try {
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    if (serverSocket != null) {
                        log.fatal("cannot accept Calibration connection", e);
                        setRunning(false);
                    }
                    return;
                }
                log.debug("Calibration agent accepted connection from " + socket.getRemoteSocketAddress());
                // The worker handles the whole session on its own thread, so the loop goes
                // straight back to accept.
                CalibrationWorkerThread calibrationWorkerThread = new CalibrationWorkerThread(socket, agent);
                workerThreads.add(calibrationWorkerThread);
                calibrationWorkerThread.start();
            }

        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // ignore
                }
                socket = null;
            }
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                    // ignore
                }
                serverSocket = null;
            }
            // Runs on every exit path, so no worker outlives the accept loop.
            stopThreads();
        }
    }

    private void stopThreads() {
        for (int i = 0; i < workerThreads.size(); i++) {
            CalibrationWorkerThread workerThread = (CalibrationWorkerThread)workerThreads.get(i);
            workerThread.stopThread();
        }
        // A fresh list replaces the old one so that a later start() does not stop these workers
        // again.
        workerThreads = new ArrayList();
    }

    private boolean isRunning() {
        return running;
    }

    private void setRunning(final boolean running) {
        this.running = running;
    }

    /**
     * Wait for thread to stop.
     */
    public void waitExit() {
        // Returns at once if start() was never called; an interrupt while waiting is ignored and
        // also ends the wait early.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }
}
