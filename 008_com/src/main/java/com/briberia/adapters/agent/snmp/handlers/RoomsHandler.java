/*
 * Answers SNMP reads with the short names of all rooms, joined by commas, from a rooms-manager
 * MBean reached over JMX. The proxy is created on first use and cached. disconnectNotification
 * clears it, so the next read reconnects. Writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapter.vroom.server.mbeans.RoomsManagerMBean;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.management.DisconnectNotification;
import com.briberia.commons.management.JmxConnectionManager;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RoomsHandler extends AbstractHandler implements DisconnectNotification {

	private static final Log log = LogFactory.getLog(RoomsHandler.class);

	private final String TAG = "RoomsHandler";

	private RoomsManagerMBean roomsManager;

	public RoomsHandler() {
	}


	/**
	 * Names keep the collection's iteration order: ["A", "B", "C"] gives "A,B,C", and an empty
	 * collection gives "". Any failure, including the JMX lookup or an element that is not a
	 * String, is logged and answered with "unavailable".
	 */
	public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
		try {
			Collection names = getRoomsManager().getShortNames();
			StringBuffer s = new StringBuffer();
			boolean first = true;
			Iterator iter = names.iterator();
			while (iter.hasNext()) {
				String roomName = (String) iter.next();
				if (!first) {
					s.append(",");
				}
				first = false;
				s.append(roomName);
			}
			return new SnmpString(s.toString());
		}
		catch (Exception e) {
			log.info(e);
			return new SnmpString("unavailable");
		}

	}

	public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
		throw new SnmpException("unsupported");
	}

	public String getTag() {
		return TAG;
	}

	/**
	 * Passes this handler as the DisconnectNotification. A failure is logged and rethrown with the
	 * field still null, so each later call retries the connection.
	 */
	public RoomsManagerMBean getRoomsManager() throws Exception {
		if (roomsManager == null) {
			try {
				roomsManager = JmxConnectionManager.getInstance().getMBeanProxy("service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi", RoomsManagerMBean.MBEAN_NAME, RoomsManagerMBean.class, 1000, this);
			}
			catch (Exception e) {
				log.error(e);
				throw e;
			}
		}
		return roomsManager;
	}

	public void disconnectNotification() {
		roomsManager = null;
	}
}
