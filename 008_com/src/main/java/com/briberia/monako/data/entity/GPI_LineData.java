/*
 * Adds to a GPI line setters for its input and output status states. It also adds commands that
 * change the line's direction and its output line state, and these commands may throw
 * InvalidDirectionException or DataException.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.DirectionEnum;
import com.briberia.monako.data.GPI_Line;
import com.briberia.monako.data.InvalidDirectionException;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.exception.DataException;

/**
 * The data form of GPI_Line, as GPI_LineDataImpl implements it.
 */
public interface GPI_LineData extends GPI_Line, ProbingData
{
    void setInState(StatusState theState);

    void changeDirection(DirectionEnum direction) throws InvalidDirectionException, UnsupportedOperationException, DataException;

    void changeOutLineState(State theState) throws InvalidDirectionException, DataException;

    void setOutState(StatusState theState);
}
