/*
 * Runs the streaming resolver end to end with an in-memory konnector and the stimulator in place
 * of hardware. The test inserts a card and starts measurements and the DAQ service. It then
 * captures the ActivateProbing pcodes written to the konnector, creates a source, a program and an
 * audio stream, and binds a DSI listener to that stream's silence status. Blocking queues let the
 * test thread wait, with timeouts, for callbacks that arrive on other threads. A second test
 * checks how a sub-entity id is taken from a streaming URI.
 */
package com.briberia.adapters.streaming.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.spi.AgentTestSupport;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriFactory;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.ActivateProbing;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.daq.spi.DAQService;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.UnicastConfigBean;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.konnector.PCodeListener;
import com.briberia.monako.stimulator.StimulatorFactory;
import com.briberia.monako.stimulator.StimulatorMBean;
import com.briberia.store.hibernatedb.HibernateStore;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A listener bound through the DSI to a status of an audio elementary stream of a stream
 * source bean makes the streaming resolver give the stream an audio entity of the input card and
 * activate that status's probe on the card; the status then comes back to the listener as the card's
 * measurement (animated by the stimulator) crosses its threshold.
 */
public class StreamingResolverManagerTest {

	private static final String DB = "streaming_resolver";

	@Test
	public void aBoundStreamStatusActivatesItsProbeAndComesBack() throws Exception {
		AgentTestSupport.freshDatabase(DB);
		System.setProperty(HibernateStore.SPECIFIC_CONFIG_PROPERTY, HibernateStore.POSTGRESQL_PROPERTIES);
		System.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/" + DB);
		// Both konnector properties must be set before MemoryKonnector.getInstance and the DAQ
		// service are first used.
		System.setProperty("com.briberia.monako.konnector.KonnectorImpl", MemoryKonnector.class.getName());
		System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
		// the streaming resolver takes its entities from the input card slots once they hold a card
		((StimulatorMBean) StimulatorFactory.getStimulator()).insertCard("master", "slot1", "16");
		StimulatorFactory.getStimulator().startMeasurements();
		// The DAQ service is started only after the card is inserted and measurements are running.
		new DAQService().start(new String[0]);
		final BlockingQueue<ActivateProbing> card = new LinkedBlockingQueue<ActivateProbing>();
		MemoryKonnector.getInstance().init(new PCodeListener() {
			public void handle(byte[] bytes) {
				try {
					// Each written message is decoded into pcodes, and only ActivateProbing
					// commands are queued. All other pcodes are dropped.
					for (PCode pcode : PCodeHelper.reverseBinary(ByteBuffer.wrap(bytes))) {
						if (pcode instanceof ActivateProbing) {
							card.add((ActivateProbing) pcode);
						}
					}
				} catch (Exception e) {
					// handle cannot throw checked exceptions, so a decoding failure is rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
			}
		}, 1024);

		// a stream received by the input card in slot 1: one program with one audio stream
		NetworkStreamConfigBean config = new UnicastConfigBean();
		config.setSourceFriendlyName("Feed A");
		// Adapter slot 1 ties this stream to the card in slot 1, which is where the probe
		// activation is later expected.
		config.setNetworkAdapterSlotNumber(1);
		// create returns the persisted bean, and it is reassigned so that its UUID is available
		// for the source.
		config = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN).create(config);
		StreamSourceBean source = new StreamSourceBean();
		source.setFriendlyName("Feed A");
		source.setNetworkStreamConfig(config.getUUID());
		source = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN).create(source);
		ProgramBean program = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN)
				.create(new ProgramBean(source.getUUID(), 0, 256, 1));
		// The stream is created as MPEG1 audio with the language "eng".
		ElementaryStreamBean audio = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN)
				.create(new ElementaryStreamBean(program.getUUID(), 0, 258, ElementaryStreamType.MPEG1_AUDIO.getValue(), "eng"));

		final BlockingQueue<Status> statuses = new LinkedBlockingQueue<Status>();
		// The status is named by the audio stream's streaming URI with the fragment #silenceLeft.
		URINode silence = URITreeNode.create(StreamingUriFactory.getInstance().createUri(audio) + "#silenceLeft");
		// The binding itself is what prompts the resolver to allocate an entity and activate its
		// probe. The listener is registered for DataClassEnum.AUDIO.
		DSIManager.getDSIFactory().getDataService().bindListener(silence, new DataListener() {
			public void handle(Data data, Object previous) {
				statuses.add((Status) data);
			}

			public void handleDataLoss(URINode uri) {
			}
		}, DataClassEnum.AUDIO);

		// The test waits up to 20 seconds for the first probe activation written to the konnector.
		ActivateProbing activated = card.poll(20, TimeUnit.SECONDS);
		assertTrue("no probe was activated", activated != null);
		assertEquals(1, activated.getDestinationSlotId());
		assertEquals("levels", activated.getProbeName());
		assertEquals("audio", activated.getEntityName());
		// the card's data at 256, au1 at 16
		assertEquals(256 + 16, activated.getEntityOffset());

		Set<String> states = new HashSet<String>();
		// The loop polls until two distinct state names have been seen, and a 10-second poll that
		// returns null fails it. For example, statuses arriving as normal, normal, error end the
		// loop when error arrives.
		for (Status status = statuses.poll(10, TimeUnit.SECONDS); states.size() < 2; status = statuses.poll(10, TimeUnit.SECONDS)) {
			assertTrue("the status did not come back: " + states, status != null);
			// Each status carries the card's DAQ URI rather than the streaming URI that was bound.
			assertEquals("miranda.monako.daq://local/data/master/0/card/au1#silenceLeft", status.getURI().toString());
			states.add(status.getStateName());
		}
		assertEquals(new HashSet<String>(Arrays.asList("normal", "error")), states);
	}

	@Test
	public void aSubEntityBelowAProgramIsFound() {
		// The segment that follows the program segment is returned with its fragment dropped.
		assertEquals("pcr", StreamingUriHelper.getSubEntityIdFromUri(
				"miranda.streaming://local/streamSource;uuid=0000/program;number=1/pcr#bitrate"));
	}
}
