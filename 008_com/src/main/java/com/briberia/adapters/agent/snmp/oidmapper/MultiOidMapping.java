package com.briberia.adapters.agent.snmp.oidmapper;

import com.adventnet.snmp.snmp2.SnmpOID;

/**
 * Interface for an object that can get the most suitable resolved OidToMonakoMapping
 */
public interface MultiOidMapping
{
    /**
     * Returns a possible map for an oid. 
     * @param oid The oid for which the mapping is retreived
     * @return The mapping of the best match, null if none found
     */
     OidToMonakoMapping getMapping(SnmpOID oid);
}
