/*
 * Serves as the konnector callback. For each buffer it counts a tick in its statistics and writes
 * one frame of fake data through the stimulator, in a fixed order: every section's fill pattern,
 * then every active byte overwrite, then every card's advanced frame counter. Overwrites are added
 * and removed from management calls while frames are written.
 */
package com.briberia.monako.benchmark.konnection.emulator;

import com.briberia.monako.daq.spi.local.LocalDAQStatistics;
import com.briberia.monako.konnector.KonnectorListener;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.stimulator.Stimulator;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EmulatorKonnectorListener implements KonnectorListener {

	/** Logger.  */
	private static Log log = LogFactory.getLog(EmulatorKonnectorListener.class);
	private final SectionPattern patterns[];
	private final CardFrameCounter[] frameCounters;
	private final Stimulator stim;
	private final LocalDAQStatistics statistics = new LocalDAQStatistics();
	/**
	 * Synchronized because management calls change it while write iterates on the callback thread.
	 */
	private final List overwrites = Collections.synchronizedList(new ArrayList());
	
	public EmulatorKonnectorListener(Stimulator theStim,
							SectionPattern[] patterns,
								CardFrameCounter[]frameCounters) {
		this.stim = theStim;
		this.patterns = patterns;	
		this.frameCounters = frameCounters;
	}
	
	/**
	 * The duplicate check uses Overwrite.equals, which compares both the index and the byte value.
	 */
	public void addOverwrite(Overwrite o) {
		if ( !overwrites.contains(o)) {
			overwrites.add(o);
		}
	}
	
	public void removeOverwrite(Overwrite o) {
		if ( overwrites.contains(o)) {
			overwrites.remove(o);
		}
	}
	
	void write() {
		// All writes of one frame happen while the stimulator's mutex is held.
		synchronized(stim.getMutex()) {			
			SectionPattern section = null;
			for ( int i = 0 ; i < patterns.length ; i++ ){
				section = patterns[i];
				stim.fakeWrite(section.getStartIdx(),
						section.getPatternBuffer());
			}
			// Iterating by index needs the list's own lock, since the synchronized wrapper guards
			// only single calls.
			synchronized(overwrites) {
				for ( int i = 0 ; i < overwrites.size() ; i++ ) {
					Overwrite o = (Overwrite) overwrites.get(i);
					stim.fakeWrite(o.index.intValue(),o.value);
				}
			}
			CardFrameCounter counter = null;
			for ( int i = 0 ; i < frameCounters.length; i++ ) {
			
				counter = frameCounters[i];
				// Each counter advances once per frame.
				stim.fakeWrite(counter.getIndex(),counter.tick());
			}
		}
	}

	public void handle(ByteBuffer buffer) {
		try {
			statistics.tick();
			// A dot is printed every 16000 ticks and a line break every 1,280,000 ticks.
			int dot = 16000;
			if ( statistics.getCurrentTick() % dot == 0) {
				System.out.print(".");
				// Line break after every 80 dots.
				if ( statistics.getCurrentTick() % (dot * 80) == 0)
					System.out.println();
			}
			
			statistics.startDataExtractionTimer();
			write();
			statistics.endDataExtractionTimer();
			
		} catch (Exception e) {
			String msg = "Emulator konnector handler caught and exception";
			log.warn(msg,e );
			e.printStackTrace();
		}
	}

	/**
	 * FIFO packets are ignored.
	 */
	public void handle(FifoPacket packet) {
	
	}
	
	public LocalDAQStatistics getStatistics() {
	
		return statistics;
	
	}

}
