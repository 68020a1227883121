/*
 * Keeps one outgoing connection to the frame address alive from a background loop and reconnects
 * when the socket closes. While shouldRun holds, run opens a socket if none exists and no earlier
 * sender is still running, starts a CommandSender and a CommandListener on it, and reports the
 * local socket id to the listener. Once the socket is seen closed, run calls close, which clears
 * the field, reports the close and calls notifyAll. Between passes run waits
 * SOCKET_RECONNECT_DELAY on this object's monitor, so a close from another thread ends that wait
 * early.
 */
package com.briberia.adapters.inputmanager.remote.net;

import com.briberia.adapters.inputmanager.remote.command.engine.CommandListener;
import com.briberia.adapters.inputmanager.remote.command.engine.CommandSender;
import com.briberia.adapters.inputmanager.thread.Task;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class ClientSocketManager extends SocketManager {

    public static final int THREAD_TERMINATION_DELAY = 1000;
    private Socket socket;
    private final ConnectionStatusListener listener;
    private final String frameIpAddress;
    private Task commandSender;
    private String localSocketId;

    public ClientSocketManager(String frameIpAddress, ConnectionStatusListener listener) {
        this.frameIpAddress = frameIpAddress;
        this.listener = listener;
    }

    public void run() {
        taskStarted();

        while(shouldRun()) {
            // A new connection is tried only after the previous sender has stopped, so a new
            // sender is not started while the old one still runs.
            if (socket == null && (commandSender == null || !commandSender.isRunning())) {
                try {
                    InetAddress address = InetAddress.getByName(frameIpAddress);
                    socket = new Socket(address, PORT);
                    localSocketId = Utils.getLocalSocketId(socket);
                    getLog().debug("Client socket connected address="+frameIpAddress+" port="+PORT);

                    //Even if we don't run we tried to connect to the server, but won't send any command
                    //or start any new thread.
                    if (!shouldRun()) {
                        getLog().warn("should NOT run - reached!");
                        // Going back to the loop test ends the loop because shouldRun is now
                        // false, and the close after the loop shuts the socket just opened.
                        continue;
                    }

                    commandSender = new CommandSender(socket, true, null);
                    commandSender.start();
                    new CommandListener(socket).start();

                    // The listener is told only after both threads have been started on the
                    // socket.
                    listener.onConnectionOpen(localSocketId);

                } catch (Exception e) {
                    getLog().debug("Unable to open socket: address="+frameIpAddress+" port="+ PORT,e);
                }

            } else if (socket != null && socket.isClosed()) {

                //If the sender thread is still running we wait for a while before
                //closing the old socket and reconnecting.
                if (commandSender != null && commandSender.isRunning()) {
                    // The wait happens once; the socket is closed afterwards even if the sender is
                    // still running.
                    getLog().warn("CommandSender thread is still running. We wait " + THREAD_TERMINATION_DELAY + "ms before trying to reopen the socket.");
                    try {
                        synchronized (this) {
                            wait(THREAD_TERMINATION_DELAY);
                        }
                    } catch (InterruptedException ie) { }
                }

                // Clearing the socket makes the next pass try to reconnect; continue skips the
                // reconnect delay for this pass.
                close();
                getLog().debug("Reconnecting the socket.");
                continue;
            }

            try {
                synchronized (this) {
                    wait(SOCKET_RECONNECT_DELAY);
                }
            } catch (InterruptedException e) {
            }
        }
        getLog().debug("closing the thread ClientSocketManager.");
        close();
        taskStopped();
    }

    /**
     * The listener is told of the close whenever a socket was held, including when the socket had
     * already closed itself.
     */
    public synchronized void close() {

        if (socket != null) {

            if(!socket.isClosed()) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }

            // The id is copied before the socket is cleared so the close callback and the log
            // still name it.
            String socketId = localSocketId;
            socket = null;

            listener.onConnectionClose(socketId);
            // This wakes run if it is waiting on this monitor, so it can react without waiting out
            // the delay.
            notifyAll();
            getLog().debug("Socket closed: "+socketId);
        }
    }

    public String debugGetStatus() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Status: ");
        buffer.append(isRunning() ? "Running" : "Stopped");
        buffer.append(", Socket: ");
        buffer.append(socket == null ? "null" : Utils.getLocalSocketId(socket));

        return buffer.toString();
    }

}
