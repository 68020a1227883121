/*
 * Represents the monitoring state of one audio input, keyed by its monitoring uri, with the source
 * uri derived from it. The outputs currently monitoring the input are kept in an insertion-ordered
 * synchronized set, which AudioMonitoringDataService changes directly through
 * getAssociatedOutputs. The room-scoped methods narrow that set to the outputs that users allowed
 * in a room have chosen as their "audioOut" preference. The profile and enable hooks do nothing,
 * and every probing or entity flag is false.
 */
package com.briberia.adapters.agent.audioout.data;

import com.briberia.adapters.security.SecurityProviderFactory;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.commons.util.URINode;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.entity.AbstractData;
import com.briberia.monako.data.entity.AudioMonitoringData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AudioMonitoringDataImpl extends AbstractData implements
		AudioMonitoringData {
	private static final Log log = LogFactory.getLog(AudioMonitoringDataImpl.class);
	private final String inputAudioUri;
	/**
	 * Single calls on this set are synchronized, but iteration must hold the set's own lock, which
	 * is why the loops below are inside synchronized(associatedOutputs).
	 */
	private Set<String> associatedOutputs = Collections.synchronizedSet(new LinkedHashSet<String>());
	private static final SecurityProviderMBean security = SecurityProviderFactory.getInstance();
	
	protected AudioMonitoringDataImpl(URINode auri) {
		super(auri, DataClassEnum.AUDIO_MONITORING, DataCategories.USER, auri.toString(),
				auri.toString(), null);
		// The uri must start with the monitoring scheme, or getAudioSourceUri throws
		// IllegalArgumentException and construction fails.
		inputAudioUri = AudioMonitoringUriGenerator.getAudioSourceUri(auri).toString();
	}

	public boolean isMonitored() {
		return !associatedOutputs.isEmpty();
	}

	/**
	 * Returns the live set, not a copy; changes made through it are what isMonitored and the other
	 * getters see.
	 */
	public Set<String> getAssociatedOutputs() {
		return associatedOutputs;
	}

	/**
	 * Collects the audioOut preference of each allowed user, skipping users whose room context is
	 * not found. It then keeps the associated outputs that appear in that list, in insertion
	 * order. Example: associated {A, B, C} and preferences [C, A] give {A, C}.
	 */
	public Set<String> getAssociatedOutputs(String roomUUID) {
		Set<String> roomMonitoredOutput = new LinkedHashSet<String>();
		List<String> usedOutputs = new ArrayList<String>();
		
		Collection<String> users 	= security.getAllowedUsersInRoom(roomUUID);
		for(String user:users ){
			try {
				UserRoomContext ctx 		= security.getUserRoomContext(user, roomUUID);
				String audioOutput 	= ctx.lookupPreference("audioOut");
				usedOutputs.add(audioOutput);
			} catch (NotFoundException e) {
				log.warn("We cannot retrieve the UserRoomContext for user "+user+"  and room "+roomUUID+".", e);
			}
		}
		synchronized (associatedOutputs) {
			for(String output:associatedOutputs){
				if(usedOutputs.contains(output)){
					roomMonitoredOutput.add(output);
				}
			}
		}
		
		return roomMonitoredOutput;
	}
	
	/**
	 * Walks to the end of the insertion order to get the most recently added output, or null when
	 * the set is empty; adding an output that is already present does not move it.
	 */
	public String getLastAssociatedOutput() {
		synchronized (associatedOutputs) {
			Iterator<String> itr = associatedOutputs.iterator();
			String lastOutputUri = null;
			while(itr.hasNext()) {
				lastOutputUri = itr.next(); 
			}
			return lastOutputUri;
		}
	}
	
	/**
	 * Iterates a fresh set built by getAssociatedOutputs(roomUUID) that no other code can reach,
	 * so no lock is taken here.
	 */
	public String getLastAssociatedOutput(String roomUUID) {
		Iterator<String> itr = getAssociatedOutputs(roomUUID).iterator();
		String lastOutputUri = null;
		while(itr.hasNext()) {
			lastOutputUri = itr.next(); 
		}
		return lastOutputUri;
	}

	public String getInputSourceUri() {
		return inputAudioUri;
	}

	public void applyProfile(ProfileItem profile) {
		// nothing to do
	}

	public void disable() {
		// nothing to do
	}

	public void enable() {
		// nothing to do
	}

	public boolean isProbingData() {
		return false;
	}

	public boolean isEntity() {
		return false;
	}

	public boolean isEntityProperty() {
		return false;
	}

	public boolean isProbingProperty() {
		return false;
	}
}
