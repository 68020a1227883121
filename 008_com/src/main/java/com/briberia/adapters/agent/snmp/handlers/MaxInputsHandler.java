/*
 * Answers SNMP reads with the count of video URIs reported by the URI bundle utility, as an SNMP
 * integer. Any failure is logged and becomes a bare SnmpException, and writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.monako.map.bundle.UriBundleUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MaxInputsHandler extends AbstractHandler {

	private static final Log log = LogFactory.getLog(MaxInputsHandler.class);

	private final String TAG = "MaxInputsHandler";

	public MaxInputsHandler() {
	}


	/**
	 * The count is fetched anew on each request; nothing is cached in this handler.
	 */
	public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
		try {
		  int value = UriBundleUtil.getInstance().getCount(UriBundleUtil.UriType.VIDEO);
		  return new SnmpInt(value);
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
