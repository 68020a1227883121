/*
 * Serves MIB-2 scalar entries chosen by the mapping's first argument. Only sysUpTime is handled,
 * derived from the start time recorded in the agent details.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.SnmpAgentManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Mib2Handler extends AbstractHandler {

	private static final Log log = LogFactory.getLog(Mib2Handler.class);

	private final String TAG = "Mib2Handler";


	/**
	 * arg1 must not be null, since equals is called on it. For sysUpTime, the elapsed milliseconds
	 * are divided by 10: 123456 ms since start gives 12345 TimeTicks.
	 */
	public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
		String entry = mapping.getArg1();
		if(entry.equals("sysUpTime")) {
			// uptime in hundredths of a second
			return SnmpVar.createVariable(String.valueOf((System.currentTimeMillis() - SnmpAgentManager.getInstance().getAgentDetails().getStartTime()) / 10), SnmpAPI.TIMETICKS );
		}
		// Any entry name other than sysUpTime yields null instead of an exception, and the caller
		// decides how to answer it.
		return null;
	}

	public String getTag() {
		return TAG;
	}

	public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
		throw new SnmpException("unsupported");
	}

}
