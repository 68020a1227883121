package com.briberia.adapter.gsmplugin.daq;

import com.briberia.adapter.gsmplugin.daq.util.AlarmPathProvider;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.TextStatus;
import com.briberia.monako.data.descriptor.DataDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Makes the GSM alarms of a DAQ's statuses. It follows the statuses the DAQ reports (the active
 * ones); the first change of a status adds its descriptor to the GSM server, each change
 * dispatches its alarm, and the alarm is withdrawn when shouldRemoveAlarm says so (its card is
 * gone). The alarm URI is the status URI, its device the card (or slot) it belongs to.
 */
public class GSMAlarmFactory {

	private static final Log log = LogFactory.getLog(GSMAlarmFactory.class);

	/** Alarm type of a state status, and of a text status. */
	private static final int STATE_TYPE = 1;
	private static final int TEXT_TYPE = 4;
	/** Set in the type of an alarm that is not logged. */
	private static final int NOT_LOGGED = 0x10;

	protected final DAQBridge daq;

	/** The descriptors published so far, by alarm URI. */
	protected final Map<URINode, AlarmDescriptor> alarmDescriptors = Collections.synchronizedMap(new HashMap<URINode, AlarmDescriptor>());

	private final EmbeddedDAQPlugin plugin;

	private final BulkDataListener statusListener = new BulkDataListener() {
		public void handle(final Data[] changed) {
			plugin.getAlarmPublisher().submit(new Runnable() {
				public void run() {
					publish(changed);
				}
			});
		}
	};

	public GSMAlarmFactory(EmbeddedDAQPlugin plugin, DAQBridge daq) {
		this.plugin = plugin;
		this.daq = daq;
	}

	public EmbeddedDAQPlugin getPlugin() {
		return plugin;
	}

	/** Follows the statuses of the DAQ; the DAQ first reports those already active. */
	public void start() throws DAQException {
		daq.bindBulkStatusListener(statusListener);
	}

	public void stop() throws DAQException {
		daq.unbindBulkStatusListener(statusListener);
	}

	/**
	 * Publishes the alarms of the changed statuses: withdrawn descriptors first, then the new
	 * descriptors, then the alarms.
	 */
	protected void publish(Data[] changed) {
		List<AlarmDescriptor> added = new ArrayList<AlarmDescriptor>();
		List<AlarmDescriptor> removed = new ArrayList<AlarmDescriptor>();
		List<Alarm> alarms = new ArrayList<Alarm>();
		for (Data data : changed) {
			if (!(data instanceof Status)) {
				continue;
			}
			Status status = (Status) data;
			URINode alarmUri = getAlarmURI(status);
			if (alarmUri == null) {
				continue;
			}
			if (shouldRemoveAlarm(status)) {
				AlarmDescriptor desc = alarmDescriptors.remove(alarmUri);
				if (desc != null) {
					removed.add(desc);
				}
				continue;
			}
			AlarmDescriptor desc = alarmDescriptors.get(alarmUri);
			if (desc == null) {
				desc = newAlarmDescriptor(status, alarmUri);
				alarmDescriptors.put(alarmUri, desc);
				added.add(desc);
			}
			AlarmImpl alarm = new AlarmImpl(desc, (byte) -3, status.getStatusState().getValue(), status.getTimestamp());
			if (status.isTextual()) {
				alarm.setText(((TextStatus) status).getText());
			}
			alarms.add(alarm);
		}
		long now = System.currentTimeMillis();
		GSMServer gsm = plugin.getGsm();
		try {
			if (!removed.isEmpty()) {
				gsm.removeAlarmDescriptors(removed.toArray(new AlarmDescriptor[removed.size()]), plugin, now);
			}
			if (!added.isEmpty()) {
				gsm.addAlarmDescriptors(added.toArray(new AlarmDescriptor[added.size()]), plugin, now);
			}
			if (!alarms.isEmpty()) {
				gsm.dispatchAlarms(alarms.toArray(new Alarm[alarms.size()]), plugin);
			}
		} catch (GSMServer.PluginNotOwnerException e) {
			log.warn("publish - " + e.getMessage());
		}
	}

	/** The descriptor of the status: its name and path by the path provider in force. */
	protected AlarmDescriptor newAlarmDescriptor(Status status, URINode alarmUri) {
		DataDescriptor dataDesc = null;
		try {
			dataDesc = daq.getDataDescriptor(status.getURI());
		} catch (DAQException e) {
			log.warn("newAlarmDescriptor - no descriptor for " + status.getURI() + ": " + e.getMessage());
		}
		String name = status.getFriendlyName();
		String[] path = null;
		if (dataDesc != null) {
			List<String> nodes = AlarmPathProvider.getInstance().getPathArray(AlarmPathProvider.getInstance().getPathProvider(), dataDesc).getPathList();
			if (!nodes.isEmpty()) {
				name = nodes.get(nodes.size() - 1);
				path = nodes.subList(0, nodes.size() - 1).toArray(new String[nodes.size() - 1]);
			}
		}
		int type = status.isTextual() ? TEXT_TYPE : STATE_TYPE;
		if (!plugin.getAlarmConfigHandler().isLogEnabled(alarmUri.toURI())) {
			type |= NOT_LOGGED;
		}
		URINode devUri = getDevURI(status);
		return new AlarmDescriptorImpl(alarmUri.toURI(), name, path, getDevClass(), devUri == null ? null : devUri.toURI(), type);
	}

	protected String getDevClass() {
		return DAQBridge.DEFAULT_SCHEME;
	}

	/** The alarm URI of the status; null when it raises no alarm. */
	protected URINode getAlarmURI(Status status) {
		return status.getURI();
	}

	/** The device of the status: the card it belongs to, else its slot, or null. */
	protected URINode getDevURI(Status status) {
		for (Data d = status.getParent(); d != null; d = d.getParent()) {
			if (d instanceof Card || d instanceof Slot) {
				return d.getURI();
			}
		}
		return null;
	}

	/** Whether the status's alarm is withdrawn: the status is a card's and its slot holds no card now. */
	public boolean shouldRemoveAlarm(Status status) {
		boolean onCard = false;
		for (Data d = status.getParent(); d != null; d = d.getParent()) {
			if (d instanceof Card) {
				onCard = true;
			} else if (d instanceof Slot) {
				return onCard && !((Slot) d).isCardPresent();
			}
		}
		return false;
	}
}
