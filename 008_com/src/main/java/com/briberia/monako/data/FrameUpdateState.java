package com.briberia.monako.data;

/**
 * The firmware update states of the cards of a frame.
 */
public interface FrameUpdateState extends Probing
{
    String[] NORMALIZED_PROPS = {};

    CardUpdateState[] getCardUpdateStates();

    CardUpdateState getCardUpdateState(int theSlotNumber);

    CardUpdateState getCardUpdateState(Integer theHardSlotId);
}
