/*
 * Translates internal status values into the SNMP integers published in the MIB through a static
 * lookup table. Keys are built as "StatusState" + value + "." + MIB type. The same status value
 * can map differently per MIB type, for example 30 becomes ENABLED_STATUS_ERROR for the GPI type
 * but GSM_STATUS_ERROR for the GSM type. A combination not loaded in the static block yields null.
 */
package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.util.HashMap;

public class MibStatus
{
    public static final SnmpInt GSM_STATUS_DISABLED = new SnmpInt(-1);
    public static final SnmpInt GSM_STATUS_NORMAL = new SnmpInt(10000);
    public static final SnmpInt GSM_STATUS_WARNING = new SnmpInt(20000);
    public static final SnmpInt GSM_STATUS_ERROR = new SnmpInt(30000);
    public static final SnmpInt GSM_STATUS_UNKNOWN = new SnmpInt(40000);

    public static final SnmpInt ENABLED_STATUS_NORMAL = new SnmpInt(0);
    public static final SnmpInt ENABLED_STATUS_ERROR = new SnmpInt(1);
    public static final SnmpInt ENABLED_STATUS_DISABLED = new SnmpInt(-1);

    private static final HashMap<String, SnmpVar> statusMap = new HashMap<String, SnmpVar>();

    // these are used internally - external users should call mapStatus(), trap\status handlers should use the detailed make\getter methods
    public static final String KX_STATUS_STATE = "StatusState";
    public static final String MIB_GSM_STATE = "GsmStatus";
    public static final String MIB_GPI_STATE = "GPIStateEnum";
    public static final String MIB_ENABLED_STATE = "MTOnOffStatus";

    /**
     * Each key is a string, so (byte) 10 under the GSM type becomes "StatusState10.GsmStatus"; the
     * value's text form, not its Java type, decides which entry matches.
     */
    static
    {
        // GPI state
        statusMap.put(makeGpiKey((byte) 10),  ENABLED_STATUS_NORMAL);
        statusMap.put(makeGpiKey((byte) 30),  ENABLED_STATUS_ERROR);
        statusMap.put(makeGpiKey((byte) -1),  ENABLED_STATUS_DISABLED);

        // On/Off enabled status
        statusMap.put(makeEnabledKey(false), ENABLED_STATUS_NORMAL);
        statusMap.put(makeEnabledKey(true),  ENABLED_STATUS_ERROR);

        // GSM status
        statusMap.put(makeGsmKey((byte) -1),  GSM_STATUS_DISABLED);
        statusMap.put(makeGsmKey((byte) 10),  GSM_STATUS_NORMAL);
        statusMap.put(makeGsmKey((byte) 20),  GSM_STATUS_WARNING);
        statusMap.put(makeGsmKey((byte) 30),  GSM_STATUS_ERROR);
        statusMap.put(makeGsmKey((byte) 40),  GSM_STATUS_UNKNOWN);
    }

    private static String makeGsmKey(Object statusValue) {
        return makeStatusKey(statusValue, MIB_GSM_STATE);
    }

    private static String makeGpiKey(Object statusValue) {
        return makeStatusKey(statusValue, MIB_GPI_STATE);
    }

    private static String makeEnabledKey(Object statusValue) {
        return makeStatusKey(statusValue, MIB_ENABLED_STATE);
    }

    private static String makeStatusKey(Object statusValue, String mibType)
    {
        return KX_STATUS_STATE + statusValue + "." + mibType;
    }

    public static SnmpVar mapStatus(Object value, String kxType, String mibType)
    {
        // kxType must be the literal KX_STATUS_STATE for any entry to match. For example, value
        // true with MIB_ENABLED_STATE builds "StatusStatetrue.MTOnOffStatus", which returns
        // ENABLED_STATUS_ERROR.
        return statusMap.get(kxType + value + "." + mibType);
    }

    public static SnmpInt getSnmpGsmStatus(int statusValue)
    {
        // An int key prints the same as the byte used at load time, so 20 finds
        // GSM_STATUS_WARNING; an unmapped value such as 50 returns null.
        return (SnmpInt) statusMap.get(makeGsmKey(statusValue));
    }
}
