/*
 * Collects Konnector timing and per-slot statistics and registers itself as an MBean when
 * constructed; a registration failure is logged and the object still works. Each
 * startBufferAssemblyTimer followed by endBufferAssemblyTimer adds one elapsed sample to a tracker
 * created with capacity 30, whose average is exposed. Per-slot stats are kept in a map keyed by
 * slot id and created or ended under this object's lock.
 */
package com.briberia.monako.konnector.stats;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.stats.SamplesTracker;
import com.briberia.commons.util.MicroTimer;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Global stats for the Konnector.
 */
public class KonnectorMultiRemoteStats implements KonnectorMultiRemoteStatsMBean {

	private static final Log log = LogFactory.getLog(KonnectorMultiRemoteStats.class);
	
	private static final int MAX_BUFFER_ASSEMBLY_TIME_COUNT = 30;

	/**
	 * Only the latest start is kept: start at 100, start again at 150, end at 200 records 50.
	 */
	private double lastStartBufferAssemblyTime = 0;
	
	private SamplesTracker bufferAssemblyTime = 
		new SamplesTracker(MAX_BUFFER_ASSEMBLY_TIME_COUNT);

	private Map<String, KonnectorRemoteSlotsStats> slotsStats = new HashMap<String,KonnectorRemoteSlotsStats>();
	
	public KonnectorMultiRemoteStats() {
	    try {
	        MBeanUtils.registerMBean(this, MBEAN_NAME, KonnectorMultiRemoteStatsMBean.class);
	    } catch (Exception e) {
	        log.warn("Could not register " + KonnectorMultiRemoteStatsMBean.class.getSimpleName(), e);
	    }
	}
	
	
	/**
	 * Start accounting the time to assemble the buffer.
	 */
	public void startBufferAssemblyTimer() {
		lastStartBufferAssemblyTime = 
			MicroTimer.queryTimer();		
	}

	public void endBufferAssemblyTimer() {
		bufferAssemblyTime.addSample(
				MicroTimer.queryTimer() - lastStartBufferAssemblyTime);
	}

	public double getAverageBufferAssemblyTime() {
		return bufferAssemblyTime.average();
	}

	public synchronized KonnectorRemoteSlotsStats createStatsForSlot(String slotId) {
		// A duplicate slot id has its old stats ended and cleaned first, then replaced by a fresh
		// object.
		if ( slotsStats.containsKey(slotId) ){
			endStatsForSlot(slotId);
			log.warn("Stats already started for slot, this should not happen: " + slotId);
		}
		
		KonnectorRemoteSlotsStats slotStats = new KonnectorRemoteSlotsStats(slotId);
		slotsStats.put(slotId, slotStats);
		return slotStats;
	}

	public synchronized void endStatsForSlot(String slotId) {
		// Ending an unknown slot id changes nothing and only logs a warning.
		if ( slotsStats.containsKey(slotId) ) {
			KonnectorRemoteSlotsStats slotStats =
				slotsStats.remove(slotId); 
			slotStats.clean();
		} else {
			log.warn("Stats not found for slot, this should not happen: " + slotId);			
		}
	}

}
