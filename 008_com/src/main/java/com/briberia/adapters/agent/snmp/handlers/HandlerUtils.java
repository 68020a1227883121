/*
 * Reads table indices from an OID's last arcs: the row is the final arc and the column is the one
 * before it. For example, 1.3.6.1.2.5 gives column 2 and row 5. An OID with too few arcs throws
 * ArrayIndexOutOfBoundsException.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpOID;

public final class HandlerUtils {

    public static int getTableRow(String oid) {
        return getTableRow(new SnmpOID(oid));
    }
    public static int getTableRow(SnmpOID oid) {
        int[] id_array = oid.toIntArray();
        return id_array[id_array.length-1];
    }

    public static int getTableColumn(String oid) {
        return getTableColumn(new SnmpOID(oid));
    }
    public static int getTableColumn(SnmpOID oid) {
        int[] id_array = oid.toIntArray();
        return id_array[id_array.length-2];
    }
}
