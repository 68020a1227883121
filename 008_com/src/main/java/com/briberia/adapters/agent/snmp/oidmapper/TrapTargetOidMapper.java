/*
 * Maps OIDs under the trap-target table entry OID, which comes from a system property with a
 * built-in default, to mappings for the table's three columns: index, host and port. Mappings are
 * chosen by matching the column prefix of the requested OID. The row count always comes from the
 * trap target list held by SnmpConfigurationManager, and the table walk hands that count to the
 * inherited getNextCellOid. No reverse mapping from a URI back to an OID is provided.
 */
package com.briberia.adapters.agent.snmp.oidmapper;

import com.briberia.adapters.agent.snmp.core.SnmpConfigurationManager;

import org.apache.log4j.Logger;

/**
 * A mapper for kxTrapTargetEntry. This entry is used to configure the SNMP trap targets
 * 
 *  
 */
public final class TrapTargetOidMapper extends AbstractDynamicOidMapper {

    private static final Logger log = Logger.getLogger(TrapTargetOidMapper.class);

    /** the number of columns in this SNMP table */
    private static final int COLUMN_COUNT = 3;

    /** the OID for the entry */
    private static final String ENTRY_OID = System.getProperty("miranda.agent.snmp.trapTargetEntryOid",
            ".1.3.6.1.4.1.3872.21.2.8.1");

    /** The prefix can be used to determine which OIDs are handled by this mapper */
    private static final String ENTRY_OID_PREFIX = ENTRY_OID + ".";

    /**
     * Each column prefix ends in a dot, so ENTRY_OID + ".1." matches column 1 cells such as
     * ENTRY_OID + ".1.2" but not a column such as ENTRY_OID + ".10.2".
     */
    private static final String INDEX_OID_PREFIX = ENTRY_OID + ".1.";
    private static final String HOST_OID_PREFIX = ENTRY_OID + ".2.";
    private static final String PORT_OID_PREFIX = ENTRY_OID + ".3.";

    /**
     * {@inheritDoc}
     */
    protected String getEntryOid() {
        return ENTRY_OID;
    }

    /**
     * The trailing dot in the prefix means the bare entry OID itself, or a sibling such as
     * ENTRY_OID + "0", is not claimed by this mapper.
     */
    public boolean hasMapping(final String oid) {
        return oid != null && oid.startsWith(ENTRY_OID_PREFIX);
    }

    /**
     * {@inheritDoc}
     */
    protected String doGetNextOid(final int col, final int row) {
        // If the configuration lookup throws, the count stays 0 and a warning is logged, so the
        // walk treats the table as empty instead of failing.
        int rowCount = 0;
        try {
            rowCount = SnmpConfigurationManager.getInstance().getTrapTargetList().size();
        } catch (Exception x) {
            log.warn("doGetNextOid - failed to get configuration", x);
        }

        return getNextCellOid(col, row, COLUMN_COUNT, rowCount);
    }

    /**
     * {@inheritDoc}
     */
    public OidToMonakoMapping getMappingFromOid(final String oid, Object subject) {
        // A null OID or an empty trap target list yields null, so no cell is served while no
        // targets are configured.
        if (oid == null || SnmpConfigurationManager.getInstance().getTrapTargetList().size() == 0) return null;

        OidToMonakoMapping mapping = null;
        // An OID under the entry but outside columns 1 to 3 falls through every branch and returns
        // null, which is still logged.
        if (oid.startsWith(INDEX_OID_PREFIX)) {
            mapping = new OidToMonakoMapping(oid, buildEntryUri("kxTrapTargetIndex"), "Integer32",
                    "TableIndexHandler", null, null);
        } else if (oid.startsWith(HOST_OID_PREFIX)) {
            mapping = new OidToMonakoMapping(oid, buildEntryUri("kxTrapTargetHost"), "IpAddress",
                    "TrapTargetHostHandler", null, null);
        } else if (oid.startsWith(PORT_OID_PREFIX)) {
            mapping = new OidToMonakoMapping(oid, buildEntryUri("kxTrapTargetPort"), "Integer32",
                    "TrapTargetPortHandler", null, null);
        }

        if (log.isDebugEnabled()) log.debug("getMappingFromOid - " + oid + " --> " + mapping);
        return mapping;
    }

    /**
     * Always null: this table has no URI-to-OID lookup.
     */
    public OidToMonakoMapping getMappingFromUri(final String uri, Object subject) {
        return null;
    }
}
