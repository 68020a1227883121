/*
 * Runs a RouterAgent inside this JVM and reads its routers through the RouterManager singleton.
 * All system properties are set before the agent starts: the database, the frame URL, the machine
 * address and port 0 for each of the four NDAC servers. The first start finds only an empty system
 * graph and a template config named "Template"; after a frame config named "Studio" is stored,
 * reload must replace the template with it, not add to it.
 */
package com.briberia.adapters.agent.router;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.system.config.SystemGraphData;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.monako.data.bean.router.RouterUIDTableBean;
import com.briberia.monako.data.bean.systemgraph.SystemGraphConfigBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The router agent's config: with no frame config and no router on the frame's router slots it runs
 * the default (the stored template); a reload finds the frame config stored since and runs it.
 */
public class RouterConfigFallbackTest {

	private static final String DB = "router_fallback";

	/**
	 * A null graph selects a RouterConfigBean built from routers; any other graph selects a
	 * SystemGraphConfigBean, and routers is then ignored. Either way the bean is stored under the
	 * given UUID.
	 */
	private static void store(String uuid, RouterManagerData routers, SystemGraphData graph) throws Exception {
		StringWriter xml = new StringWriter();
		PrintWriter out = new PrintWriter(xml, true);
		if (graph == null) {
			routers.saveConfig(out);
			RouterConfigBean bean = new RouterConfigBean();
			bean.setUUID(uuid);
			bean.getText().setString(xml.toString());
			DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_CONFIG).create(bean);
		} else {
			graph.saveConfig(out);
			SystemGraphConfigBean bean = new SystemGraphConfigBean();
			bean.setUUID(uuid);
			bean.getText().setString(xml.toString());
			DAOManager.getFactory().getBeanDAO(BeanClassEnum.SYSTEM_GRAPH_CONFIG).create(bean);
		}
	}

	private static RouterManagerData routers(String name) {
		RouterManagerData data = new RouterManagerData("Routers");
		// A 4 by 4 router numbered 1 with a single Video level; only its name varies between the
		// template and the frame config.
		LogicalRouterData router = new LogicalRouterData(name, 4, 4, 1, false, false, false, false);
		router.addLevel(new LogicalLevelData("Video", 0, null, null, null, null, null, false, false));
		data.addLogicalRouter(router);
		return data;
	}

	@Test
	public void theTemplateServesUntilAFrameConfigIsStored() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		// Unlike hibernate.connection.url, this value keeps a {0} placeholder where the host goes.
		System.setProperty(HibernateStore.FRAME_URL_KEY, "jdbc:postgresql://{0}:5432/" + DB);
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		System.setProperty("com.briberia.monako.konnector.FrameModelId", "2");
		System.setProperty("com.briberia.adapters.vroom.jmxurl", "service:jmx:rmi:///jndi/rmi://127.0.0.1:1/jmxrmi");
		System.setProperty("com.briberia.icontrol.socket.bindAddress", "127.0.0.1");
		// Every NDAC server, SW-P-08 included, gets port 0 here; this test connects to none of
		// them.
		for (String server : new String[] { "probel.ProbelSWP08", "probel.ProbelSWP02", "network.NetworkModular",
				"nvision.NVisionNP0016" }) {
			System.setProperty("com.briberia.icontrol.ndac.router.protocol." + server + "SocketThreadServer.port", "0");
		}
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_UID_TABLE).create(new RouterUIDTableBean());
		// The system graph is empty and no singleton router config exists yet, so the start can
		// only take the template.
		store(SystemGraphConfigBean.SINGLETON_UID, null, new SystemGraphData());
		store(RouterConfigBean.TEMPLATE_UID, routers("Template"), null);

		RouterAgent agent = new RouterAgent();
		agent.start(new String[0]);
		try {
			assertNotNull(RouterManager.getInstance().getLogicalRouter("Template"));

			// Stored while the agent runs; it is seen only because reload is called next.
			store(RouterConfigBean.SINGLETON_UID, routers("Studio"), null);
			agent.reload(new String[0]);
			assertNotNull(RouterManager.getInstance().getLogicalRouter("Studio"));
			// Template is gone after the reload, so a reload replaces the running routers.
			assertNull(RouterManager.getInstance().getLogicalRouter("Template"));
		} finally {
			// In finally so the agent stops even when an assertion fails; RouterManager is a
			// JVM-wide singleton.
			agent.stop();
		}
	}
}
