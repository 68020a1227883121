/*
 * Maps OIDs of the virtual alarm table to mappings for its five columns, and builds status trap
 * mappings from virtual alarm URIs. The forward path runs getMappingFromOid, then createMapping,
 * which checks the OID shape, reads the column number and picks the matching MappingInfo from
 * INFOS. The reverse path turns a "virtualAlarm:" URI into a bean UUID, then into a row in
 * VirtualAlarmBeanCache, and builds a VirtualAlarmTrapMapping for the status column. That mapping
 * carries a Notification listing the trap objects, and its getMapping turns each trap object OID
 * back into a column mapping through createMapping. VirtualAlarmBeanCache supplies the row count
 * for both the walk and the empty-table check.
 */
package com.briberia.adapters.agent.snmp.oidmapper;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.briberia.adapter.gsmservice.core.KxVirtualAlarmURIMapping;
import com.briberia.adapters.agent.snmp.core.VirtualAlarmBeanCache;
import com.briberia.adapters.agent.snmp.handlers.HandlerUtils;
import com.briberia.adapters.agent.snmp.parsers.Notification;
import com.briberia.adapters.agent.snmp.parsers.NotificationObject;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;

import java.net.URI;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * A mapper for kxVirtualAlarmEntry. Status traps are generated for this entry.
 * <p>
 *  
 */
public final class VirtualAlarmOidMapper extends AbstractDynamicOidMapper {

    private static final Logger log = Logger.getLogger(VirtualAlarmOidMapper.class);

    private static final String VIRTUAL_ALARM_URI_PREFIX = "virtualAlarm:";

    /**
     * The column numbers double as positions in INFOS, because lookups use INFOS[col - 1], so they
     * must stay 1 to COLUMN_COUNT with no gaps.
     */
    private static final int COLUMN_COUNT = 5;
    private static final int COL_INDEX = 1;
    private static final int COL_FRIENDLY_NAME = 2;
    private static final int COL_STATUS = 3;
    private static final int COL_TRAP_ENABLED = 4;
    private static final int COL_CAUSES = 5;

    private static final String ENTRY_OID = System.getProperty("miranda.agent.snmp.virtualAlarmEntryOid",
            ".1.3.6.1.4.1.3872.21.6.2.1");
    private static final String ENTRY_OID_PREFIX = ENTRY_OID + ".";

    private static final String STATUS_TRAP_NAME = System.getProperty("miranda.agent.snmp.virtualAlarmStatusTrapName",
            "statusKxVirtualAlarmStatus");
    private static final String STATUS_TRAP_OID = System.getProperty("miranda.agent.snmp.virtualAlarmStatusTrapOid",
            ".1.3.6.1.4.1.3872.21.6.3.1");
    /**
     * The OID must carry at least a column and a row after the entry prefix: ENTRY_OID + ".3.2"
     * matches, while ENTRY_OID + ".3" does not.
     */
    private static final String COLUMN_VALUE_REGEX = ENTRY_OID_PREFIX + "\\d+\\.\\d+.*";
    private static final Pattern COLUMN_VALUE_PATTERN = Pattern.compile(COLUMN_VALUE_REGEX);
    private static final String TRAP_HANDLER = "VirtualAlarmTrapHandler";
    private static final MappingInfo INDEX_INFO = new MappingInfo(COL_INDEX, "kxVirtualAlarmIndex", "Integer32",
            "TableIndexHandler", null);
    private static final MappingInfo FRIENDLY_NAME_INFO = new MappingInfo(COL_FRIENDLY_NAME,
            "kxVirtualAlarmFriendlyName", "OctetString", "VirtualAlarmFriendlyNameHandler", null);
    /**
     * Only the status column has notification info; its trap carries the friendly name, status and
     * causes columns of the affected row.
     */
    private static final MappingInfo STATUS_INFO = new MappingInfo(COL_STATUS, "kxVirtualAlarmStatus", "GsmStatus",
            "VirtualAlarmStatusHandler", new NotifInfo(STATUS_TRAP_OID, STATUS_TRAP_NAME, new int[]{COL_FRIENDLY_NAME,
                    COL_STATUS, COL_CAUSES}));
    private static final MappingInfo TRAP_ENABLED_INFO = new MappingInfo(COL_TRAP_ENABLED,
            "kxVirtualAlarmStatusTrapEnabled", "MTOnOffStatus", "AutoTrapEnabledHandler", null);
    private static final MappingInfo CAUSES_INFO = new MappingInfo(COL_CAUSES, "kxVirtualAlarmCauses", "OctetString",
            "VirtualAlarmCausesHandler", null);

