/*
 * Shared settings for the client and server socket managers, each read once at class load from a
 * system property named after this class's canonical name plus a suffix, with the given default
 * when the property is unset or not a number.
 */
package com.briberia.adapters.inputmanager.remote.net;

import com.briberia.adapters.inputmanager.thread.Task;

public abstract class SocketManager extends Task {

    public static final int PORT = Integer.getInteger(SocketManager.class.getCanonicalName()+".PORT",17171);
    public static final int SOCKET_RECONNECT_DELAY =  Integer.getInteger(SocketManager.class.getCanonicalName()+".SOCKET_RECONNECT_DELAY",3000);
    public static final int BACKLOG = Integer.getInteger(SocketManager.class.getCanonicalName()+".BACKLOG",255);
    /**
     * The property suffix here is CONNECTION_CHECK_INTERVAL, not the field's name.
     */
    public static final int CONNECTION_HEARTBEAT_INTERVAL = Integer.getInteger(SocketManager.class.getCanonicalName()+".CONNECTION_CHECK_INTERVAL",3000);
    public static final int CONNECTION_TIMEOUT = Integer.getInteger(SocketManager.class.getCanonicalName()+".CONNECTION_TIMEOUT",30000);
}
