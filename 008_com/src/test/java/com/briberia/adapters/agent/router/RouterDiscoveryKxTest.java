/*
 * Exercises the GSM router plug-ins inside this JVM. The test opens a JMX connector on the
 * platform MBean server at the port named by the vroom JMX URL, then registers the
 * RemoteRouterManager and a RouterServiceJMX for a 4x2 router numbered 7. The discovery and URI
 * factory come from their loaders. After polling until the discovery lists "Studio" as ready, the
 * test checks the crosspoint alarm URIs, takes a crosspoint and sets a source alias through the
 * discovery's client, and waits on queues for their listener callbacks. A router locator must then
 * find the same router with the new crosspoint.
 */
package com.briberia.adapters.agent.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.router.locator.RouterLocator;
import com.briberia.adapters.agent.router.locator.RouterLocatorListener;
import com.briberia.adapters.agent.router.locator.RouterLocatorManager;
import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.commons.management.JMXServerUtils;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.gsm.common.AlarmUriInterface;
import com.briberia.icontrol.gsm.common.CrosspointListener;
import com.briberia.icontrol.gsm.common.LabelUpdateListener;
import com.briberia.icontrol.gsm.common.RouterInterface;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.service.LogicalLevelImpl;
import com.briberia.icontrol.routers.common.service.LogicalRouterImpl;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterUIDTableBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.lang.management.ManagementFactory;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import org.junit.Test;

/**
 * The GSM plug-ins: the router discovery lists the routers the router services publish, and a crosspoint taken
 * through its JMX router client comes back from the router as a crosspoint change, and the alarm URI
 * factory gives the router's crosspoint alarm URIs; a router
 * locator finds the same router with that crosspoint.
 */
public class RouterDiscoveryKxTest {

	private static final String DB = "router_discovery";

	@Test
	public void discoveryListsTheRouterAndSeesACrosspointTakenThroughTheClient() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_UID_TABLE).create(new RouterUIDTableBean());
		// Port 8086 here must equal the connector port below, or the router clients would find no
		// JMX server.
		System.setProperty("com.briberia.adapters.vroom.jmxurl", "service:jmx:rmi:///jndi/rmi://127.0.0.1:8086/jmxrmi");
		System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
		// the frame's JMX server (the executive's JMXPORT), which the router clients reach
		JMXServerUtils.addJMXConnector(ManagementFactory.getPlatformMBeanServer(), 8086);

		// what the router agent registers at its start
		MBeanUtils.registerMBean(RemoteRouterManager.getInstance(), RemoteRouterManagerMBean.MBEAN_NAME,
				RemoteRouterManagerMBean.class);
		// Router number 7, name Studio, 4 by 2; the discovery later reports these as
		// routerMatrixID 7 and routerType "Router 4x2".
		LogicalRouterImpl router = new LogicalRouterImpl(7, "Studio", 4, 2);
		router.addLevel(new LogicalLevelImpl(0, "Video", 4, 2));
		RouterServiceJMX service = new RouterServiceJMX(router);
		service.init(null, null);
		// the GSM plug-in loaders
		RouterDiscoveryKx discovery = (RouterDiscoveryKx) new RouterDiscoveryLoaderKx().getRouterDiscovery();
		AlarmUriInterface uris = new AlarmUriLoaderKx().getUriFactory();
		final BlockingQueue<int[]> changes = new ArrayBlockingQueue<int[]>(10);
		discovery.addCrosspointListener(new CrosspointListener() {
			public void changeCrosspoint(RouterInterface r, int level, int output, int oldInput, int newInput, long t) {
				changes.add(new int[] { level, output, oldInput, newInput });
			}
		});
		try {
			RouterKx found = null;
			// Polls every 100 ms for up to 20 s and stops as soon as the router is listed and
			// ready; on timeout found may be null or not ready, which the two assertions below
			// catch.
			for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
				found = discovery.getRouter("Studio");
				if (found != null && found.ready) {
					break;
				}
			}
			assertNotNull("router not listed", found);
			assertTrue(found.ready);
			assertEquals(7, found.routerMatrixID);
			assertEquals("Router 4x2", found.routerType);
			// Round trip of the alarm URI: the URI built for Studio, output 1 and input 2 must
			// match the status pattern and give back "Studio", "1" and "2" from its groups.
			Matcher uri = uris.getStatusPattern().matcher(uris.getUri(found.baseURI, found.longID, 1, 2, 0));
			assertTrue(uri.matches());
			assertEquals("Studio", uris.getLongIdGroup(uri));
			assertEquals("1", uris.getOuputGroup(uri));
			assertEquals("2", uris.getInputGroup(uri));

			LogicalRouter client = discovery.getLogicalRouter(7);
			// Traced by the assertions: this puts input 2 on output 1 of level 0. The listener
			// gets level 0, output 1, old input -1 (no previous crosspoint) and new input 2.
			client.setCrosspoints(2, 1, new int[] { 0 });
			int[] change = changes.poll(10, TimeUnit.SECONDS);
			assertArrayEquals(new int[] { 0, 1, -1, 2 }, change);
			// The service-side router and the client both report input 2 for output 1, so the take
			// reached the router and came back to the client.
			assertEquals(2, router.getCrosspointStatus(1)[0]);
			assertEquals(2, client.getCrosspointStatus(1)[0]);

			// an alias set on a source that had none is stored on the listed router
			final BlockingQueue<RouterInterface> aliased = new ArrayBlockingQueue<RouterInterface>(10);
			discovery.addLabelUpdateListener(new LabelUpdateListener() {
				public void sourceLabelsUpdated(RouterInterface r) {
				}
				public void destinationLabelsUpdated(RouterInterface r) {
				}
				public void sourceAliasesUpdated(RouterInterface r) {
					aliased.add(r);
				}
				public void destinationAliasesUpdated(RouterInterface r) {
				}
			});
			// The alias has to land in the RouterKx found earlier: sourceAlias[0][1][0] is read
			// from that same object, so the discovery updates the listed router in place.
			client.setSrcAliases(0, 1, new String[][] { { "0", "Cam A" } });
			assertNotNull(aliased.poll(10, TimeUnit.SECONDS));
			assertEquals("Cam A", found.sourceAlias[0][1][0]);

			// the input manager finds its routers through the locators
			final BlockingQueue<RouterClient> located = new ArrayBlockingQueue<RouterClient>(1);
			// The locator is created before its listener is added; the queue holds one client,
			// which is enough for the first routerFound.
			RouterLocator locator = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator("Studio");
			locator.addListener(new RouterLocatorListener() {
				public void routerFound(RouterClient routerClient) {
					located.add(routerClient);
				}
			});
			RouterClient routerClient = located.poll(10, TimeUnit.SECONDS);
			// Retries stop once a router has been found or the poll has timed out.
			locator.stopRetry();
			// The located client reads the crosspoint taken earlier, so it reaches the same router
			// as the discovery.
			assertEquals(2, routerClient.getRouter().getCrosspointStatus(1)[0]);
		} finally {
			// In finally so the discovery and the router service shut down even when an assertion
			// fails.
			discovery.dispose();
			service.stopService();
		}
	}
}
