/*
 * Fills the doGetValue hook of AbstractTrapTargetHandler with the given target bean's port,
 * wrapped as an SNMP integer, for reads of a trap target's port.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.monako.data.bean.snmp.SnmpTrapTargetBean;

public class TrapTargetPortHandler extends AbstractTrapTargetHandler {

    private final String TAG = "TrapTargetPortHandler";

    @Override
    protected SnmpVar doGetValue(SnmpTrapTargetBean target) throws SnmpException {
        return new SnmpInt(target.getTargetPort());
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