    /**
     * The array order must follow the column numbers, since INFOS[0] is column 1 and INFOS[4] is
     * column 5.
     */
    private static final MappingInfo[] INFOS = {INDEX_INFO, FRIENDLY_NAME_INFO, STATUS_INFO, TRAP_ENABLED_INFO,
            CAUSES_INFO};
    private static final String TRAP_FRIENDLY_NAME_OID = System.getProperty("miranda.agent.snmp.trapFriendlyNameOid",
            ".1.3.6.1.4.1.3872.21.8.1.0");
    private static final String TRAP_SEVERITY_OID = System.getProperty("miranda.agent.snmp.trapSeverityOid",
            ".1.3.6.1.4.1.3872.21.8.2.0");
    private static final String TRAP_FRIENDLY_NAME_NAME = "kxTrapFriendlyName";
    private static final String TRAP_SEVERITY_NAME = "kxTrapSeverity";

    /**
     * These two scalar objects are placed in every status trap before the per-row column objects.
     */
    private static final NotificationObject[] NOTIF_TRAP_OBJECTS = {
            new NotificationObject(TRAP_FRIENDLY_NAME_OID, TRAP_FRIENDLY_NAME_NAME),
            new NotificationObject(TRAP_SEVERITY_OID, TRAP_SEVERITY_NAME)};

    private final BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();

    protected String getEntryOid() {
        return ENTRY_OID;
    }

    public boolean hasMapping(final String oid) {
        return oid != null && oid.startsWith(ENTRY_OID_PREFIX);
    }

    /**
     * If the cache throws, the row count stays 0 and a warning is logged, so the walk sees an
     * empty table.
     */
    protected String doGetNextOid(final int col, final int row) {
        int rowCount = 0;
        try {
            rowCount = VirtualAlarmBeanCache.getInstance().getBeanCount();
        } catch (Exception x) {
            log.warn("doGetNextOid - failed to get row count", x);
        }

        return getNextCellOid(col, row, COLUMN_COUNT, rowCount);
    }

    public OidToMonakoMapping getMappingFromOid(final String oid, Object subject) {
        // A null OID or an empty cache yields null, so no cell is served while no virtual alarms
        // exist.
        if (oid == null || VirtualAlarmBeanCache.getInstance().getBeanCount() == 0) return null;

        OidToMonakoMapping mapping = createMapping(oid, subject);

        if (log.isDebugEnabled()) log.debug("getMappingFromOid - " + oid + " --> " + mapping);
        return mapping;
    }

    public OidToMonakoMapping getMappingFromUri(final String uri, Object subject) {
        String uuid = null;
        try {
            // Only URIs with the virtualAlarm prefix are resolved. A null uri throws inside the
            // try block, is logged as invalid, and leads to a null result.
            if (uri.startsWith(VIRTUAL_ALARM_URI_PREFIX)) {
                // The URI is first translated back through KxVirtualAlarmURIMapping, and the
                // result is parsed as a tree URI so the encoder can extract the bean UUID.
                String oldUri = KxVirtualAlarmURIMapping.getInstance().getReverseMapping(new URI(uri));
                uuid = uriEncoder.getBeanUUID(URITreeNode.create(oldUri).toURI());
            }
        } catch (Exception x) {
            log.warn("getMappingFromUri - invalid uri: " + uri, x);
        }

        if (uuid == null) return null;

        // in trap table oid, row index = virtual alarm index + 1
        int index = VirtualAlarmBeanCache.getInstance().getBeanIndex(uuid);
        // For example, bean index 0 gives row 1. Any index below 0 gives a row below 1, and then
        // no trap mapping is built.
        int row = index + 1;
        if (row < 1) return null;

        return createTrapMapping(uri, subject, row);
    }

    private OidToMonakoMapping createMapping(final String oid, final Object subject) {
        MappingInfo info = null;

        // The shape check runs before the column is parsed, so malformed OIDs return null without
        // a warning.
        if (!COLUMN_VALUE_PATTERN.matcher(oid).matches()) return null;

        int col = 0;
        try {
            // If parsing fails, col stays 0, which is outside 1 to COLUMN_COUNT, so the method
            // returns null.
            col = HandlerUtils.getTableColumn(oid);
        } catch (RuntimeException x) {
            log.warn("createMapping - can't get column from " + oid, x);
        }

        // For example, ENTRY_OID + ".3.7" gives col 3, which selects INFOS[2], the status column.
        if (col >= 1 && col <= COLUMN_COUNT) info = INFOS[col - 1];

        if (info == null) return null;

        // The result keeps the caller's subject and has no notification.
        return new VirtualAlarmCustomMapping(oid, buildEntryUri(info.name), info.type, info.handler, null, null,
                subject);
    }

    private VirtualAlarmTrapMapping createTrapMapping(String uri, Object subject, int row) {
        Notification notif = null;
        // Trap mappings are always built for the status column. For row 4 the trap's own OID is
        // ENTRY_OID + ".3.4".
        MappingInfo info = STATUS_INFO;

        NotifInfo notifInfo = info.notifInfo;
        if (notifInfo != null) {
            notif = new Notification(notifInfo.oid, notifInfo.name);
            addNotificationObjects(notif, notifInfo, row);
        }

        String oid = info.getFullOid(row);
        // The mapping has no MIB type and is bound to the trap handler; the notification, if
        // built, travels with it.
        return new VirtualAlarmTrapMapping(oid, uri, null, TRAP_HANDLER, null, notif, subject);
    }

