/*
 * Turns a collection of card layouts into one CardAnalyser per layout, each with one
 * CardSectionAnalyser per layout section. Every buffer given to handle(ByteBuffer) is counted in
 * the statistics, then run through all analysers in array order inside the data extraction timer.
 * The analysers keep state between calls and this class takes no locks, so buffers should arrive
 * one at a time and in order. FifoPacket calls do nothing.
 */
package com.briberia.monako.benchmark.konnection.analyser;

import com.briberia.monako.daq.spi.local.LocalDAQStatistics;
import com.briberia.monako.konnector.KonnectorListener;
import com.briberia.monako.konnector.fifo.FifoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A listener designed for benchmarking; it checks the memory sections of each card layout in the received buffers.
 */
public class KonnectionBenchmarkListener implements KonnectorListener {

	private final static Log log = LogFactory.getLog(KonnectionBenchmarkListener.class);
	
	// Attributes
	private final LocalDAQStatistics statistics = new LocalDAQStatistics();

	private final CardLayout[] layouts;
	private final CardAnalyser[] analysers;
	
	/**
	 * Every element must be a CardLayout, and each layout must already have its sections set, as
	 * KXILayout does in its constructor.
	 */
	public KonnectionBenchmarkListener(Collection cardLayouts) {
		this.layouts = (CardLayout[])cardLayouts.toArray(new CardLayout[cardLayouts.size()]);
		List cards = new ArrayList();
		CardAnalyser analyser;
		CardSectionAnalyser cs;
		List css;
		CardSectionAnalyser[] ca;
		CardSection[] ls;
		for (int i=0; i<this.layouts.length; i++) {
			// Reads the protected sections field directly, which works because both classes share
			// a package.
			ls = this.layouts[i].sections;
			css = new ArrayList();
			for (int j=0; j< ls.length ; j++) {
				cs = new CardSectionAnalyser(ls[j]);
				css.add(cs);
			}
			ca = (CardSectionAnalyser[])css.toArray(new CardSectionAnalyser[css.size()]);
			// The layout's start index becomes the analyser's index, and the presence and
			// frame-count settings pass through unchanged.
			analyser = new CardAnalyser(layouts[i].getStartIdx(), layouts[i].getSize(), layouts[i].getCardPresenceIdx(), layouts[i].getCardPresenceMask(), ca, layouts[i].getCatalogId(), layouts[i].getHardId(), layouts[i].getFrameCountIdx(), layouts[i].getFrameCountMask(), layouts[i].getFrameCountIncrement());
	    	cards.add(analyser);
		}
		this.analysers = (CardAnalyser[])cards.toArray(new CardAnalyser[cards.size()]);
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.konnector.KonnectorListener#handle(java.nio.ByteBuffer)
	 */
	public void handle(ByteBuffer buffer) {
		statistics.tick();
		
		if (log.isDebugEnabled()) {
			log.debug("Got a call from Konnector");
		}
		
		statistics.startDataExtractionTimer();
		// The error counts each analyser returns are dropped, so problems show up only in the WARN
		// log.
		for (CardAnalyser analyser: analysers) {
			analyser.analyse(buffer);
		}
		statistics.endDataExtractionTimer();
	}

	public CardLayout[] getLayouts() {
		return layouts;
	}
	
	public CardAnalyser[] getAnalysers() {
		return analysers;
	}
	
	public LocalDAQStatistics getStatistics() {
		return this.statistics;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.konnector.KonnectorListener#handle(com.briberia.monako.konnector.fifo.FifoPacket)
	 */
	public void handle(FifoPacket arg0) {
		// packets are ignored
	}
	
}
