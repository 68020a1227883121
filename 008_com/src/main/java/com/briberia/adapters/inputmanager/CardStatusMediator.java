package com.briberia.adapters.inputmanager;

import com.briberia.adapters.inputmanager.remote.InputManagerServer;
import com.briberia.adapters.inputmanager.remote.ServerConnectionCleaner;
import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to keep track of cards presence in the frames.
 *
 */
public class CardStatusMediator {
	
	/**
	 * Logging facility.
	 */
	private static final Log log = LogFactory.getLog(CardStatusMediator.class);
	
	/**
	 * After this time we assume the card status listeners are registered and
	 * wake up everebody on the initialization lock.
	 */
	private static final int CARD_STATUS_INITIALIZATION_TIMEOUT = 60000; // 1 minute
	
	/**
	 * The timestamp at which the listeners are registered and anything could be requested.
	 */
	private volatile long initializationTimestamp;
	
	/**
	 * Reference to the input manager.
	 */
	private final InputManager inputManager;
	
	/**
	 * Map to keep single cards statuses.
	 */
	private final Map<Integer, Boolean> cardPresences = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
	
	/**
	 * Creates, then initialize the object.
	 * @param inputManager a reference to the input manager.
	 */
	public CardStatusMediator(InputManager inputManager) {
		// Assigned before init(), since card listeners bound there forward events to the input
		// manager.
		this.inputManager = inputManager;
		init();
	}
	
	/**
	 * Looks for all cards and bind card presence to this class.
	 */
	private void init() {
		try {
			log.debug("Init");
			DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();
			DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
			Equipment equipment = daq.getEquipmentData();
			Cluster cluster = equipment.getCluster();
			Frame frames[] = cluster.getFrameArray();
			for (Frame frame : frames) {
				Slot slots[] = frame.getSlotArray();
				for (Slot slot : slots) {
					// Keys are logical id minus one, so logical id 1 becomes key 0; isCardPresent
					// expects the same numbering.
					int logicalIdMinusOne = slot.getLogicalId().intValue() - 1;
					// A null value marks a slot as known but not yet reported, which makes
					// isCardPresent wait instead of answering false.
					cardPresences.put(logicalIdMinusOne, null);
					URINode uri = slot.getURI();
					log.debug("Binding status listener on slot " + slot.getURI());
					DataListener listener = new CardPresenceListener();
					dsi.bindListener(uri, listener, DataClassEnum.SLOT);
				}
			}
		} catch (DAQFactoryException daq) {
			log.error("Cannot get DAQ", daq);
		} catch (DAQException daq) {
			log.error("Cannot start the DAQ", daq);
		} catch (DataServiceException dse) {
			log.error("Cannot bind listener on card present", dse);
		} finally {
			// Set in finally so the waiting window in isCardPresent starts even if binding failed
			// partway.
			initializationTimestamp = System.currentTimeMillis();
		}
	}
	
	/**
	 * Card presence listener.
	 *
	 */
	private class CardPresenceListener implements DataListener {

		/**
		 * {@inheritDoc}
		 */
		public void handle(Data data, Object param) {
			// Holds the mediator lock so updates from different slots are stored and forwarded one
			// at a time.
			synchronized (CardStatusMediator.this) {
				Slot slot = (Slot)data;		// Cast to a slot
				int logicalIdMinusOne = slot.getLogicalId().intValue() - 1; // Logical id minus 1 = slot number
				boolean cardPresent = slot.isCardPresent(); // Get presence
				log.debug("Card " + (cardPresent ? "inserted" : "removed") + " on slot (logicalId-1): " + logicalIdMinusOne); // Log information
				cardPresences.put(logicalIdMinusOne, cardPresent); // Store
				// The map is updated first, so a lookup made during this call already sees the new
				// value.
				inputManager.onCardPresenceChanged(logicalIdMinusOne, cardPresent); // Pass event to input manager
				// Now get status waiters and notify them
				synchronized (cardPresences) {
					cardPresences.notifyAll();
				}
				
				// Remote control stuff
				int hardId = slot.getHardId();
				ServerConnectionCleaner.getInstance().setCardPresence(hardId, cardPresent);
				InputManagerServer.notifyStatusUpdate();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void handleDataLoss(URINode uri) {
		}
		
	}
	
	/**
	 * Returns the card presence state (called by card status waiters).
	 * @param cardNumber the card number.
	 * @return cardStatus the status of the card.
	 */
	public boolean isCardPresent(int cardNumber) {
		synchronized (cardPresences) {
			// Slots not found during init are reported absent at once, without waiting.
			if (!cardPresences.containsKey(cardNumber)) {
				return false;
			}
			Boolean cardPresence;
			// Loops because a wake-up may be for another card or spurious; the deadline is one
			// minute after init, so 20000 ms after init the wait is at most 40000 ms.
			while ((cardPresence = cardPresences.get(cardNumber)) == null &&
					System.currentTimeMillis() - initializationTimestamp < CARD_STATUS_INITIALIZATION_TIMEOUT) {
				long waitTime = (CARD_STATUS_INITIALIZATION_TIMEOUT - (System.currentTimeMillis() - initializationTimestamp));
				log.debug("Waiting for card status: " + cardNumber);
				// An interrupt is ignored; the loop re-checks the status and the deadline.
				try {
					cardPresences.wait(Math.max(1, waitTime));
				} catch (InterruptedException e) {
				}
			}
			
			if (cardPresence == null) {
				// No status received in time, assume no card
				return false;
			}
			
			return cardPresence;
		}
	}
}
