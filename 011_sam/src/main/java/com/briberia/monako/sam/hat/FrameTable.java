package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Frame;

/**
 * The block of a frame and its slots.
 */
public interface FrameTable extends Block {

	public Frame getFrame();

	public SlotBlock[] getSlotArray();

	/** @return the slot block of the given slot id, or null */
	public SlotBlock getSlotBlock(String slotId);
}
