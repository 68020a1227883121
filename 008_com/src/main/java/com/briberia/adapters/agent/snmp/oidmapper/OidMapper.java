package com.briberia.adapters.agent.snmp.oidmapper;

/**
 *  <b>Description:</b><br>
 *  Basic interface for the familly of OID mappers. 
 *  <P>
 *  <b>Application:</b><br>
 *  In order to provide clenner code, SNMP mapping objects have been consolidated under
 *  common interfaces. 
 *
 *  @see  OidMapperRegistry
 */
public interface OidMapper
{
    /**
     * Given an OID, build the corresponding OidToMonakoMapping. The returned mapping is no
     * guaranteed with the supplied subject, it is only given in the case of per user mapping.
     * @param oid The OID identifying the object to get.
     * @param subject optionally represents the affected SNMP agent instance.
     * @return the mapping corresponding to this oid.
     */
    OidToMonakoMapping getMappingFromOid(String oid, Object subject);


     /**
     * Given an URL, build the corresponding OidToMonakoMapping. The returned mapping is no
     * guaranteed with the supplied subject, it is only given in the case of per user mapping.
     * @param uri The uri identifying the object to get.
     * @param subject optionally represents the affected SNMP agent instance.
     * @return The SNMP mapping corresponding to the given uri.
     */
    OidToMonakoMapping getMappingFromUri(String uri, Object subject);
}
