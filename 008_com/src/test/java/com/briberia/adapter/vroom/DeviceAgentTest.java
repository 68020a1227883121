package com.briberia.adapter.vroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.agent.tsl.network.TSLNetworkURIGenerator;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.executive.ExecutiveManagementMBean;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.ControlPropertyBean;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceModelBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceNetworkBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.LinkBean;
import com.briberia.monako.data.bean.script.ActionBean;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * On the master, a device of a catalog model (TSL network, 8500) whose frame network port is
 * linked to a port of a card of the frame gets its agent started in a launcher JVM (K3PORT 9101), for
 * the device's URI (its baseURI) and with the device's settings (its properties network, port and
 * screen): a TSL packet sent to the device's port reaches the vroom's alarms; once the link is removed
 * and the services are reloaded, the agent is stopped. The executive's JMX port is fixed, so the test
 * runs again in a network namespace of its own.
 */
public class DeviceAgentTest {

	private static final String DB = "node_agents";

	@Test
	public void aLinkedDeviceGetsItsAgentUntilTheLinkIsRemoved() throws Exception {
		if (System.getProperty(AgentTestSupport.DATABASE_SOCKET) == null) {
			AgentTestSupport.freshDatabase(DB);
			AgentTestSupport.rerunInNamespace(DeviceAgentTest.class,
					"ip link set lo up && ip link set lo multicast on && ip route add 224.0.0.0/4 dev lo", 120);
			return;
		}
		System.setProperty("com.briberia.executive.FRAME_CONFIGURATION_FILE", "DeviceAgentTestConfig.xml");
		System.setProperty("com.briberia.executive.K3PORT", Integer.toString(AgentTestSupport.freePort()));
		System.setProperty("com.briberia.executive.JMXPORT", "8086");
		System.setProperty("com.briberia.executive.MasterSlot", "1");
		AgentTestSupport.frameNode(DB);

		// the frame: an output card in slot 2; a TSL network device linked from its frame network port
		// to the card's first port
		EquipmentPhysicalConfiguration frame = new EquipmentPhysicalConfiguration("2", "local");
		frame.insertCard("master", "slot2", DeviceModel.newModel("1", 0, 0));
		String cardPort = null;
		for (BlockObject block : frame.getRegistry().retrieveBlockObjects()) {
			if (block instanceof PortBlock) {
				cardPort = ((PortBlock) block).getURI().toString();
			}
		}
		EquipmentLayoutBean equipment = new EquipmentLayoutBean();
		equipment.setDeviceModel(frame.getEquipmentLayoutBean().getDeviceModel());
		equipment.setClusterLayout(frame.getEquipmentLayoutBean().getClusterLayout());
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.EQUIPMENT).create(equipment);
		DeviceBean device = new DeviceBean();
		device.setFriendlyName("tsl");
		DeviceModelBean model = new DeviceModelBean();
		model.setId("8500");
		model.setMajorVersion(0);
		model.setMinorVersion(0);
		device.setDeviceModel(model);
		int port = AgentTestSupport.freePort();
		String[][] settings = { { "network", "TCP" }, { "port", Integer.toString(port) }, { "screen", "1" } };
		for (String[] setting : settings) {
			ControlPropertyBean property = new ControlPropertyBean();
			property.setUID(setting[0]);
			property.setValue(setting[1]);
			device.getProperties().addProperty(property);
		}
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE).create(device);
		String deviceUri = "agent.8500://local/" + device.getUUID();
		DeviceNetworkBean network = new DeviceNetworkBean();
		network.addLinkBeans(new LinkBean(deviceUri + "/port:frameNetworkPort", cardPort));
		BeanDAO<DeviceNetworkBean> networkDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DEVICE_NETWORK);
		networkDao.create(network);
		// a local action on the text of display 5 of screen 1 makes that index known to the agent
		String text = TSLNetworkURIGenerator.getURI(deviceUri, TSLNetworkURIGenerator.UMD, 1, 5);
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ACTION_BEAN).create(new ActionBean("umd", text));
		AgentTestSupport launcher = new AgentTestSupport("-Dcom.briberia.executive.K3PORT=9101",
				"-Dhibernate.connection.url=jdbc:postgresql://127.0.0.1:5432/" + DB);
		try {
			ServicesManager.getInstance().start(new String[0]);
			ExecutiveManagementMBean executive = (ExecutiveManagementMBean) MBeanUtils.getMBeanProxy(
					JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:8086/jmxrmi"))
							.getMBeanServerConnection(), ExecutiveManagementMBean.MBEAN_NAME, ExecutiveManagementMBean.class);
			assertTrue("the agent was not started", running(executive, deviceUri, device.getUUID()));
			// the agent listens on the device's port once it is up in the launcher; a reload of the services
			// (the stored link heard late) may restart it meanwhile, so the packet is sent until it arrives
			String heard = null;
			for (long end = System.currentTimeMillis() + 30000; !"ab".equals(heard) && System.currentTimeMillis() < end;) {
				try (Socket tsl = new Socket("127.0.0.1", port)) {
					// DLE STX, PCB 12, version and flags, screen 1, index 5, control, text length 2, "ab"
					tsl.getOutputStream().write(new byte[] { (byte) 0xFE, 2, 12, 0, 0, 0, 1, 0, 5, 0, 0x15, 0, 2, 0, 'a', 'b' });
				} catch (IOException notYet) {
				}
				heard = launcher.alarms.await(text, "ab", 1000);
			}
			assertEquals("the TSL packet on the device's port", "ab", heard);

			network = networkDao.retrieve(DeviceNetworkBean.UUID);
			network.getLinkBeans().clear();
			// stored with no NOTIFY: the change log, written through the Unix-socket bridge, tells the master
			networkDao.update(network);
			List<String> services = Arrays.asList(ServicesManager.getInstance().getServices());
			for (long end = System.currentTimeMillis() + 30000; services.contains("DeviceAgent" + deviceUri)
					&& System.currentTimeMillis() < end; Thread.sleep(200)) {
				services = Arrays.asList(ServicesManager.getInstance().getServices());
			}
			assertFalse("the agent was not stopped", services.contains("DeviceAgent" + deviceUri));
		} catch (Throwable e) {
			throw new AssertionError(launcher.log(), e);
		} finally {
			launcher.close();
		}
	}

	/** waits for the executive to run the agent of the device of that URI */
	private static boolean running(ExecutiveManagementMBean executive, String uri, String uid) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			try {
				if (executive.isRunning("DeviceAgent", uri, uid)) {
					return true;
				}
			} catch (ServiceException notYetStarted) {
			}
		}
		return false;
	}
}
