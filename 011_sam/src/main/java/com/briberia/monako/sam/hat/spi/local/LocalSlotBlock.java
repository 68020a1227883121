/*
 * Represents a frame slot in the HAT and tracks which card block, if any, is plugged into it.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;

/**
 * The block of a slot.
 */
public class LocalSlotBlock extends AbstractBlock implements SlotBlock {

	private CardBlock cardBlock;

	public LocalSlotBlock(int theIndex, URINode theURI, Slot theSlot, FrameTable theFrameTable, Registry theRegistry) {
		super(theIndex, theURI, theSlot, theFrameTable, theRegistry);
		// Adds itself to a LocalFrameTable during construction; with any other FrameTable
		// implementation the table is not told about this slot.
		if (theFrameTable instanceof LocalFrameTable)
			((LocalFrameTable) theFrameTable).addSlotBlock(this);
	}

	public Slot getSlot() {
		return (Slot) getDataGroup();
	}

	public CardBlock getCardBlock() {
		return cardBlock;
	}

	public void setCardBlock(CardBlock cardBlock) {
		// Set by LocalRegistry.newCardBlock and reset to null when that card block is removed;
		// isPlugged reads this field.
		this.cardBlock = cardBlock;
	}

	public boolean isPlugged() {
		return cardBlock != null;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
