/*
 * Starts the font agent against a fresh database that already holds one made-up family. After
 * start, the FontServer MBean must be on the platform server, and the font table's names must
 * equal the local graphics environment's family names as a set. A missing family and a leftover
 * stale row both fail the equality check.
 */
package com.briberia.adapters.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.font.FontBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.awt.GraphicsEnvironment;
import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.management.ObjectName;

import org.junit.Test;

/**
 * The font agent, started as the launcher starts it, registers the FontServer MBean and makes the font
 * table hold exactly this machine's font families (a stale one is removed).
 */
public class FontAgentTest {

	private static final String DB = "font_agent";

	@Test
	public void startSyncsTheFontTableWithThisMachinesFonts() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		BeanDAO<FontBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FONT);
		// A family name that no machine reports, so it must be gone after the sync.
		FontBean stale = new FontBean();
		stale.setFriendlyName("No Such Font Family");
		dao.create(stale);

		FontAgent agent = new FontAgent();
		agent.start(new String[0]);
		try {
			assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(FontServerMBean.MBEAN_NAME)));
			Set<String> stored = new HashSet<String>();
			for (FontBean font : dao.getAllBeans()) {
				stored.add(font.getFriendlyName());
			}
			String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			// Without this guard, an empty family list and an empty table would pass the set
			// comparison trivially.
			assertTrue(families.length > 0);
			// Set equality ignores order and duplicate names in both lists.
			assertEquals(new HashSet<String>(Arrays.asList(families)), stored);
		} finally {
			agent.stop();
		}
	}
}
