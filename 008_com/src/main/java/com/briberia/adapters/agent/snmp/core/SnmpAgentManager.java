/*
 * Lazily creates and hands out the single LocalSnmpAgent.
 */
package com.briberia.adapters.agent.snmp.core;

/**
 * LocalSnmpAgent singleton accessor
 *
 */
public final class SnmpAgentManager
{

    private static LocalSnmpAgent agent;

    private SnmpAgentManager()
    {
        //prevent instatiation of singleton
    }

    /**
     * Synchronized so concurrent first calls create only one agent.
     */
    public static synchronized LocalSnmpAgent getInstance()
    {
        if (agent == null)
        {
            agent = new LocalSnmpAgent();
        }

        return agent;
    }


}
