/*
 * Fills the doGetValue hook of AbstractTrapTargetHandler with the given target bean's host
 * address, wrapped as an SNMP IP address.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.monako.data.bean.snmp.SnmpTrapTargetBean;

public class TrapTargetHostHandler extends AbstractTrapTargetHandler {

    private final String TAG = "TrapTargetHostHandler";

    @Override
    protected SnmpVar doGetValue(SnmpTrapTargetBean target) throws SnmpException {
        // Only the host is read here; the port is served by TrapTargetPortHandler.
        return new SnmpIpAddress(target.getTargetHostAddress());
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
