package com.briberia.adapter.gsmservice.core.activation;

import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.AlarmConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activation plug of the frame's GSM server: when a consumer subscribes to an alarm that the
 * plug supports, the server calls activate, and deactivate when it unsubscribes, so the plug keeps
 * the alarm's data alive while someone watches it. This class keeps the consumers of each alarm
 * URI.
 */
public abstract class AbstractActivationPlug {

	private final Map<URINode, List<AlarmConsumer>> consumers = new HashMap<URINode, List<AlarmConsumer>>();

	/** Whether this plug activates the alarm of this URI. */
	public abstract boolean supportsAlarm(URINode alarmUri);

	public abstract void activate(URINode alarmUri, AlarmConsumer consumer);

	public abstract void deactivate(URINode alarmUri, AlarmConsumer consumer);

	/**
	 * Adds the consumer of the alarm URI (once).
	 *
	 * @return true when it is the URI's first consumer
	 */
	public boolean addConsumer(URINode alarmUri, AlarmConsumer consumer) {
		synchronized (consumers) {
			List<AlarmConsumer> list = consumers.get(alarmUri);
			if (list == null) {
				list = new ArrayList<AlarmConsumer>();
				consumers.put(alarmUri, list);
			}
			boolean first = list.isEmpty();
			if (!list.contains(consumer)) {
				list.add(consumer);
			}
			return first;
		}
	}

	/**
	 * Removes the consumer of the alarm URI.
	 *
	 * @return true when it was the URI's last consumer
	 */
	public boolean removeConsumer(URINode alarmUri, AlarmConsumer consumer) {
		synchronized (consumers) {
			List<AlarmConsumer> list = consumers.get(alarmUri);
			if (list == null || !list.remove(consumer)) {
				return false;
			}
			if (list.isEmpty()) {
				consumers.remove(alarmUri);
				return true;
			}
			return false;
		}
	}
}
