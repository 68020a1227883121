package com.briberia.store.service;

/**
 * Gives the store server of this frame node.
 */
public final class StoreServer {

    private static StoreServerMBean instance;

    private StoreServer() {
    }

    public static synchronized StoreServerMBean getInstance() {
        if (instance == null) {
            instance = new StoreServerHibernate();
        }
        return instance;
    }
}
