package com.briberia.adapters.agent.snmp.daq;

import com.briberia.monako.data.Data;

/**
 * A DAQ value held in the agent's cache, with the time (ms) it was stored.
 */
public class CachedData
{
    private final Data data;
    private final long timestamp;

    public CachedData(Data data, long timestamp)
    {
        this.data = data;
        this.timestamp = timestamp;
    }

    public Data getData()
    {
        return data;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
