/*
 * Callbacks that socket managers call when a connection opens or closes, with the connection's
 * socket id.
 */
package com.briberia.adapters.inputmanager.remote.net;

public interface ConnectionStatusListener {

    public void onConnectionOpen(String socketId);
    public void onConnectionClose(String socketId);
}
