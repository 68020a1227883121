package com.briberia.monako.data;

/**
 * TransportStream data interface for the probe device.
 */
public interface TransportStream extends Probing {
}
