/*
 * Answers every SNMP read of a crosspoint label with the fixed string "Label unavailable" and
 * refuses writes.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RouterCurrentCrosspointLabelHandler extends AbstractHandler {

	private static final Log log = LogFactory.getLog(RouterCurrentCrosspointLabelHandler.class);

	private final String TAG = "RouterCurrentCrosspointLabelHandler";

	/**
	 * No device data is read, so every OID and mapping gets the same value; the catch applies only
	 * if building the SnmpString throws.
	 */
	public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
		try {
			return new SnmpString("Label unavailable");
		}
		catch (Exception e) {
			log.info(e);
			throw new SnmpException();
		}
	}

	public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
		throw new SnmpException("unsupported");
	}

	public String getTag() {
		return TAG;
	}

}
