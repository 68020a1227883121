package com.briberia.store.service;

/**
 * Management interface of the PostgreSQL store server.
 */
public interface StoreServerHibernateMBean extends StoreServerMBean {
}
