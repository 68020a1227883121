package com.briberia.monako.data;

import com.briberia.monako.data.entity.StateControl;
import com.briberia.monako.data.exception.DataException;

/**
 * A GPI line: an input or output contact with its state and direction.
 */
public interface GPI_Line extends Probing
{
    String[] NORMALIZED_PROPS = { "inState", "outState", "directionControl", "outControl" };

    /** The status states of a GPI line that is on or off. */
    StatusState ON_STATUS = StatusState.LEVEL_ERROR;
    StatusState OFF_STATUS = StatusState.LEVEL_NORMAL;

    /** The register values of a GPI line that is on or off. */
    State ON = new StateValue((byte) 1, "on");
    State OFF = new StateValue((byte) 0, "off");

    StateControl getDirectionControl() throws DataException;

    StateProperty getDirectionState() throws DataException;

    StateControl getOutControl() throws DataException;

    boolean isInput();

    boolean isOutput();

    StatusState getInState();

    DirectionEnum getDirection();

    boolean isDirectionChangeable();

    boolean isOutLineChangeable();

    StatusState getOutState();
}
