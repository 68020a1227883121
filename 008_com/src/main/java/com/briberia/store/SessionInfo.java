package com.briberia.store;

/**
 * The client address and port of this JVM's database session, as the store's change events name
 * them.
 */
public class SessionInfo {

    private final String clientIp;

    private final int clientPort;

    public SessionInfo(String clientIp, int clientPort) {
        this.clientIp = clientIp;
        this.clientPort = clientPort;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getClientPort() {
        return clientPort;
    }
}
