/*
 * Checks the frame router config lookup against a fresh PostgreSQL database in three steps that
 * share that database. First nothing is stored, then only a label config, then a RouterConfig as
 * well. The helpers build a one-level router config and store its XML as a router config bean
 * under the given UUID, so each step adds one bean and reads the lookup again. The last step shows
 * the merge keeps the RouterConfig's router id but takes its source labels from the label config.
 */
package com.briberia.adapters.agent.router.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The frame's router config comes from the stored RouterConfig, with the labels of the stored
 * RouterLabelConfig laid over it; either one alone is used as it is; none gives null.
 */
public class RouterConfigUtilTest {

	/**
	 * Name of the database made fresh for this test; the JDBC URL below ends with it.
	 */
	private static final String DB = "router_config";

	/**
	 * Builds a router with one destination named Out and router id 3 on level Video; the source
	 * count follows the labels, so two labels give a router of two sources.
	 */
	private static RouterManagerData config(String routerName, String... sourceLabels) {
		RouterManagerData data = new RouterManagerData("Routers");
		LogicalRouterData router = new LogicalRouterData(routerName, sourceLabels.length, 1, 3, false, false, false, false);
		router.addLevel(new LogicalLevelData("Video", 0, sourceLabels, new String[] { "Out" }, null, null,
				new String[0], false, false));
		data.addLogicalRouter(router);
		return data;
	}

	@SuppressWarnings("unchecked")
	private static void store(String uuid, RouterManagerData data) throws Exception {
		StringWriter xml = new StringWriter();
		PrintWriter out = new PrintWriter(xml);
		data.saveConfig(out);
		out.flush();
		RouterConfigBean bean = new RouterConfigBean();
		bean.setUUID(uuid);
		bean.getText().setString(xml.toString());
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_CONFIG).create(bean);
	}

	@Test
	public void frameConfigFallsBackAndTakesTheStoredLabels() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		// The store is pointed at the fresh database before the first lookup, so every lookup
		// below reads only what this test stored.
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);

		assertNull(RouterConfigUtil.getFrameConfig());

		// Only the label config exists at this point, so the lookup returns it as it is, labels
		// included.
		store("RouterLabelConfig", config("Studio", "Cam 1", "Cam 2"));
		assertArrayEquals(new String[] { "Cam 1", "Cam 2" },
				RouterConfigUtil.getFrameConfig().getLogicalRouter("Studio").getLevel(0).getSourceLabels());

		// This config's own labels In 1 and In 2 give way to the stored labels Cam 1 and Cam 2,
		// while its router id 3 stays.
		store("RouterConfig", config("Studio", "In 1", "In 2"));
		RouterManagerData merged = RouterConfigUtil.getFrameConfig();
		assertEquals(3, merged.getLogicalRouter("Studio").getRouterId());
		assertArrayEquals(new String[] { "Cam 1", "Cam 2" },
				merged.getLogicalRouter("Studio").getLevel(0).getSourceLabels());
	}
}
