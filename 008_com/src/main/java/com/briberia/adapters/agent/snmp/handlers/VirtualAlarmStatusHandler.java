/*
 * Maps the alarm that AbstractVirtualAlarmHandler passes in straight to an SNMP status via
 * MibStatus.getSnmpGsmStatus. The assert only runs when assertions are enabled.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.icontrol.gsm.common.Alarm;

public class VirtualAlarmStatusHandler extends AbstractVirtualAlarmHandler {

    @Override
    protected SnmpVar doGetValue(Alarm alarm) {
        assert (alarm != null);
        return MibStatus.getSnmpGsmStatus(alarm.getState());
    }
}
