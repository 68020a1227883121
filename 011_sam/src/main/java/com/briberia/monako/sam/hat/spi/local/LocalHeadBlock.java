/*
 * Represents a display head as a device block whose parent is the block of the card holding it and
 * whose data group is the head; its properties go in through the LocalDeviceBlock constructor.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.Registry;

/**
 * The block of a display head of a card.
 */
public class LocalHeadBlock extends LocalDeviceBlock implements HeadBlock {

	public LocalHeadBlock(int theIndex, URINode theURI, String theLabel, Head theHead, DeviceBlock theDeviceBlock, Registry theRegistry) {
		super(theLabel, theIndex, theURI, theHead, theDeviceBlock, theRegistry);
	}

	public Head getHead() {
		return (Head) getDataGroup();
	}

	/**
	 * A head answers true here, whatever its base classes answer.
	 */
	@Override
	public boolean isHeadBlock() {
		return true;
	}

	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
