package com.briberia.monako.data.entity;

import com.briberia.monako.data.FrameUpdateState;
import com.briberia.monako.data.exception.DataException;

/**
 * The data form of FrameUpdateState, as FrameUpdateStateDataImpl implements it.
 */
public interface FrameUpdateStateData extends FrameUpdateState, ProbingData
{
    void addCardUpdateStateData(int theSlotNumber, CardUpdateStateData theCardUpdateStateData) throws DataException;
}
