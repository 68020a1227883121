package com.briberia.monako.data;

/**
 * Interface for all network usage.
 */
public interface NetworkUsage extends Probing {
    public abstract String getNetworkUsage();

    /**
     * Status byte, kept apart from the textual usage returned by getNetworkUsage().
     */
    public abstract byte getNetworkStatus();
}
