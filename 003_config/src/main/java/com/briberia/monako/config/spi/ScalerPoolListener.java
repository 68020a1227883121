package com.briberia.monako.config.spi;

/**
 * Told when a scaler returns to the shared pool.
 */
public interface ScalerPoolListener {
    void scalerPoolUpdated();
}