    /**
     * Objects are added in a fixed order: friendly name and severity scalars, then the status
     * trap's columns suffixed with the row. For row 4 these are ENTRY_OID + ".2.4", ".3.4" and
     * ".5.4", five objects in all.
     */
    private void addNotificationObjects(Notification notif, NotifInfo notifInfo, int row) {
        //we add trap object for friendly name and severity first
        for (int i = 0; i < NOTIF_TRAP_OBJECTS.length; i++) {
            notif.addNotificationObject(NOTIF_TRAP_OBJECTS[i]);
        }

        //add mapped objects size 3
        MappingInfo[] objInfos = notifInfo.getObjMappingInfos();
        for (int i = 0; i < objInfos.length; i++) {
            String oid = objInfos[i].getColumnOid();
            String name = objInfos[i].name;
            notif.addNotificationObject(new NotificationObject(oid + "." + row, name));
        }
    }

    /**
     * Describes one table column: its number, MIB object name, MIB type, handler name, and
     * optional trap details.
     */
    private static class MappingInfo {

        final int column;
        final String name;
        final String type;
        final String handler;
        final NotifInfo notifInfo;

        MappingInfo(final int column, final String name, final String type, final String handler,
                final NotifInfo notifInfo) {
            this.column = column;
            this.name = name;
            this.type = type;
            this.handler = handler;
            this.notifInfo = notifInfo;
        }

        public String getColumnOid() {
            return ENTRY_OID_PREFIX + column;
        }

        /**
         * For example, column 2 and row 4 give ENTRY_OID + ".2.4".
         */
        public String getFullOid(int row) {
            return getColumnOid() + "." + row;
        }

        public String toString() {
            ToStringBuilder builder = new ToStringBuilder(this).append("column", column).append("name", name).append(
                    "type", type).append("handler", handler).append("notifInfo", notifInfo);
            return builder.toString();
        }
    }

    private static class NotifInfo {

        final String oid;
        final String name;
        final int[] objColumns;

        NotifInfo(final String oid, final String name, final int[] objColumns) {
            this.oid = oid;
            this.name = name;
            this.objColumns = objColumns;
        }

        /**
         * Each listed column number is resolved through INFOS[col - 1], so every value must lie
         * between 1 and COLUMN_COUNT.
         */
        public MappingInfo[] getObjMappingInfos() {
            if (objColumns == null) return null;

            MappingInfo[] objInfos = new MappingInfo[objColumns.length];
            for (int i = 0; i < objColumns.length; i++) {
                int col = objColumns[i];
                objInfos[i] = INFOS[col - 1];
            }
            return objInfos;
        }

        public String toString() {
            ToStringBuilder builder = new ToStringBuilder(this).append("oid", oid).append("name", name).append(
                    "objColumns", objColumns);
            return builder.toString();
        }
    }

    /**
     * Being an inner class, it needs an enclosing mapper instance. The subject is carried
     * unchanged for the handler to retrieve.
     */
    private class VirtualAlarmCustomMapping extends OidToMonakoMapping implements CustomMapping {

        private final Object subject;

        public VirtualAlarmCustomMapping(final String oid, final String uri, final String mibType,
                final String handler, final String arg1, final Notification notif, final Object subject) {
            super(oid, uri, mibType, handler, arg1, notif);
            this.subject = subject;
        }

        public Object getSubject() {
            return subject;
        }
    }

    private class VirtualAlarmTrapMapping extends VirtualAlarmCustomMapping implements MultiOidMapping {

        public VirtualAlarmTrapMapping(final String oid, final String uri, final String mibType,
                final String handler, final String arg1, final Notification notif, final Object subject) {
            super(oid, uri, mibType, handler, arg1, notif, subject);
        }

        /**
         * Resolves trap object OIDs using the row taken from this trap's own OID. The
         * friendly-name scalar maps to column 2 and the severity scalar to column 3, both at that
         * row. Any other OID is passed through unchanged, and createMapping returns null unless it
         * looks like a table cell. For example, with a trap OID of ENTRY_OID + ".3.4", the
         * severity OID becomes ENTRY_OID + ".3.4".
         */
        public OidToMonakoMapping getMapping(final SnmpOID oid) {
            MappingInfo info = null;
            String oidString = oid.toString();
            if (TRAP_FRIENDLY_NAME_OID.equals(oidString)) info = FRIENDLY_NAME_INFO;
            else if (TRAP_SEVERITY_OID.equals(oidString)) info = STATUS_INFO;

            if (info != null) {
                int row = HandlerUtils.getTableRow(super.getOid());
                oidString = info.getFullOid(row);
            }

            return createMapping(oidString, getSubject());
        }
    }
}
