/*
 * Holds the agent's start time and two readiness flags; isRunning reports true only once both the
 * initialized and the trap-ready flag are set.
 */
package com.briberia.adapters.agent.snmp.core;

/**
 * Holds status information about this applications SNMP agent.
 */
public class AgentDetails 
{
    private boolean initialized = false;
    private long startTime = 0;
    private boolean trapReady = false;
    
    public AgentDetails(long s)
    {
        this.startTime = s;
    }

    /**
     * The time this agent was started.
     */
    public long getStartTime() {
        return this.startTime;
    }

    boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Package-private so only code in this package, such as LocalSnmpAgent.init, can record
     * whether startup succeeded.
     */
    void setInitialized(boolean value) {
        this.initialized = value;
    }

    /**
     * Convenience method.
     */
    public synchronized boolean isRunning()
    {
        // With either flag still false, for instance before init has run, this returns false.
        return isInitialized() && isTrapReady();
    }

    public boolean isTrapReady() {
        return this.trapReady;
    }

    public void setTrapReady(boolean trapReady) {
        this.trapReady = trapReady;
    }
}
