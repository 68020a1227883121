package com.briberia.adapter.gsmplugin.daq;

import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.entity.EntityData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The GSM server's plug-in for the DAQ of this JVM: its alarm factory turns the DAQ's statuses into
 * alarms, which are published to the server on the plug-in's own thread, in order. A subclass gives
 * its own alarm factory.
 */
public class EmbeddedDAQPlugin {

	private final ExecutorService alarmPublisher = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, getPluginName() + " alarm publisher");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final AlarmConfigHandler alarmConfigHandler = new AlarmConfigHandler();

	private GSMServer gsm;

	private GSMAlarmFactory alarmFactory;

	public EmbeddedDAQPlugin() {
	}

	public String getPluginName() {
		return "EmbeddedDAQPlugin";
	}

	/**
	 * Starts the plug-in on the server: gets the DAQ, makes the alarm factory and starts it.
	 */
	public synchronized void start(GSMServer server) throws DAQFactoryException, DAQException {
		gsm = server;
		alarmFactory = createAlarmFactory(DAQManager.getDAQFactory().getDAQBridge());
		alarmFactory.start();
	}

	public synchronized void stop() throws DAQException {
		if (alarmFactory != null) {
			alarmFactory.stop();
		}
		alarmPublisher.shutdown();
	}

	protected GSMAlarmFactory createAlarmFactory(DAQBridge daq) {
		return new GSMAlarmFactoryKX(this, daq);
	}

	/**
	 * Adds the statuses of the entity and of its sub-entities, depth first, to the list.
	 *
	 * @return the list
	 */
	public List<Data> getStatusData(EntityData entity, List<Data> statuses) {
		for (Data property : entity.getPropertyDataArray()) {
			if (property instanceof Status) {
				statuses.add(property);
			}
		}
		for (EntityData sub : entity.getSubEntityDataArray()) {
			getStatusData(sub, statuses);
		}
		return statuses;
	}

	public GSMServer getGsm() {
		return gsm;
	}

	public ExecutorService getAlarmPublisher() {
		return alarmPublisher;
	}

	public AlarmConfigHandler getAlarmConfigHandler() {
		return alarmConfigHandler;
	}
}
