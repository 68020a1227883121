package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Card;

/**
 * The block of a card plugged in a slot.
 */
public interface CardBlock extends DeviceBlock {

	public Card getCard();

	public SlotBlock getSlotBlock();
}
