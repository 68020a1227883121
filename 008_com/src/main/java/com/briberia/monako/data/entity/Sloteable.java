package com.briberia.monako.data.entity;

/**
 * A data that stands in a slot of a frame (a card), and knows its hardware slot id.
 */
public interface Sloteable
{
    Integer getHardSlotId();
}
