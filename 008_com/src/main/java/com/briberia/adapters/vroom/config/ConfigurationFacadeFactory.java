package com.briberia.adapters.vroom.config;

import com.briberia.adapter.vroom.config.ConfigurationFacadeImpl;

/**
 * Hands out the configuration of this frame, created on first use.
 */
public final class ConfigurationFacadeFactory {
    private static ConfigurationFacade instance;

    private ConfigurationFacadeFactory() {
    }

    public static synchronized ConfigurationFacade getInstance() {
        if (instance == null) {
            instance = new ConfigurationFacadeImpl();
        }
        return instance;
    }
}
