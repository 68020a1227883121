package com.briberia.monako.sam.hat;

/**
 * Helpers walking the HAT.
 */
public final class BlockUtils {

	private BlockUtils() {
	}

	/** @return the hard id of the slot holding the node (the node itself included), or null */
	public static Integer findHardSlotId(BlockObject theObject) {
		for (BlockObject node = theObject; node != null; node = node.getParent()) {
			if (node instanceof SlotBlock)
				return ((SlotBlock) node).getSlot().getHardId();
		}
		return null;
	}
}
