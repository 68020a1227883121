/*
 * Serves AudioMonitoringData objects from the shared registry, and keeps an output-to-data mapping
 * in step with a remote audio output manager reached over JMX. When the manager is found, it does
 * a full resync: it clears every known association, rebuilds them from the manager's current
 * mapping, and notifies each changed data object once. Between resyncs, "OutputMapping"
 * attribute-change notifications move a single output from its old input's data to its new input's
 * data. Listeners bound through bindListener are called back at once with the current data and
 * later through notifyListeners.
 */
package com.briberia.adapters.agent.audioout.dsi;

import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.data.AudioMonitoringDataRegistry;
import com.briberia.adapters.agent.audioout.data.AudioMonitoringUriGenerator;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.entity.AudioMonitoringData;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AudioMonitoringDataService implements DataServiceInterface,
		MBeanConnectorListener<AudioOutManagerMBean>, NotificationListener {
	private static final Log log = LogFactory
			.getLog(AudioMonitoringDataService.class);
	/**
	 * Static and created by the first instance only, so all instances share one connector and it
	 * is started once.
	 */
	private static NotificationEmitterMBeanConnector<AudioOutManagerMBean> connector;
	/**
	 * Maps each output uri to the data of the input it currently monitors; it is the inverse of
	 * the data objects' associated-output sets.
	 */
	private Map<String, AudioMonitoringData> mapping = new HashMap<String, AudioMonitoringData>();

	public AudioMonitoringDataService() {
		if (connector == null) {
			// The host comes from a system property and the port is fixed to "8084".
			connector = new NotificationEmitterMBeanConnector<AudioOutManagerMBean>(
					System
							.getProperty("com.briberia.executive.machine.inetaddress"),
					"8084", AudioOutManagerMBean.MBEAN_NAME,
					AudioOutManagerMBean.class);
			connector.start();
		}
		// Each instance registers itself, even when it reuses an existing connector.
		connector.addMBeanConnectorListener(this);
		connector.addNotificationListener(this);
	}

	/**
	 * Uses get-or-create, so a listener bound before any mapping exists is still attached to the
	 * instance that later resyncs update. It is then called at once, possibly with an empty output
	 * set.
	 */
	public void bindListener(URINode monitoringUri, DataListener listener,
			DataClassEnum dataClass) throws DataServiceException {
		assert dataClass == null || dataClass == DataClassEnum.AUDIO_MONITORING;
		AudioMonitoringData data = AudioMonitoringDataRegistry.getInstance()
				.getAudioMonitoringData(monitoringUri.toString());
		data.addListener(listener);
		listener.handle(data, null);
	}

	public Data getCurrentData(URINode monitoringUri)
			throws DataServiceException {
		return getData(monitoringUri);
	}

	/**
	 * Only looks the data up, so it returns null for a uri that has never been bound or mapped.
	 */
	public Data getData(URINode monitoringUri) throws DataServiceException {
		return AudioMonitoringDataRegistry.getInstance()
				.retrieveAudioMonitoringData(monitoringUri.toString());
	}

	public Data getData(URINode monitoringUri, DataClassEnum dataClass)
			throws DataServiceException {
		return getData(monitoringUri);
	}

	public Data getData(DataListener listener, URINode monitoringUri)
			throws DataServiceException {
		return getData(monitoringUri);
	}

	public boolean isUriSupported(URINode monitoringUri) {
		return AudioMonitoringUriGenerator.isAudioMonitoringUri(monitoringUri);
	}

	/**
	 * Looks the data up without creating it, so unbinding an unknown uri does nothing.
	 */
	public void unBindListener(URINode monitoringUri, DataListener listener)
			throws DataServiceException {
		AudioMonitoringData data = AudioMonitoringDataRegistry.getInstance()
				.retrieveAudioMonitoringData(monitoringUri.toString());
		if (data != null) {
			data.removeListener(listener);
		}
	}

	public void mbeanFound(AudioOutManagerMBean mbean) {
		if (log.isDebugEnabled()) {
			log.debug("AudioMonitoringDataService - AudioOutManager MBean has been found!");
		}
		
		// Example: the old mapping {O1 to D1} and the new mapping {O1 to I2} clear D1, add O1 to
		// I2's data, and notify both once, because changedData is a set.
		Map<String, String> newMapping = mbean.getCurrentAudioMonitoringMapping();
		Set<AudioMonitoringData> changedData = new HashSet<AudioMonitoringData>();
		// first we remove all the old associations
		for (AudioMonitoringData data : mapping.values()) {
			// Clears the whole output set of each previously mapped data object, not only the
			// entries from this service's mapping.
			data.getAssociatedOutputs().clear();
			data.setChanged();
			changedData.add(data);
		}
		mapping.clear();
		
		// then we add back all the entries...
		for (String outputUri : newMapping.keySet()) {
			String inputUri = newMapping.get(outputUri);
			// A null input means the output monitors nothing, so no association is made.
			if (inputUri == null) {
				continue;
			}
			// Throws IllegalArgumentException for an input without the source prefix, and that
			// aborts the rest of the resync.
			String audioMonitoringUri = AudioMonitoringUriGenerator.getAudioMonitoringUri(inputUri);
			
			// get or create the data
			AudioMonitoringData data = AudioMonitoringDataRegistry.getInstance().getAudioMonitoringData(audioMonitoringUri);
			data.getAssociatedOutputs().add(outputUri);
			mapping.put(outputUri, data);
			
			// notify if needed
			data.setChanged();
			changedData.add(data);
		}	
		// finally, we notify the listener of all the things that might have to be recreated...
		for (AudioMonitoringData data : changedData) {
			data.notifyListeners();
		}
	}

	/**
	 * Only logs; the mapping and the associations stay as they are until the next mbeanFound.
	 */
	public void mbeanLost() {
		if (log.isDebugEnabled()) {
			log.debug("AudioMonitoringDataService - AudioOutManager MBean has been lost!");
		}
	}

	public void handleNotification(Notification notification, Object handback) {
		assert notification instanceof AttributeChangeNotification;

		AttributeChangeNotification notif = (AttributeChangeNotification) notification;
		if (notif.getAttributeName().equals("OutputMapping")) {
			// The output uri is carried in the attribute-type field, while the old and new input
			// uris are in the values.
			String outputUri = notif.getAttributeType();
			String newInputUri = (String) notif.getNewValue();
			String oldInputUri = (String) notif.getOldValue();
			
			if (log.isDebugEnabled()) {
				log.debug("AudioMonitoringDataService - Received JMX Notification for " +
						  "outputURI='" + outputUri + "' " +
						  "oldInputURI='" + oldInputUri + "' " +
						  "newInputURI='" + newInputUri + "'");
			}
			
			// The locally recorded data is taken as the old association before the remote old
			// value is checked.
			AudioMonitoringData oldData = mapping.remove(outputUri);
			
			// check that the old uri was consistent with what we recorded on our side though...
			// if not, we just make sure that we remove the old association.
			if (oldData == null && oldInputUri != null) {
				log.warn("OutOfSync - The monitoring output [" + outputUri +
						 "] was bound to [" + oldInputUri + "] but " +
						 "locally we had no bind. Will resync.");
				String oldAudioMonitoringUri = AudioMonitoringUriGenerator.getAudioMonitoringUri(oldInputUri);
				oldData = AudioMonitoringDataRegistry.getInstance().getAudioMonitoringData(oldAudioMonitoringUri);
			} else if (oldData != null && oldInputUri == null) {
				log.warn("OutOfSync - The monitoring output [" + outputUri +
						 "] was bound to nothing but locally" +
						 " we were bound to [" + oldData.getInputSourceUri() + "]." +
						 " Will resync.");
			}
			
			// proceed with removal of old association
			if (oldData != null) {
				oldData.getAssociatedOutputs().remove(outputUri);
				oldData.setChanged();
				oldData.notifyListeners();
			}
			
			// associate with a new data
			if (newInputUri != null) {
				String newAudioMonitoringUri = AudioMonitoringUriGenerator.getAudioMonitoringUri(newInputUri);
				AudioMonitoringData newData = AudioMonitoringDataRegistry.getInstance().getAudioMonitoringData(newAudioMonitoringUri);
				newData.getAssociatedOutputs().add(outputUri);
				newData.setChanged();
				mapping.put(outputUri, newData);
				newData.notifyListeners();
			}
		}
	}
}
