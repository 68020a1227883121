/*
 * Emulates card traffic for a konnector. The constructor registers a JMX MBean, resets the
 * stimulator and inserts all cards, then builds one CardFrameCounter per card layout and one
 * SectionPattern per card section from the default catalog. start() launches a thread that opens
 * the konnector, creates a listener with those patterns and counters, feeds it the initial buffer
 * and registers it for callbacks. The thread then idles until stop() clears its reference, and
 * afterwards it unregisters the listener and closes. Byte overwrites set through the MBean go
 * straight to the listener once it exists, or are queued until activation hands them over.
 */
package com.briberia.monako.benchmark.konnection.emulator;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.benchmark.konnection.analyser.CardLayout;
import com.briberia.monako.benchmark.konnection.analyser.CardLayouts;
import com.briberia.monako.benchmark.konnection.analyser.CardSection;
import com.briberia.monako.daq.spi.local.LocalDAQStatistics;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * KonnectionEmulator  
 *
 */
public class Emulator implements EmulatorMBean {
	/** Concrete class Commons Logger.  */
	private static Log log = LogFactory.getLog(Emulator.class);

	/** The default catalog ID. */
	public static final String DEFAULT_CATALOG_ID = "0";

	/** The URI scheme for hardware. */
	public static final String DEFAULT_SYSTEM_SCHEME = "miranda.monako.daq";

	/** The URI for hardware DAQ. */
	public static final String DEFAULT_SYSTEM_URI = "miranda.monako.daq://local";

	/**
	 * Taken from the listener on first activation, so it is null until the thread has run
	 * activate.
	 */
	private LocalDAQStatistics statistics;
	private final CardLayout[] layouts;
	private final SectionPattern[] patterns;
	private final CardFrameCounter[] counters;
	private final Stimulator stim;
	private Konnector konnector = null;
	private EmulatorKonnectorListener konnectorListener = null;
	/**
	 * Overwrites created before any listener exists; activate passes them to the new listener.
	 */
	private List waitingOverwrites = new ArrayList();
	private List toRemoveOverwrites = new ArrayList();
	private EmulatorThread emulatorThread;
	
	/**
	 * Maps each index to its active Overwrite, so repeated calls for one index update a single
	 * object.
	 */
	private Map overwrites = new WeakHashMap();
	
	private class EmulatorThread extends Thread {
		/**
		 * 1000/30 truncates to 33 ms, about 30 polls a second.
		 */
		private static final int SLEEP = 1000/30;
		EmulatorThread(SectionPattern[] patterns) {
			super("EmulatorThread");
		}			
		public final void run() {
			Emulator.this.activate();
			System.out.println("Running...");		
			// Keep running until stop() clears the emulator thread.
			while (emulatorThread == Thread.currentThread()) {
				try {					
					sleep(SLEEP);					
				} catch (InterruptedException ex) {
					log.debug("Thread Interrupted.");
					// Breaking out of the loop still lets deactivate run.
					break;
				}
			}
			Emulator.this.deactivate();
		}
	}
	
	
	/**
	 * Creates a new Emulator object and registers its MBean.
	 */
	public Emulator() {
		
		// Registration failures are only logged, and construction continues without the MBean.
		try {
			MBeanUtils.registerMBean(this, EmulatorMBean.MBEAN_NAME,
					EmulatorMBean.class);
		} catch (NotCompliantMBeanException eix) {
			log.error("Cannot instanciate our Standard MBean for the emulator!",
					eix);
		} catch (InstanceAlreadyExistsException ex) {
			log.error("The Stimulator MBean already Exists", ex);
		} catch (MBeanRegistrationException ex) {
			log.error("Problem occured while registering our emulator MBean",
					ex);
		} catch (MalformedObjectNameException ex) {
			log.error("The name of our emulator MBean is not valid!", ex);
		}


		stim = StimulatorFactory.getStimulator();
		stim.stopMeasurements();
		stim.stopStatuses();
		int cardListIndex = 0;
		int frameIndex = 0;
		stim.insertAllCards();
		stim.dumpCardList();
		Map cl = CardLayouts.build(DEFAULT_CATALOG_ID, DEFAULT_SYSTEM_URI
				.toString());
		// Layouts follow the map's value order, and the counters and patterns below are built in
		// that same order.
		layouts = (CardLayout[]) cl.values().toArray(
				new CardLayout[cl.values().size()]);
		List cardSections = new ArrayList();
		List cardFrameCounters = new ArrayList();
		List sectionPatterns = new ArrayList();
		// Each layout gives one frame counter, and each of its sections gives one pattern, so the
		// sections of all cards end up in one flat array.
		for (CardLayout layout : layouts) {
			layout.getSlotNumber();
			CardFrameCounter fc = new CardFrameCounter(layout.getFrameCountIdx(),
				layout.getFrameCountIncrement());
			cardFrameCounters.add(fc);
			CardSection ls[] = layout.getSections();
			for (CardSection section: ls ) {
				cardSections.add(section);
				SectionPattern p = new SectionPattern(section);
				sectionPatterns.add(p);
			}
		}
		
		patterns = (SectionPattern[])sectionPatterns.toArray(new SectionPattern[sectionPatterns.size()]);
		counters = (CardFrameCounter[]) cardFrameCounters.toArray(new CardFrameCounter[cardFrameCounters.size()]);
		
	}	
	
		
	/**
	 * The first call for an index creates an Overwrite and either gives it to the live listener or
	 * queues it. Later calls only change the byte in place, which the listener sees on its next
	 * write because it holds the same object. The int is cut to its low byte, so 300 is stored as
	 * 44.
	 */
	public synchronized void overwrite(int index, int value) {
		Integer key = new Integer(index);
		Overwrite o = (Overwrite) overwrites.get(key);
		if ( o == null ) {
			o = new Overwrite(key,(byte)value);
			overwrites.put(key, o);
			if ( konnectorListener != null ){
				konnectorListener.addOverwrite(o);
			} else {
				waitingOverwrites.add(o);
				toRemoveOverwrites.remove(o);
			}
		} else {
			o.value.put(0, (byte)value);
		}
	
	}
	
