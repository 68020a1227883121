/*
 * Checks the plug's per-priority reference counting for one URI. addConsumer returns true only
 * when the first consumer of a priority arrives, and removeConsumer returns true only when the
 * last one leaves. A LocalHighPriorityAlarmConsumer counts separately from plain consumers, even
 * when it wraps one of them.
 */
package com.briberia.adapters.streaming.resolver.gsm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.gsm.client.spi.LocalHighPriorityAlarmConsumer;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import org.junit.Test;

/** The plug binds a stream's data for the first consumer of each priority and unbinds it after the last. */
public class StreamingAlarmActivationPlugTest {

	private static AlarmConsumer consumer() {
		return new AlarmConsumer() {
			public void dispatchAlarms(Alarm[] alarms) {
			}
		};
	}

	@Test
	public void firstAndLastConsumerOfEachPriority() {
		StreamingAlarmActivationPlug plug = new StreamingAlarmActivationPlug();
		URINode uri = URITreeNode.create("miranda.streaming://local/source/1");
		AlarmConsumer a = consumer();
		AlarmConsumer b = consumer();
		AlarmConsumer high = new LocalHighPriorityAlarmConsumer(a, new AlarmDescriptor[0]);

		assertTrue(plug.addConsumer(uri, a));
		assertFalse(plug.addConsumer(uri, b));
		// Adding a again returns false. a is still counted once: removing a then returns false
		// only because b remains, and removing b returns true.
		assertFalse(plug.addConsumer(uri, a));
		assertTrue(plug.addConsumer(uri, high));

		assertFalse(plug.removeConsumer(uri, a));
		assertTrue(plug.removeConsumer(uri, b));
		assertFalse(plug.removeConsumer(uri, b));
		// Removing the high-priority consumer last returns true, because it is the only one of its
		// priority.
		assertTrue(plug.removeConsumer(uri, high));
	}
}
