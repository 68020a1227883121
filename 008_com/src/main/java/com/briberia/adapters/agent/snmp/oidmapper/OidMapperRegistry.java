package com.briberia.adapters.agent.snmp.oidmapper;

import com.briberia.adapters.agent.snmp.core.KxOidRequestHandler;

import java.util.Map;
import java.util.Set;

/**
 *  <b>Description:</b><br>
 *  Singleton registry for oid to monako downstream names mappings. The registry is initialized at startup time.
 *  <P>
 *  @see  OidRegistryImpl
 */
public interface OidMapperRegistry extends OidMapper
{
    /**
     * Name of a system property. When it is set, initialization skips both the handlers and the
     * extra dynamic mappers.
     */
    public String DO_NOT_LOAD_HANDLER = "com.briberia.adapters.agent.snmp.oidmapper.doNotLoadHandler";

    /**
     * Gets the next Oid following the one supplied. if the supplied OID is the last one, returns null
     *
     * @param oid
     * @return next Oid, or null if not found
     */
    String getNextOid(String oid);

    /**
     * Could be null, if not found. This may be OK sometimes
     *
     * @param handler
     * @return the KxOidRequestHandler by its key
     */
    KxOidRequestHandler getHandler(String handler);

    /**
     * Adds a mapping to the registry for runtime usage. replaces any existing mapping on the same OID.
     * @param mapping
     */
    void addMapping(OidToMonakoMapping mapping);

    /**
     * Removes a mapping from the registry based on that oid string. Returns the mapping if a mapping for that oid existed, returns null otherwise.
     * @param oid
     * @return the removed oid mapping, or null if nothing was removed.
     */
    OidToMonakoMapping removeMapping(String oid);

    /**
      * @return a Set of all the OidToMonakoMapping associated with there corresponding URIs
      */
    Set<Map.Entry<String, OidToMonakoMapping>> getAllUriMappings();

    /**
      * @return a Set of all the OidToMonakoMapping associated with there corresponding OIDs
      */
    Set<Map.Entry<String, OidToMonakoMapping>> getAllOidMappings();

    /**
     * Empties the registry. OidMapperManager.reinitialize calls this before loading another frame
     * model.
     */
    void resetRegistry();

}
