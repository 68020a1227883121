/*
 * Answers SNMP reads with the current layout of each room. It walks the direct children of the
 * room DAO's root node, asks a layout-manager MBean for each child's current layout name, and
 * joins the last path segment of each name with semicolons. The MBean proxies are fetched over JMX
 * only when first needed and then cached in fields. disconnectNotification clears those fields, so
 * the next getter call builds new proxies. Writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.RoomsManagerMBean;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.management.DisconnectNotification;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.lang.reflect.UndeclaredThrowableException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LayoutsHandler extends AbstractHandler implements DisconnectNotification {

	private static final Log log = LogFactory.getLog(LayoutsHandler.class);

	private final String TAG = "LayoutsHandler";

	private LayoutManagerMBean layoutManager;

	private RoomsManagerMBean roomsManager;
	
	/**
	 * Obtained once at construction; the direct children of its root node are the entries that
	 * getValue lists, in their returned order.
	 */
	private BeanDAO roomDAO;

	public LayoutsHandler() {
		try {
		  // The DAO lookup can throw a checked exception that this constructor cannot declare, so
		  // it is rewrapped as unchecked and construction fails.
		  roomDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
		}
		catch (Exception e) {
		  throw new UndeclaredThrowableException(e);
		}
	}

	/**
	 * Yields one entry per child. For example, layouts "x/Main", "Standby" and "y/Alt" give
	 * "Main;;Alt", because a name with no '/' yields an empty entry. Any exception, including a
	 * failed JMX lookup, is logged and answered with the string "unavailable" rather than an SNMP
	 * error.
	 */
	public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
		try {
			StringBuffer s = new StringBuffer();
			DAONode root = roomDAO.getRootNode();
			DAONode[] child = root.getChildren();
			LayoutManagerMBean lm = getLayoutManager();
			for(int i = 0; i < child.length; i ++) {
				DAONode node = child[i];
				String uuid = node.getUUID();
				String qualifiedName = lm.getCurrentLayoutName(uuid);
                                int inx = qualifiedName.lastIndexOf("/");
                                String frendlyName;
                                if(inx != -1) {
                                   frendlyName = qualifiedName.substring(inx+1);
                                } else {
                                   frendlyName = "";
                                }
				s.append(frendlyName);
				// The separator goes only between entries, so there is no trailing ';', and a root
				// with zero children gives an empty string.
				if (i != child.length - 1) {
					s.append(";");
				}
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
	 * Creates the proxy on first call and reuses it until disconnectNotification nulls it. The
	 * handler passes itself to the connection manager as the DisconnectNotification. On failure
	 * the error is logged and rethrown with the field still null, so the next call tries again.
	 */
	public LayoutManagerMBean getLayoutManager() throws Exception {
		if (layoutManager == null) {
			try {
				layoutManager = JmxConnectionManager.getInstance().getMBeanProxy("service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi", LayoutManagerMBean.MBEAN_NAME, LayoutManagerMBean.class, 1000, this);
			}
			catch (Exception e) {
				log.error(e);
				throw e;
			}
		}
		return layoutManager;
	}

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

	/**
	 * Dropping both cached proxies makes each getter reconnect on its next call.
	 */
	public void disconnectNotification() {
		layoutManager = null;
		roomsManager = null;
	}
}
