/*
 * Defines the single operation for sending a trap or inform with variable bindings to a host.
 */
package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.List;

public interface TrapConsumer {
    /**
     * inform selects an inform instead of a plain trap; timeTicks carries the uptime value.
     */
    void sendTrap(String host, String community, long timeTicks, boolean inform,
			List<SnmpVarBind> trapVarBinds) throws SnmpException;
}
