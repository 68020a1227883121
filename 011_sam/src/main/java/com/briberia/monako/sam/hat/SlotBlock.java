package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Slot;

/**
 * The block of a slot, holding the block of the card plugged in it, if any.
 */
public interface SlotBlock extends Block {

	public Slot getSlot();

	/** @return the card block, or null when the slot is empty */
	public CardBlock getCardBlock();

	public void setCardBlock(CardBlock cardBlock);

	public boolean isPlugged();
}
