package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.StatusData;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An implementation of a bulk data listener for status. It counts the calls
 * and the received statuses and logs the statuses that become disabled. It
 * also has a helper that keeps, per status URI, how many times the status has
 * been received, and periodically logs a buffer of the last received ones.
 * 
 * @see com.briberia.monako.data.BulkDataListener#handle(Data[])
 */
public class BulkStatusListenerStub implements BulkDataListener {

	/**
	 * A status entry whose equality depends on status state and URI, with a count of how often it
	 * was received.
	 */
	class StatusLog extends BulkStatusListenerStub {

		Status status;

		int count = 0;

		final int hashcode;

		public StatusLog(Status theStatus) {
			status = theStatus;
			// For example, state value 2 and URI hash 100 give 31 * (29 + 2) + 100 = 1061.
			hashcode = 31 * (29 + status.getStateValue()) + status.getURI().hashCode();
			
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			// This is only meant to be compared with other StatusLog objects; the cast fails for
			// any other type.
			StatusLog sl = (StatusLog) obj;
			if (sl.status.getStatusState().equals(status.getStatusState()) && sl.status.getURI().equals(status.getURI())) {
  				return true;
			}
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			return hashcode;
		}

	}

	private static Log log = LogFactory.getLog(BulkStatusListenerStub.class);

	private long changedData = 0;

	private long called = 0;

	public static final int BUFFER_SIZE = 20;

	/**
	 * Holds BUFFER_SIZE + 5 = 25 entries. When it is full, the oldest entry is evicted.
	 */
	private CircularFifoBuffer buffer = new CircularFifoBuffer(BUFFER_SIZE+5);

	private int bufferCount = 0;

	/**
	 * Weak keys let an entry vanish once its URI is no longer referenced elsewhere, which restarts
	 * that URI's count.
	 */
	private Map cache = new WeakHashMap(2000);

	public void handle(Data[] theChangedData) {
		called++;
		if (theChangedData != null) {
			// A null array still counts as a call but adds no changed data.
			changedData += theChangedData.length;
		}
		if (theChangedData == null) {
			if (log.isWarnEnabled()) {
				log
						.warn("handle - Receiving a changed status array 'null' - Ignoring");
			}
		} else {
			for (int i = 0; i < theChangedData.length; i++) {
				Status status = (Status) theChangedData[i];
				if (status.getStatusState().equals(StatusState.LEVEL_DISABLED)) {
					log.info("Disabling status " + status.getURI());
				}
			}
		}
		/*
		 * Only sample the changed data every 10 times
		 */
		if (log.isDebugEnabled() && (called % 10) == 0) {
			// Integer division truncates. For example, 25 statuses over 10 calls logs 2.
			log.debug("Average changed statuses: " + (changedData / called));
		}
	}

	/*
	 * Counts how many times the status has been received and logs the buffer
	 * of the last received statuses every BUFFER_SIZE calls.
	 */
	private void logStatus(Status theStatus) {
		if (theStatus != null) {
			// One StatusLog per URI. It keeps the first status object received for that URI.
			StatusLog sl = (StatusLog) cache.get(theStatus.getURI());
			if (sl == null) {
				sl = new StatusLog(theStatus);
				cache.put(theStatus.getURI(), sl);
			}
			sl.count++;
			
			// contains relies on StatusLog.equals, so the same URI in a different state is added
			// as a new entry.
			if (!buffer.contains(sl)) {
				buffer.add(sl);
			} else {
				// For a status already buffered, only the kept status's timestamp is refreshed; it
				// must be a StatusData.
				StatusData s = (StatusData) sl.status;
				s.setTimestamp(theStatus.getTimestamp());
			}
			bufferCount++;
			// The buffer is dumped every 20 calls, while it may hold up to 25 entries.
			if (bufferCount >= BUFFER_SIZE) {
				bufferCount = 0;
				if (log.isDebugEnabled()) {
					Iterator iter = buffer.iterator();
					while (iter.hasNext()) {
						StatusLog element = (StatusLog) iter.next();
						log.debug(toShortStatusMessage(element));
					}
				}
			}
		} else {
			log
					.error("Houston, we have a problem... Getting 'null' entityPropertyData objects into the bulk listener");
		}
	}

	private String toShortStatusMessage(StatusLog theLog) {
		StringBuffer result = new StringBuffer();
		String sep = " ";
		result.append(theLog.count);
		result.append(sep);
		result.append(new java.util.Date(theLog.status.getTimestamp()));
		result.append(sep);
		result.append(theLog.status.getStatusState().getName());
		result.append(sep);
		result.append(theLog.status.getURI().toString());
		result.append(sep);
		return result.toString();
	}

	/**
	 * @return Returns the changedData.
	 */
	public long getChangedData() {
		return changedData;
	}

	/**
	 * Returns the average changed data since the beginning of the simulation.
	 * 
	 * @return the average number of change data since the beginning.
	 */
	public long getAverageChanged() {
		// Guarded so no division by zero happens before the first call.
		if (called > 0) {
			return changedData / called;
		}
		return 0;
	}

	/**
	 * @return Returns the called.
	 */
	public long getCalled() {
		return called;
	}
}
