/*
 * Fixes the layout for the card whose catalog id is "16": an 8192-byte map, presence mask 0x01,
 * and a frame counter expected to step by 2. The constructor lays out 16 video inputs of 252 bytes
 * each, starting 56 bytes past the card start. Only the trash area of each input becomes a section
 * for the analysers.
 */
package com.briberia.monako.benchmark.konnection.analyser;

import java.util.ArrayList;
import java.util.List;

public class KXILayout extends CardLayout {

	public final static String CATALOG_ID = "16";
	public final static String VIDEO_NAME = "video";
	public final static int MEMORY_MAP_SIZE = 8192;

	public final static int VIDEO_INPUTS = 16;
	public final static int VIDEOS_START = 56;
	public final static int CARD_PRESENCE_MASK = 0x01;
	public final static int FRAME_COUNT_OFFSET = 4;
	public final static int FRAME_COUNT_MAKS = 65535;
	public final static int FRAME_COUNT_INCREMENT = 2;	
	
	
	public KXILayout(int theSlotNumber, String theSlotHardId, int cardPresenceIdx, int cardIdx, int theFrameCountIdx) {
		super(CATALOG_ID, theSlotNumber, theSlotHardId, cardIdx, MEMORY_MAP_SIZE, cardPresenceIdx, CARD_PRESENCE_MASK, theFrameCountIdx, FRAME_COUNT_MAKS, FRAME_COUNT_INCREMENT);
		
		// With cardIdx 0, video 0 starts at 56 with trash 72..151, and video 1 starts at 308 with
		// trash 324..403. Video 15 starts at 3836 with trash 3852..3931. Each trash area is 80
		// bytes, or 20 ints.
		int videoIdx = VIDEOS_START+cardIdx;
		VideoSection video;
		String name;
		CardSection trash;
		List vs = new ArrayList();
		// only the trash area of each video input is analysed
		for (int v=0; v < VIDEO_INPUTS; v++) {
			video = new VideoSection(videoIdx);
			// Gives names such as "16.video.3.trash".
			name = CATALOG_ID+'.'+VIDEO_NAME+'.'+v+'.';
			trash = new CardSection(name+video.trash.getName(), video.trash.getStartIdx(), video.trash.getEndIdx());
			vs.add(trash);
			videoIdx += VideoSection.SIZE;
		}
		
		this.sections = (CardSection[])vs.toArray(new CardSection[vs.size()]);
		
	}

	/**
	 * Splits one 252-byte video input into latch 0..15, trash 16..95 and retry 96..219, relative
	 * to its start; bytes 220..251 fall in no section.
	 */
	class VideoSection {
		static final int SIZE = 252; // bytes
		static final int RELATIVE_LATCH_START = 0;
		static final int RELATIVE_LATCH_END = 15;
		static final int RELATIVE_TRASH_START = 16;
		static final int RELATIVE_TRASH_END = 95;
		static final int RELATIVE_RETRY_START = 96;
		static final int RELATIVE_RETRY_END = 219;
		
		final CardSection latch;
		final CardSection trash;
		final CardSection retry;
		public VideoSection(int startIdx) {
			this.latch = new CardSection("latch", RELATIVE_LATCH_START+startIdx, RELATIVE_LATCH_END+startIdx);
			this.trash = new CardSection("trash", RELATIVE_TRASH_START+startIdx, RELATIVE_TRASH_END+startIdx);
			this.retry = new CardSection("retry", RELATIVE_RETRY_START+startIdx, RELATIVE_RETRY_END+startIdx);
		}
		
	}
	
}
