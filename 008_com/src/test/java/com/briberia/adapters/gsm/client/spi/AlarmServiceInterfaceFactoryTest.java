/*
 * Tests AlarmServiceInterfaceFactory and AlarmServiceInterfaceImpl. The first test shows that the
 * class named by the system property is obtained through its getInstance, and that the factory
 * keeps returning it after the property is cleared. The other two register a consumer or a latch
 * listener twice and remove it once. They then dispatch an alarm through the singleton GSM server
 * and expect nothing to be delivered.
 */
package com.briberia.adapters.gsm.client.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.briberia.adapter.gsmservice.GSMServerFactory;
import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The alarm service of the frame services is the class the system property names, here one that is
 * reached through its singleton method, and the same instance is handed out afterwards.
 */
public class AlarmServiceInterfaceFactoryTest {

	@Test
	public void theNamedServiceIsHandedOutOnce() throws Exception {
		System.setProperty(AlarmServiceInterfaceFactory.ALARM_SERVICE_PROPERTY_NAME, NullAlarmServiceInterface.class.getName());
		assertSame(NullAlarmServiceInterface.getInstance(), AlarmServiceInterfaceFactory.getService());
		// With the property cleared, the same instance must still come back, so the factory holds
		// on to the first service it resolved.
		System.clearProperty(AlarmServiceInterfaceFactory.ALARM_SERVICE_PROPERTY_NAME);
		assertSame(NullAlarmServiceInterface.getInstance(), AlarmServiceInterfaceFactory.getService());
	}

	@Test
	public void aConsumerActivatedTwiceIsGoneAfterOneDeactivation() throws Exception {
		AlarmServiceInterfaceImpl service = new AlarmServiceInterfaceImpl();
		final List<Alarm> heard = new ArrayList<Alarm>();
		AlarmConsumer consumer = new AlarmConsumer() {
			public void dispatchAlarms(Alarm[] alarms) {
				heard.addAll(Arrays.asList(alarms));
			}
		};
		String uri = "kx://frame/slot3/audio";
		service.activateAlarm(consumer, uri);
		service.activateAlarm(consumer, uri);
		service.deactivateAlarm(consumer, uri);
		// Drops anything delivered while the consumer was being activated and deactivated, so only
		// the dispatch below counts.
		heard.clear();
		AlarmImpl alarm = new AlarmImpl(new AlarmDescriptorImpl(uri), 10, 10, 0L);
		// Dispatches through the GSM server singleton, the same server the service registers with.
		GSMServerFactory.getInstance().getGSMServer().dispatchAlarms(new Alarm[] { alarm }, new Object());
		assertEquals(0, heard.size());
	}

	@Test
	public void aLatchActivatedTwiceIsGoneAfterOneDeactivation() throws Exception {
		AlarmServiceInterfaceImpl service = new AlarmServiceInterfaceImpl();
		final List<Alarm> heard = new ArrayList<Alarm>();
		LatchListener listener = new LatchListener() {
			public void dispatchLatches(Alarm[] alarms) {
				heard.addAll(Arrays.asList(alarms));
			}
		};
		String uri = "kx://frame/slot3/video";
		service.activateLatch(listener, uri);
		service.activateLatch(listener, uri);
		service.deactivateLatch(listener, uri);
		// The alarm starts at -3 and is moved to 10, so a state change exists that a
		// still-registered latch listener could be told about.
		AlarmImpl alarm = new AlarmImpl(new AlarmDescriptorImpl(uri), -3, -3, 0L);
		alarm.updateState(10);
		GSMServerFactory.getInstance().getGSMServer().dispatchAlarms(new Alarm[] { alarm }, new Object());
		assertEquals(0, heard.size());
	}
}
