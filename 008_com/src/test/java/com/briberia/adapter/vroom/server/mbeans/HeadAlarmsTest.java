package com.briberia.adapter.vroom.server.mbeans;

import static org.junit.Assert.assertEquals;

import com.briberia.adapter.vroom.proxy.mbeans.ConnectionInfo;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.daq.spi.DAQManagementMBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The frame's alarms and head calibrations reach the heads. A head of slot 1 is a JMX server
 * here (its alarm dispatcher and DAQ management, recording the calls); the heads manager connects to
 * it as the connection lookup finds it. The alarm cached before the connection, the first alarm and
 * the first calibration after it reach the head; a head that can't be reached does not keep a
 * calibration from the others.
 */
public class HeadAlarmsTest {

	@Test
	public void alarmsAndCalibrationsReachTheHeadFromTheFirstOn() throws Exception {
		// the heads manager follows the federation's frames in the store
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", AgentTestSupport.freshDatabase("head_alarms"));
		int port = AgentTestSupport.freePort();
		LocateRegistry.createRegistry(port);
		MBeanServer headServer = MBeanServerFactory.newMBeanServer();
		AgentTestSupport.Alarms alarms = new AgentTestSupport.Alarms();
		headServer.registerMBean(new StandardMBean(alarms, AlarmDispatcherMBean.class), new ObjectName(AlarmDispatcherMBean.MBEAN_NAME));
		final List<String> calibrations = new CopyOnWriteArrayList<String>();
		DAQManagementMBean daq = (DAQManagementMBean) Proxy.newProxyInstance(DAQManagementMBean.class.getClassLoader(),
				new Class[] { DAQManagementMBean.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("setCalibration")) {
							calibrations.add(args[0] + "=" + args[1]);
						}
						return null;
					}
				});
		headServer.registerMBean(new StandardMBean(daq, DAQManagementMBean.class), new ObjectName(DAQManagementMBean.MBEAN_NAME));
		JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(url(port)), null, headServer).start();

		VroomAlarmDispatcher.getInstance().dispatch("test://bar#cached", 20);
		HeadsManager heads = HeadsManager.getInstance();
		heads.connectionInfoFound(layerHead(1), new ConnectionInfo(new JMXServiceURL(url(port)), "head0",
				InetAddress.getLoopbackAddress(), 8084));
		assertEquals("20", alarms.last.get("test://bar#cached"));
		VroomAlarmDispatcher.getInstance().dispatch("test://bar#one", 10);
		assertEquals("10", alarms.last.get("test://bar#one"));
		heads.dispatchCalibration("head0.brightness", 2.5, "%");
		assertEquals("[head0.brightness=2.5]", calibrations.toString());

		// slot 2's head is not up: its calibration fails as a call to it does, and slot 1 still gets it
		VroomAlarmDispatcher.getInstance().clearAlarms("test://");
		heads.connectionInfoFound(layerHead(2), new ConnectionInfo(new JMXServiceURL(url(AgentTestSupport.freePort())),
				"head0", InetAddress.getLoopbackAddress(), 8084));
		heads.dispatchCalibration("head0.contrast", 40, "%");
		assertEquals("[head0.brightness=2.5, head0.contrast=40.0]", calibrations.toString());
	}

	private static String url(int port) {
		return "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi";
	}

	private static HeadBean.LayerHead layerHead(int slot) {
		HeadBean head = new HeadBean();
		head.setSlotNumber(slot);
		head.setHeadNumber(0);
		return head.listLayerHeads().get(0);
	}
}
