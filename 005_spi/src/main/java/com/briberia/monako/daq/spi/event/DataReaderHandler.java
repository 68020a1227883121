package com.briberia.monako.daq.spi.event;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.local.RawDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;

import java.nio.ByteBuffer;

import javolution.util.FastCollection;
import javolution.util.FastMap;
import javolution.util.FastSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataReaderHandler implements RawDataListener {

	private static final Log log = LogFactory.getLog(DataReaderHandler.class);

	private final MapperRegistry registry;

	/**
	 * The data readers waiting for a byte buffer (most often a FifoData).
	 */
	private FastMap<URINode, FastSet<DataListener>> waiting;
	
	private String lastReadError;
	
	{
		waiting = new FastMap<URINode, FastSet<DataListener>>(4);
		// Shared mode lets extract() iterate the map while put() adds entries from other threads.
		waiting.setShared(true);
		lastReadError = "";
	}

	/**
	 * Constructs a new instance of <code>DataReaderHandler</code>.
	 */
	public DataReaderHandler(MapperRegistry aMapperRegistry) {
		registry = aMapperRegistry;
	}

	/**
	 * Puts the reader in the waiting list. On next coming byte buffer, and once
	 * updated with new byte buffer data, the data reader is executing this listener.
	 * 
	 * @param theDataURI the data URI requesting notification from the Data Extraction thread pool.
	 * @param theLoopbackListener the listener of the data read operation.
	 * @return true if the read event was put. False if the data URI is not registered in the Mapper.
	 * 
	 */
	public boolean put(URINode theDataURI, DataListener theLoopbackListener) {
		// Only URIs with a registered reader are queued, so every waiting entry started with a
		// reader.
		if (registry.get(theDataURI) == null) {
			return false;
		}
		FastSet<DataListener> listeners;
		synchronized (waiting) {
			listeners = waiting.get(theDataURI);
			if (listeners == null) {
				listeners = new FastSet<DataListener>(2);
				waiting.put(theDataURI, listeners);
			}
		}
		// Listeners are thread safe but not for modify operation.
		synchronized (listeners) {
			listeners.add(theLoopbackListener);
		}
		return true;
	}

	/**
	 * Identifies the data readers linked to the last tick byte buffer and updates them using this buffer.
	 * 
	 * @param timestamp the event timestamp.
	 * @param aByteBuffer the wrapped byte buffer, mandatory.
	 */
	@SuppressWarnings("unchecked")
	public void extract(long timestamp, ByteBuffer aByteBuffer) {
		// Checked only with -ea enabled.
		assert aByteBuffer != null : "Missing mandatory byte buffer argument";
		if (waiting.isEmpty()) {
			return;
		}

		// Walks the entries from head() to tail().
		FastMap.Entry<URINode, FastSet<DataListener>> me = waiting.head();
		FastMap.Entry<URINode, FastSet<DataListener>> mapEnd = waiting.tail();
		// head() and tail() are sentinels: the walk starts at head's successor and stops before
		// reaching tail.
		while ((me = me.getNext()) != mapEnd) {
			final FastSet<DataListener> listeners = me.getValue();
			if (!listeners.isEmpty()) {
				final URINode uri = me.getKey();
				final BufferReader reader = registry.get(uri);
				// Entries whose reader is missing or not a Mapper, or whose data is disabled, keep
				// their listeners queued for a later buffer.
				if ((reader != null && reader instanceof Mapper)) {
					final Mapper mapper = (Mapper) reader;
					if (mapper.getData().isEnabled()) {
						final Data data = mapper.getData();
						// Only read if the data was not already read for this timestamp.
						if (data.getTimestamp() != timestamp) {
							try {
								final boolean lowPriority = data.isLowPriority();
								if (lowPriority) {
									// Low-priority data is forced to high priority for the length
									// of this read, then the original priority is restored.
									data.forceHighPriority(true);
								}
								try {
									mapper.read(aByteBuffer, timestamp); // Read new data
								} finally {
									if (lowPriority) {
										data.forceHighPriority(false);
									}
								}
							} catch (Exception e) {
								final String msg = "Failed to complete a read : " + e.getMessage();
								// The same message is logged only once in a row. A repeat is
								// logged again only after a different error has occurred.
								if (!msg.equals(lastReadError)) {
									lastReadError = msg;
									log.error(msg);
								}
							}
						}
						// Listeners are thread safe but not for modify operation.
						FastCollection.Record r = null;
						FastCollection.Record setEnd;
						DataListener value;
						synchronized (listeners) {
							for (r = listeners.head(), setEnd = listeners.tail(); (r = r.getNext()) != setEnd; ) {
								value = listeners.valueOf(r);
								value.handle(data, null);
							}
							// Listeners are one-shot: each must be put again to be notified on the
							// next buffer.
							listeners.clear(); // Loopback listeners are notified once.
						}
					}
				}
			}
		}
	}
}
