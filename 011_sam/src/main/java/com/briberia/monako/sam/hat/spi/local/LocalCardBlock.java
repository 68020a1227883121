/*
 * Represents a card plugged in a slot as a device block whose parent is the slot block and whose
 * data group is the card, so LocalDeviceBlock inserts the card's properties at the given index.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;

/**
 * The block of a card plugged in a slot.
 */
public class LocalCardBlock extends LocalDeviceBlock implements CardBlock {

	public LocalCardBlock(int theIndex, URINode theURI, String theLabel, Card theCard, SlotBlock theSlotBlock, Registry theRegistry) {
		super(theLabel, theIndex, theURI, theCard, theSlotBlock, theRegistry);
	}

	public Card getCard() {
		return (Card) getDataGroup();
	}

	public SlotBlock getSlotBlock() {
		return (SlotBlock) getParent();
	}

	/**
	 * A card answers false here, whatever its base classes answer.
	 */
	@Override
	public boolean isDeviceBlock() {
		return false;
	}

	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
