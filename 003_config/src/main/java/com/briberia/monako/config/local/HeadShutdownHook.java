package com.briberia.monako.config.local;

/**
 * JVM shutdown hook of a head: turns the head's graphics off when the program exits.
 */
public class HeadShutdownHook extends Thread {

    private final LocalHeadConfig headConfig;

    public HeadShutdownHook(final LocalHeadConfig headConfig) {
        super("HeadShutdownHook");
        this.headConfig = headConfig;
    }

    @Override
    public void run() {
        headConfig.shutdown();
    }
}
