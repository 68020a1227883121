package com.briberia.adapters.agent.snmp.oidmapper;

/**
 * Contains the logic for a dynamic oid. This can be considered as an
 * extension to the OidRegistryImpl
 */

interface DynamicOidMapper extends OidMapper
{
    /**
     * Checks if the oid is handled by this mapper
     * @param aOid
     * @return true if the oid is handled by this mapper
     */
    boolean hasMapping(String aOid);

    /**
     * Retrieves the next OID.
     *
     *
     * @param aOid
     * @return the next oid,(which is the last one for this particular
     * mapper/table) or null if we're at the end.
     */
    String getNextDynamicOid(String aOid);
}
