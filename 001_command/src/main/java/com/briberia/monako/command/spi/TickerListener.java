package com.briberia.monako.command.spi;

/**
 * Called once for each buffer the Konnector reads.
 */
public interface TickerListener {

    void tick();
}
