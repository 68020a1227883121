/*
 * Builds the block of an entity or sub-entity during construction. Its measurements, controls and
 * calibrations go in at its index; then, for an Entity, the registry makes one sub-block per
 * sub-entity at this index plus the sub-entity offset. Lookups by id scan the sub-blocks in the
 * order they were added.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.SubEntity;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The block of an entity, with its measurements, controls and calibrations besides what
 * {@link AbstractBlock} inserts, and the blocks of its sub-entities (at its index plus their offset).
 */
public class LocalInnerBlock extends AbstractBlock implements InnerBlock {

	private final List<InnerBlock> subBlocks = new ArrayList<InnerBlock>();

	public LocalInnerBlock(int theIndex, URINode theURI, DataGroup theDataGroup, Block theParent, Registry theRegistry) {
		super(theIndex, theURI, theDataGroup, theParent, theRegistry);
		LocalDeviceBlock.insertOtherProperties(this, theIndex, theDataGroup);
		// Only an Entity data group gets sub-blocks; for any other kind the list stays empty.
		if (theDataGroup instanceof Entity) {
			for (SubEntity sub : ((Entity) theDataGroup).getSubEntities()) {
				URINode uri = theRegistry.getEncoder().encodeURIEntityId(theURI, sub.getId());
				// subBlocks is already set here, because field initializers run after the super
				// call and before this body. For example, an entity at 216 with a sub-entity
				// offset of 4 gives 220.
				addSubBlock(theRegistry.newInnerBlock(theIndex + sub.getOffset(), uri, sub, this));
			}
		}
	}

	public InnerBlock[] getSubBlockArray() {
		return subBlocks.toArray(new InnerBlock[subBlocks.size()]);
	}

	public void addSubBlock(InnerBlock block) {
		subBlocks.add(block);
	}

	public InnerBlock getSubBlock(String entityId) {
		for (InnerBlock block : subBlocks) {
			if (block.getDataGroup().getId().equals(entityId))
				return block;
		}
		return null;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
