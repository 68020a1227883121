package com.briberia.adapters.inputmanager;

import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.router.RouterAgent;
import com.briberia.adapters.agent.routercard.equipment.KXI16EquipementData;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.inputmanager.remote.net.SocketManager;
import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.icontrol.system.config.ConnectionData;
import com.briberia.icontrol.system.config.SystemGraphData;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.monako.data.bean.router.RouterUIDTableBean;
import com.briberia.monako.data.bean.systemgraph.SystemGraphConfigBean;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.map.bundle.UriBundleUtil;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A frame with one tie-line, as the input manager's tests need it: the database holds the master's
 * router config and system graph (router "Studio", whose destination 0 is cabled to the frame's
 * first video input); the stimulator plugs an input card in slot 1 and serves the frame's Konnector;
 * a launcher JVM runs the DAQ, the router agent and the input manager with the executive's JMX ports
 * 8084 (frame) and 8086 (master). This JVM is then a process of the frame that uses the input manager.
 */
public class TieLineFrame {

	/** The frame's first video input, the tie-line. */
	public final String input;
	/** The input manager's TCP port. */
	public final int port;
	private final AgentTestSupport launcher;

	public TieLineFrame(String db) throws Exception {
		String url = AgentTestSupport.freshDatabase(db);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", url);
		System.setProperty("com.briberia.monako.konnector.FrameModelId", "2");
		input = UriBundleUtil.getInstance().getUri(UriBundleUtil.UriType.VIDEO, 1);
		String card = input.substring(0, input.lastIndexOf('/'));

		// the master's router config: physical router "Matrix" (no driver: no hardware), logical
		// router "Studio" whose destination 0 is the Matrix output cabled to the frame's first input
		FrameTypeImpl frameType = new FrameTypeImpl("Matrix 8x8", 8, 8, 1);
		RouterManagerData data = new RouterManagerData("Routers");
		data.addFrameType(frameType);
		PhysicalRouterData matrix = new PhysicalRouterData("Matrix", "", false, false, false);
		matrix.addLevel(new PhysicalLevelData("Video", 0, new String[8], new String[8], 0, 0, frameType, false, false, -1));
		data.addPhysicalRouter(matrix);
		String level = PhysicalRouterLevelEquipmentData.getEquipmentUUID("Matrix", 0);
		LogicalRouterData studio = new LogicalRouterData("Studio", 8, 8, 1, false, false, false, false);
		studio.addLevel(new LogicalLevelData("Video", 0, null, null, null,
				new PhysicalPortData[] { new PhysicalPortData(level, PhysicalRouterLevelEquipmentData.getOutputID(0)) },
				null, false, false));
		data.addLogicalRouter(studio);
		SystemGraphData graph = new SystemGraphData();
		graph.addEquipment(new PhysicalRouterLevelEquipmentData(PhysicalRouterLevelEquipmentData.TYPE, 0));
		graph.addEquipment(new KXI16EquipementData(card, "Slot 1", "2"));
		graph.addConnection(new ConnectionData(level, PhysicalRouterLevelEquipmentData.getOutputID(0), card, "port:v1", false));
		StringWriter xml = new StringWriter();
		data.saveConfig(new PrintWriter(xml, true));
		RouterConfigBean config = new RouterConfigBean();
		config.setUUID(RouterConfigBean.SINGLETON_UID);
		config.getText().setString(xml.toString());
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_CONFIG).create(config);
		xml = new StringWriter();
		graph.saveConfig(new PrintWriter(xml, true));
		SystemGraphConfigBean graphBean = new SystemGraphConfigBean();
		graphBean.setUUID(SystemGraphConfigBean.SINGLETON_UID);
		graphBean.getText().setString(xml.toString());
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.SYSTEM_GRAPH_CONFIG).create(graphBean);
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_UID_TABLE).create(new RouterUIDTableBean());

		// the cards: the stimulator, an input card in the slot of that input, serving the frame's Konnector over TCP
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.monako.stimulator.USE_REMOTE_KONNECTOR_PROPERTY", "true");
		Stimulator stim = StimulatorFactory.getStimulator();
		String[] path = input.split("/");
		stim.insertCard(path[4], "slot" + (Integer.parseInt(path[5]) + 1), "16");
		stim.startAcceptingConnections();

		// the frame (here also the master): the DAQ, the router agent and the input manager, with
		// the executive's JMX ports 8084 (frame) and 8086 (master)
		port = AgentTestSupport.freePort();
		String server = "-Dcom.briberia.icontrol.ndac.router.protocol.";
		// (the vroom's JMX server, where the router locators look for the router services, is the
		// master's)
		launcher = new AgentTestSupport("-Dcom.briberia.executive.JMXPORT=8084,8086",
				"-Dcom.briberia.adapters.vroom.jmxurl=service:jmx:rmi:///jndi/rmi://127.0.0.1:8086/jmxrmi",
				"-D" + HibernateStore.SPECIFIC_CONFIG_PROPERTY + "=" + HibernateStore.POSTGRESQL_PROPERTIES,
				"-Dhibernate.connection.url=" + url, "-D" + HibernateStore.FRAME_URL_KEY + "=" + url,
				"-Dcom.briberia.executive.machine.inetaddress=127.0.0.1",
				"-Dcom.briberia.monako.konnector.FrameModelId=2",
				"-Dcom.briberia.monako.konnector.useRemoteConector=1", "-Dcom.briberia.konnector.connectAddress=127.0.0.1",
				"-Dcom.briberia.konnector.UseFakeKonnector=true",
				"-D" + SocketManager.class.getName() + ".PORT=" + port,
				"-Dcom.briberia.icontrol.socket.bindAddress=127.0.0.1",
				server + "probel.ProbelSWP08SocketThreadServer.port=0",
				server + "probel.ProbelSWP02SocketThreadServer.port=0",
				server + "network.NetworkModularSocketThreadServer.port=0",
				server + "nvision.NVisionNP0016SocketThreadServer.port=0");
		try {
			assertEquals(launcher.log(), 1, launcher.start(DAQService.class.getName()));
			assertEquals(launcher.log(), 1, launcher.start(RouterAgent.class.getName()));
			assertEquals(launcher.log(), 1, launcher.start(InputManagerService.class.getName()));
		} catch (Throwable e) {
			launcher.close();
			throw e;
		}
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		System.setProperty(SocketManager.class.getName() + ".PORT", String.valueOf(port));
	}

	public void close() throws Exception {
		launcher.close();
	}
}
