/*
 * Process-wide singleton that maps a monitoring uri string to one shared AudioMonitoringData, so
 * all callers using that uri share its listeners and outputs. getAudioMonitoringData creates an
 * entry on first use, while retrieveAudioMonitoringData only looks one up and returns null if it
 * is absent. Both methods lock the registry, so concurrent first calls create a single instance.
 * Entries are never removed.
 */
package com.briberia.adapters.agent.audioout.data;

import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.entity.AudioMonitoringData;

import java.util.HashMap;
import java.util.Map;

public class AudioMonitoringDataRegistry {
	private static AudioMonitoringDataRegistry instance = new AudioMonitoringDataRegistry();
	private Map<String, AudioMonitoringData> registry = new HashMap<String, AudioMonitoringData>();
	
	private AudioMonitoringDataRegistry() {
	}
	
	public static AudioMonitoringDataRegistry getInstance() {
		return instance;
	}

	public synchronized AudioMonitoringData getAudioMonitoringData(String uri) {
		AudioMonitoringData data = retrieveAudioMonitoringData(uri);
		if (data == null) {
			data = new AudioMonitoringDataImpl(URITreeNode.create(uri));
			registry.put(uri, data);
		}
		return data;
	}

	public synchronized AudioMonitoringData retrieveAudioMonitoringData(String uri) {
		AudioMonitoringData data = registry.get(uri);
		return data;
	}
}
