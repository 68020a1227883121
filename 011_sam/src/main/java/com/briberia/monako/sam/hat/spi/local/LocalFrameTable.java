/*
 * Represents a frame as a block under the cluster table and holds its slot blocks in the order
 * they are added; building one enters it in its cluster table's frame list.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * The block of a frame.
 */
public class LocalFrameTable extends AbstractBlock implements FrameTable {

	private final List<SlotBlock> slotBlocks = new ArrayList<SlotBlock>();

	public LocalFrameTable(int theIndex, URINode theURI, Frame theFrame, ClusterTable theClusterTable, Registry theRegistry) {
		super(theIndex, theURI, theFrame, theClusterTable, theRegistry);
		// Only a LocalClusterTable has addFrameTable, so a frame under another ClusterTable is not
		// listed in it.
		if (theClusterTable instanceof LocalClusterTable)
			((LocalClusterTable) theClusterTable).addFrameTable(this);
	}

	public Frame getFrame() {
		return (Frame) getDataGroup();
	}

	void addSlotBlock(SlotBlock slotBlock) {
		slotBlocks.add(slotBlock);
	}

	/**
	 * Copies the list into a new array on each call.
	 */
	public SlotBlock[] getSlotArray() {
		return slotBlocks.toArray(new SlotBlock[slotBlocks.size()]);
	}

	/**
	 * Returns the first slot with this id, or null.
	 */
	public SlotBlock getSlotBlock(String slotId) {
		for (SlotBlock slotBlock : slotBlocks) {
			if (slotBlock.getSlot().getId().equals(slotId))
				return slotBlock;
		}
		return null;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
