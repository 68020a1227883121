package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Head;

/**
 * The block of a display head of a card.
 */
public interface HeadBlock extends DeviceBlock {

	public Head getHead();
}
