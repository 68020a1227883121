package com.briberia.adapters.agent.snmp.oidmapper;

/**
 * Base interface for a custom mapping
 */
public interface CustomMapping
{
    /**
     * Retrieve the Monako subject downstream to KX.
     *
     * @return subject bound to this mapping
     */
    Object getSubject();
}
