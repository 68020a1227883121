/*
 * Lists the fan, blower and frame fan-status properties that this handler hands to the multi-URI
 * status base class, and refuses SNMP writes. Turning the listed values into one answer happens in
 * AbstractMultiUriStatusHandler, which receives the list through getUris.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

public class FanStatusHandler extends AbstractMultiUriStatusHandler {
    private final String TAG = "FanStatusHandler";
    /**
     * Each entry is a card URI whose fragment names one status. Fans 1 to 6 appear on master slots
     * 0 and 16 and on slave slot 16, and fans 1 to 9 on master slots 9 to 12. The list also holds
     * the four blowers of master slot 0, the CPU and FPGA fans of master slot 1, and the global
     * frame fan status from master slot 0's discovery data. The array is package-visible.
     */
    String[] uris = new String[] {
        "/data/master/0/card#fan1_OK",
        "/data/master/0/card#fan2_OK",
        "/data/master/0/card#fan3_OK",
        "/data/master/0/card#fan4_OK",
        "/data/master/0/card#fan5_OK",
        "/data/master/0/card#fan6_OK",
        "/data/master/9/card#fan1_OK",
        "/data/master/9/card#fan2_OK",
        "/data/master/9/card#fan3_OK",
        "/data/master/9/card#fan4_OK",
        "/data/master/9/card#fan5_OK",
        "/data/master/9/card#fan6_OK",
        "/data/master/9/card#fan7_OK",
        "/data/master/9/card#fan8_OK",
        "/data/master/9/card#fan9_OK",
        "/data/master/10/card#fan1_OK",
        "/data/master/10/card#fan2_OK",
        "/data/master/10/card#fan3_OK",
        "/data/master/10/card#fan4_OK",
        "/data/master/10/card#fan5_OK",
        "/data/master/10/card#fan6_OK",
        "/data/master/10/card#fan7_OK",
        "/data/master/10/card#fan8_OK",
        "/data/master/10/card#fan9_OK",
        "/data/master/11/card#fan1_OK",
        "/data/master/11/card#fan2_OK",
        "/data/master/11/card#fan3_OK",
        "/data/master/11/card#fan4_OK",
        "/data/master/11/card#fan5_OK",
        "/data/master/11/card#fan6_OK",
        "/data/master/11/card#fan7_OK",
        "/data/master/11/card#fan8_OK",
        "/data/master/11/card#fan9_OK",
        "/data/master/12/card#fan1_OK",
        "/data/master/12/card#fan2_OK",
        "/data/master/12/card#fan3_OK",
        "/data/master/12/card#fan4_OK",
        "/data/master/12/card#fan5_OK",
        "/data/master/12/card#fan6_OK",
        "/data/master/12/card#fan7_OK",
        "/data/master/12/card#fan8_OK",
        "/data/master/12/card#fan9_OK",
        "/data/master/16/card#fan1_OK",
        "/data/master/16/card#fan2_OK",
        "/data/master/16/card#fan3_OK",
        "/data/master/16/card#fan4_OK",
        "/data/master/16/card#fan5_OK",
        "/data/master/16/card#fan6_OK",
        "/data/slave/16/card#fan1_OK",
        "/data/slave/16/card#fan2_OK",
        "/data/slave/16/card#fan3_OK",
        "/data/slave/16/card#fan4_OK",
        "/data/slave/16/card#fan5_OK",
        "/data/slave/16/card#fan6_OK",
        "/data/master/0/card#blower_NE",
        "/data/master/0/card#blower_SE",
        "/data/master/0/card#blower_NW",
        "/data/master/0/card#blower_SW",
        "/data/master/1/card#CPU_fan_status",
        "/data/master/1/card#FPGA_fan_status",
        "/data/master/0/card/discoveryData#globalFrameFanStatus"
    };

    /**
     * Fan states are read-only over SNMP.
     */
    @Override
    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar var) throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Returns the same array instance on each call, so changes made to it by a caller persist.
     */
    @Override
    public String[] getUris() {
        return uris;
    }

    /**
     * Null means no fragment list accompanies the URIs.
     */
    @Override
    public String[] getFragments() {
        return null;
    }

}
