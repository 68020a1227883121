/*
 * Tracks one card across successive buffers. Each call checks a presence bit and, while the card
 * is present, runs every section analyser and checks that a frame counter moves by the expected
 * step. The fields present, firstPass, lastFrameCount and idleFrameCount carry over between calls,
 * so each instance must see the buffers of one stream in order. The returned count covers only
 * section errors; frame count anomalies are only logged.
 */
package com.briberia.monako.benchmark.konnection.analyser;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CardAnalyser {

	private final static Log log = LogFactory.getLog(CardAnalyser.class);
	
	private final int index;
	private final int size;
	private final CardSectionAnalyser[] sections;
	private final int cardPresenceIdx;
	private final int cardPresenceMask;
	private boolean present = false;
	private final String catalogId;
	private final String slotHardId;

	private final int frameCountIdx;
	private final int frameCountMask;
	private int lastFrameCount = 0;
	private int idleFrameCount = 0;
	private boolean firstPass = true;
	private final int frameCountIncrement; 
	
	public CardAnalyser(int index, int size, int cardPresenceIdx,
			int cardPresenceMask, CardSectionAnalyser[] cardSections, String catalogId, String slotHardId, int theFrameCountIdx, int theFrameCountMask, int theFrameCountIncrement) {
		this.index = index;
		this.size = size;
		this.sections = cardSections;
		this.cardPresenceIdx = cardPresenceIdx;
		this.cardPresenceMask = cardPresenceMask;
		this.catalogId = catalogId;
		this.slotHardId = slotHardId;
		
		this.frameCountIdx = theFrameCountIdx;
		this.frameCountMask = theFrameCountMask;
		this.frameCountIncrement = theFrameCountIncrement;
	}

	/**
	 * Reads a 16-bit value at the absolute index cardPresenceIdx, ignoring the buffer's position,
	 * and treats any bit set under the mask as presence; e.g. status 0x0003 with mask 0x01 gives
	 * 1, so the card is present.
	 */
	public boolean isPresent(ByteBuffer theBuffer) {
		short status = theBuffer.getShort(this.cardPresenceIdx);
		short value = (short)(status & this.cardPresenceMask);
		return value != 0;
	}
	
	public int analyse(ByteBuffer theByteBuffer) {
		int errors = 0;
		if (isPresent(theByteBuffer)) {
			
			// An absent-to-present change logs once and rearms firstPass, so the next counter read
			// only sets a baseline.
			if (!present) {
				log.warn("Detected presence of card with catalog id "+this.catalogId);
				// so that we do not test a frame count when the card first appears
				firstPass = true;
			}
			present = true;
			
		    for (int i=0; i < sections.length; i++) {
		    	errors += sections[i].analyse(theByteBuffer);
		    }

		    
			// A frame count index of -1 or lower turns the counter check off; otherwise a 32-bit
			// int is read at that absolute index.
			if (frameCountIdx > -1) {
				int frames = theByteBuffer.getInt(frameCountIdx);
				if (!firstPass) {
					if (frames > lastFrameCount) {
						int diff = frames - lastFrameCount; 
						// With increment 2 and last count 10, a read of 12 passes silently, while
						// 13 gives diff 3 and a warning.
						if (diff != frameCountIncrement) {
							log.warn("Frame count difference is not one; delta="+diff);
						}
					} else {
						idleFrameCount ++;
						// Warns on the 60th idle call, then restarts at 1, so later warnings come
						// every 59 idle calls; the counter is not cleared when the count advances.
						if (idleFrameCount % 60 == 0) {
							log.warn("Frame count is not changing; current value is "+frames+" - happened "+idleFrameCount+" times in the last check; resetting counter");
							idleFrameCount = 1;
						}
					}
				}
				// The baseline is updated on every present call, idle or not, so each check
				// compares adjacent reads.
				lastFrameCount = frames;
				firstPass = false;
			}
	    
		    
		} else {
			// A present-to-absent change logs once, and firstPass is rearmed on every absent call.
			if (present) {
				log.warn("Lost presence of card with catalog id "+this.catalogId);
			}
			present = false;
			// if we lost presence, it is important to reset the test for the frame count, so when we switch off, we do not generate tons of messages
			firstPass = true;
		}
		
		return errors;
	}

	public int getIndex() {
		return index;
	}

	public CardSectionAnalyser[] getSections() {
		return sections;
	}

	public int getSize() {
		return size;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer result = new StringBuffer("Card analyser [");
		result.append(" catalogId=");
		result.append(this.catalogId);
		result.append(" slotHardId=");
		result.append(this.slotHardId);
		for (int i=0; i < sections.length; i++) {
			result
				.append(" {")
			    .append(this.sections[i].toString())
				.append("}");
		}
		result.append("]");
		return result.toString();
	}

	/**
	 * @return the frameCountIdx
	 */
	public final int getFrameCountIdx() {
		return frameCountIdx;
	}

	/**
	 * @return the frameCountMask
	 */
	public final int getFrameCountMask() {
		return frameCountMask;
	}
	
}
