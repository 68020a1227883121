/*
 * Builds the bean chain that ProgramChannelCreationAgent reads: a unicast network config, then a
 * stream source pointing at it, then a program of that source, then one elementary stream of that
 * program. It then activates the agent with the source's URI. The channel is created
 * asynchronously, so the test polls the channel table. It expects exactly one channel, named after
 * the program, whose video_1 value is the URI of the only elementary stream.
 */
package com.briberia.adapters.channelprovider;

import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriFactory;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.UnicastConfigBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.util.List;

import org.junit.Test;

/**
 * The program of an active stream source becomes a channel bean named after the program, its
 * video item pointing at the program's video stream.
 */
public class ProgramChannelCreationAgentTest {

	private static final String DB = "program_channels";

	@Test
	public void aProgramOfAnActiveStreamSourceBecomesAChannel() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		NetworkStreamConfigBean config = new UnicastConfigBean();
		config.setSourceFriendlyName("Feed A");
		// create returns the stored bean, and the reassignment is what gives the later steps its
		// UUID. The same holds for the source and the program below.
		config = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN).create(config);
		StreamSourceBean source = new StreamSourceBean();
		source.setFriendlyName("Feed A");
		source.setNetworkStreamConfig(config.getUUID());
		source = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN).create(source);
		ProgramBean program = new ProgramBean(source.getUUID(), 0, 256, 1);
		program.setName("News");
		program = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN).create(program);
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN)
				.create(new ElementaryStreamBean(program.getUUID(), 0, 257, 0x1B, "eng"));

		// The agent is given the streaming URI of the source, not the bean itself.
		new ProgramChannelCreationAgent().activate(StreamingUriFactory.getInstance().createUri(source));

		BeanDAO<ChannelBean> channels = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
		List<ChannelBean> created = channels.getAllBeans();
		// Polls every 200 ms for up to 10 s while the table is still empty. After the loop, the
		// checks see whatever state was reached.
		for (long end = System.currentTimeMillis() + 10000; created.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(200)) {
			created = channels.getAllBeans();
		}
		assertEquals(1, created.size());
		assertEquals("News", created.get(0).getFriendlyName());
		// Compares against a URI rebuilt from the elementary stream as stored, not from the
		// unsaved bean passed to create.
		assertEquals(StreamingUriFactory.getInstance().createUri(
				DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN).getAllBeans().get(0)),
				created.get(0).getValue("video_1"));
	}
}
