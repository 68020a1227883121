package com.briberia.adapter.vroom.server.connection;

/**
 * Told by the heads manager each time a head connection is found or lost.
 */
public interface HeadConnectionListener {
    void changed();
}