	/**
	 * Removes the index's overwrite from the listener, or from the waiting queue before
	 * activation. Unknown indexes are ignored.
	 */
	public synchronized void cancelOverwrite(int index) {
		Integer key = new Integer(index);
		Overwrite o = (Overwrite) overwrites.get(key);
		if ( o != null ) {
			if ( konnectorListener != null ){
				konnectorListener.removeOverwrite(o);
			} else {
				waitingOverwrites.remove(o);
				toRemoveOverwrites.add(o);
			}
			overwrites.remove(new Integer(index));
		}
	}
	
	/**
	 * Runs on the emulator thread. An open failure or a null buffer throws IllegalStateException
	 * out of run, so deactivate is not reached.
	 */
	private void activate() {
		
		System.out.println("Activating konnection...");
		ByteBuffer buffer = null;
		// Once obtained, the konnector is kept for later activations.
		if (konnector == null) {
			konnector = KonnectorFactoryImpl.getKonnector();

		}
		try {
			buffer = konnector.open();
		} catch (Exception e) {
			String msg = "initKonnector - Can not open konnector: "
					+ e.getMessage();
			throw new IllegalStateException(msg);
		}
		if (buffer == null) {
			String msg = "initKonnector - Can not get konnector buffer: ";
			throw new IllegalStateException(msg);
		}

		// The listener is created only once, under the same lock as overwrite and cancelOverwrite,
		// so queued overwrites are handed over without new ones interleaving.
		synchronized (this) {
		if (konnectorListener == null) {
			konnectorListener = new EmulatorKonnectorListener(
					stim,
					patterns,
					counters);
			for ( int i = 0 ; i < waitingOverwrites.size() ; i++) {
				Overwrite o = (Overwrite) waitingOverwrites.get(i);
				konnectorListener.addOverwrite(o);
			}									
			statistics	= konnectorListener.getStatistics();
		}	
		}
		// Up to date before starting the callback thread.
		konnectorListener.handle(buffer);
		konnector.registerCallback(konnectorListener);
		
	}

	/**
	 * Callbacks are unregistered before the konnector is closed. A close failure becomes
	 * IllegalStateException.
	 */
	private void deactivate() {
		System.out.println("Deactivating konnection...");
		if (konnector != null) {
			try {
				if (konnectorListener != null) {
					konnector.unregisterCallback(konnectorListener);
				}
				konnector.close();
			} catch (Exception e) {
				String msg = "initKonnector - Can not close konnector: "
						+ e.getMessage();
				throw new IllegalStateException(msg);
			}
		}
	}
		

	public void start() {
		if (emulatorThread == null)
			emulatorThread = new EmulatorThread(patterns);
		emulatorThread.start();
	}

	/**
	 * Clearing the reference ends the run loop after its current sleep, up to about 33 ms later.
	 * Unlike the shutdown hook, it does not interrupt.
	 */
	public void stop() {
		emulatorThread = null;
	}
	

	public static void main(String[] args) {
		final Emulator emulator = new Emulator();
		// The hook prints the statistics, then stops, interrupts and joins the thread so that
		// deactivate finishes before exit.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				String msg = "Emulator stopped by shut down hook";
				System.out.println(msg);
				System.out.println(emulator.getStatistics());
				// The reference is read first because stop() clears it.
				Thread t = emulator.emulatorThread;
				emulator.stop();
				if (t != null) {
					t.interrupt();
					try {
						t.join();
					} catch (InterruptedException e) {
						log.debug("Shutdown hook interrupted.");
					}
				}
			}
		});
		emulator.start();
	}

	/**
	 * Null until the emulator thread has activated once.
	 */
	public LocalDAQStatistics getStatistics() {
		return statistics;
	}


	

}
