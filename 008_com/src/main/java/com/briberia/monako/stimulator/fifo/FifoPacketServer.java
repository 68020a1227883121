/*
 * Accepts TCP connections on one port on a background thread and keeps at most one client socket,
 * replacing the previous client whenever a new one connects. sendFifoPacket writes a packet's
 * bytes to that client while holding lockObject, the same lock the accept thread holds while
 * swapping sockets, so a write never overlaps a replacement. A single-thread scheduler sends a
 * fixed heartbeat packet through the same method every 5 seconds. The constructor starts both the
 * accept thread and the schedule, and packets sent while no client is connected are logged at
 * debug level and dropped.
 */
package com.briberia.monako.stimulator.fifo;

import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.konnector.fifo.FifoPacketImpl;
import com.briberia.monako.konnector.fifo.FifoType;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class FifoPacketServer {

    private static final Logger log = Logger.getLogger(FifoPacketServer.class);

    /**
     * this is used as protection agains the clients that try to connect again and again without any interval, we will
     * not check for connection any faster that this interval, of a 100 miliseconds.
     */
    private static final int ACCEPT_DELAY_PROTECTION = 100;
    private static final String NAME_PREFIX = "FifoPacketServerThread";

    private static final long HEARTBEAT_INTERVAL = 5000L;
    /**
     * Keep-alive packet of type FIRMWARE_MESSAGE with the single payload byte 0x01; the same
     * instance is sent on every heartbeat.
     */
    private final FifoPacket HEARTBEAT_PACKET = new FifoPacketImpl(0, 0, FifoType.FIRMWARE_MESSAGE, new byte[]{0x01});

    private final int port;
    private final String name;

    /**
     * Guards every write to clientSocket and every replacement of it, so heartbeat writes, caller
     * writes and socket swaps happen one at a time.
     */
    private final Object lockObject = new Object();

    private final ScheduledExecutorService keepAliveScheduler = Executors.newScheduledThreadPool(1);
    private final KeepAliveTask keepAliveTask = new KeepAliveTask();

    /**
     * Null until the first accept; set by the accept thread and read by senders on other threads,
     * hence volatile.
     */
    private volatile Socket clientSocket;

    public FifoPacketServer(int port) {
        this.port = port;
        this.name = NAME_PREFIX + ":" + port;
        init();
    }

    private void init() {
        // The thread is named prefix:port, for example FifoPacketServerThread:9000 for port 9000.
        new Thread(new FifoPacketServerThread(), name).start();
        // The first heartbeat runs 5000 ms after construction, then every 5000 ms at a fixed rate.
        keepAliveScheduler.scheduleAtFixedRate(keepAliveTask, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit
                .MILLISECONDS);
    }

    /**
     * A null packet is ignored. With no connected and open client the packet is dropped without an
     * exception, but an IOException from the write itself reaches the caller.
     */
    public void sendFifoPacket(FifoPacket fifoPacket) throws IOException {
        if (fifoPacket == null) {
            return;
        }
        synchronized (lockObject) {
            if (clientSocket != null && clientSocket.isConnected() && !clientSocket.isClosed()) {
                if (log.isDebugEnabled()) {
                    log.debug(name + "-writting to socket fifo packet: " + fifoPacket);
                }
                clientSocket.getOutputStream().write(fifoPacket.toByteArray());
                clientSocket.getOutputStream().flush();
            } else {
                if (log.isDebugEnabled()) {
                    log.debug(name + "-client socket isn't opened, cannot send packet: " + fifoPacket);
                }
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Loops forever. The server socket is created on the first pass and kept; if creating it
     * fails, the next pass tries again.
     */
    private class FifoPacketServerThread implements Runnable {
        public void run() {
            ServerSocket serverSocket = null;
            Socket tmpSocket;
            while (true) {
                try {
                    if (serverSocket == null) {
                        serverSocket = new ServerSocket(port);
                    }
                    try {
                        // Waits 100 ms before each accept, so a client that reconnects in a tight
                        // loop is accepted at most about ten times a second.
                        Thread.sleep(ACCEPT_DELAY_PROTECTION);
                    } catch (InterruptedException ignore) {
                    }
                    tmpSocket = serverSocket.accept();
                    log.info(name + "-Received connection from: " + tmpSocket.getRemoteSocketAddress());
                    synchronized (lockObject) {
                        // Only one client is kept: any existing one is closed and replaced by the
                        // newly accepted socket.
                        if (clientSocket != null) {
                            log.warn(name + "-there was already a client connected, closing previous connection: " +
                                    clientSocket.getRemoteSocketAddress());
                            clientSocket.close();
                            clientSocket = null;
                        }
                        clientSocket = tmpSocket;
                    }
                } catch (IOException e) {
                    // An IOException from binding, accepting or closing the old client ends up
                    // here; the loop sleeps 100 ms and starts over.
                    log.warn("An error occurred while sending a Fifopacket.", e);
                    try {
                        Thread.sleep(ACCEPT_DELAY_PROTECTION);
                    } catch (InterruptedException e1) {
                    }
                }
            }
        }
    }

    /**
     * Catches the IOException so a failed heartbeat does not propagate; a scheduled task that
     * throws is not run again by the executor.
     */
    private class KeepAliveTask implements Runnable {

        public void run() {
            try {
                sendFifoPacket(HEARTBEAT_PACKET);
            } catch (IOException e) {
                log.error("Error while sending keep-alive");
            }
        }
    }
}
