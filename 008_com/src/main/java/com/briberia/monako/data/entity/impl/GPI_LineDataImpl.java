/*
 * Represents one general purpose I/O line. Its direction and out level are driven through two
 * state controls, found among the entity's properties by the ids "directionControl" and
 * "outControl", and its observed in and out levels come from status data with the ids "inState"
 * and "outState". The direction is read from the current state of the direction property.
 * changeDirection and changeOutLineState first check that the line supports the change, then look
 * up the target state on the control and pass its key to changeValue. The level setters log a
 * warning, and they mark the entity changed only when the level actually differs.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DirectionEnum;
import com.briberia.monako.data.EntityProperty;
import com.briberia.monako.data.GPI_Line;
import com.briberia.monako.data.InvalidDirectionException;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateProperty;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.entity.ProbingPropertyData;
import com.briberia.monako.data.entity.StateControl;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.lang.reflect.Field;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class GPI_LineDataImpl extends AbstractProbingData
    implements GPI_LineData
{
    private static Log log = LogFactory.getLog(GPI_LineDataImpl.class);

    /**
     * Cached by addStatusData and stays null when no status data with that id is added; getInState
     * and getOutState then report LEVEL_UNKNOWN.
     */
    private StatusData inState = null;
    private StatusData outState = null;

    /**
     * @param theGroup data group that this data will be part of
     */
    public GPI_LineDataImpl(URINode aURI, String theId, String aFriendlyName,
                            Writer aWriter, DataRegistry theRegistry, String theGroup)
    {
        super(aURI, DataClassEnum.GPI_LINE, theId, aFriendlyName,
              GPI_Line.NORMALIZED_PROPS, aWriter, theRegistry, theGroup);
        setChanged(); // Arm entity for initial data update
    }


    
    public void addStatusData(StatusData aStatusData) throws DataException
    {
        assert aStatusData != null : "addStatusData - Missing mandatory status data argument";
        // The superclass is called first, so if it throws, neither cached field changes. Status
        // data with other ids is kept only by the superclass.
        super.addStatusData(aStatusData);

        if ("inState".equals(aStatusData.getId()))
        {
            inState = aStatusData;
        }
        else if ("outState".equals(aStatusData.getId()))
        {
            outState = aStatusData;
        }
    }


    /**
     * Returns null when no property has this id or the property is not probing data. A probing
     * property that is not a state control is a meta-model error and throws DataException.
     */
    private StateControl getStateControl(String id) throws DataException
    {
        StateControl result = null;
        EntityProperty prop = getProperty(id);

        if (prop != null)
        {
            if (prop.isProbingData())
            {
                ProbingPropertyData probing = (ProbingPropertyData)prop;
                if ((probing.isControl() == false) ||
                    ((Control)probing).isState() == false)
                {
                    throw new DataException("Meta-model error: A GPI property with id='" +
                                             id + "' must be a state control type. Invalid control URI=" +
                                             prop.getURI());
                }

                result = (StateControl)probing;
            }
        }

        return result;
    }


    /**
     * Uses the same lookup as getStateControl but only requires a state property, not a control,
     * so a direction can be read even where it cannot be written.
     */
    private StateProperty getState(String id) throws DataException
    {
        StateProperty result = null;
        EntityProperty prop = getProperty(id);

        if (prop != null)
        {
            if (prop.isProbingData())
            {
                ProbingPropertyData probing = (ProbingPropertyData)prop;
                if (probing.isState() == false)
                {
                    throw new DataException("Meta-model error: A GPI property with id='" +
                                             id + "' must be a state type. Invalid control URI=" +
                                             prop.getURI());
                }

                result = (StateProperty)probing;
            }
        }

        return result;
    }

    public StateControl getDirectionControl() throws DataException
    {
        return getStateControl("directionControl");
    }

    public StateProperty getDirectionState() throws DataException
    {
        // Reads the same "directionControl" property as getDirectionControl, but checks it as a
        // state rather than as a control.
        return getState("directionControl");
    }

    public StateControl getOutControl() throws DataException
    {
        return getStateControl("outControl");
    }


    /**
     * Both isInput and isOutput are false when the direction is unknown, because getDirection then
     * returns null.
     */
    public boolean isInput()
    {
        return DirectionEnum.INPUT.equals(getDirection());
    }

    public boolean isOutput()
    {
        return DirectionEnum.OUTPUT.equals(getDirection());
    }

    public StatusState getInState()
    {
        if (inState != null)
        {
            return inState.getStatusState();
        }
        else
        {
            return StatusState.LEVEL_UNKNOWN;
        }
    }

    public void setInState(StatusState theState)
    {
        if (log.isWarnEnabled())
        {
                log.warn("Trying to set in state of the GPI with URI " + getURI() + "; " +
                         "this is normally done by the data extraction module directly on the status data");
        }

        if (inState != null)
        {
            assert theState != null : "Missing mandatory in state argument";

            // Only a different level is written and marks the entity changed, so setting an equal
            // level causes no update.
            if (inState.getStatusState().equals(theState) == false)
            {
                inState.setState(theState);
                setChanged();
            }
        }
        else
        {
            // Without an inState status there is nowhere to store the level, so the call only
            // logs.
            if (log.isErrorEnabled())
            {
                log.error("Trying to set the in state of a GPI line while " +
                          "this property is not supported");
            }
        }
    }


    /**
     * Gathers all property values in a single string
     */
    public String toString()
    {
            return toString("    ");
    }


    public String toString(String indent)
    {
            StringBuffer result = new StringBuffer();
            final String newLine = System.getProperty("line.separator");
            String tab1 = "    ";
            String level1 = indent + tab1;

            result.append(newLine);
            result.append(indent);
            result.append(GPI_LineDataImpl.class.getName());
            result.append(" {");
            result.append(super.toString(level1));

            // Lists both cached status fields and the static log field, in the undefined order of
            // getDeclaredFields.
            Field[] fields = this.getClass().getDeclaredFields();

            // print field names paired with their values
            for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++)
            {
                    result.append("  ");
                    try
                    {
                            result.append(fields[fieldIdx].getName());
                            result.append(": ");
                            //requires access to private field:
                            result.append(fields[fieldIdx].get(this));
                    }
                    catch (IllegalAccessException ex)
                    {
                            log.error("toString - ", ex);
                    }
                    result.append(newLine);
            }
            result.append("} //");
            result.append(GPI_LineDataImpl.class.getName());
            result.append(newLine);
            return result.toString();
    }


    public DirectionEnum getDirection()
    {
        // The direction is the current state of the "directionControl" property, named "input" or
        // "output" as changeDirection writes it; any other state, or no such property, gives null.
        try
        {
            StateProperty directionState = getDirectionState();
            State current = (directionState != null) ? directionState.getCurrentState() : null;
            if (current != null)
            {
                if (DirectionEnum.INPUT.getName().equals(current.getName()))
                    return DirectionEnum.INPUT;
                if (DirectionEnum.OUTPUT.getName().equals(current.getName()))
                    return DirectionEnum.OUTPUT;
            }
        }
        catch (DataException e)
        {
            // A meta-model error from getDirectionState is logged and reported as an unknown
            // direction (null) instead of being thrown.
            log.error("getDirection - ", e);
        }
        return null;
    }


    public void changeDirection(DirectionEnum direction)
        throws InvalidDirectionException, UnsupportedOperationException,
               DataException
    {
        // The checks run in this order: null argument, then whether direction changes are
        // supported, then whether the control is present. Each failure throws its own exception.
        if (direction == null)
        {
            throw new InvalidDirectionException("changeDirection - Direction argument can not be 'null'");
        }

        if (isDirectionChangeable() == false)
        {
            throw new UnsupportedOperationException("This line does not support direction changes");
        }

        StateControl stateControl = getDirectionControl();
        if (stateControl != null)
        {
            // The control maps the direction's name, for example that of DirectionEnum.INPUT, to
            // one of its states, and that state's key is what changeValue receives.
            State directionState = stateControl.getState(direction.getName());
            changeValue(stateControl.getId(), directionState.getKey());
        }
        else
        {
            throw new UnsupportedOperationException("Direction change is not supported for " +
                                                    "GPI with URI=" + getURI());
        }
    }


    public void changeOutLineState(State theState)
        throws InvalidDirectionException, DataException
    {
        if (theState == null)
        {
            throw new InvalidDirectionException("changeOutLineState - Out line state argument can not be 'null'");
        }

        // isOutLineChangeable rejects a missing or non-probing property, but getOutControl below
        // can still throw DataException for a probing property that is not a state control.
        if (isOutLineChangeable() == false)
        {
            throw new DataException("changeOutLineState - The GPI does not support out line changes; URI=" +
                                    getURI());
        }

        // Control may have been dropped; this state control may have disappeared
        StateControl stateControl = getOutControl();
        if (stateControl != null)
        {
            // The state must be one the out control accepts; otherwise nothing is written and
            // DataException is thrown.
            if(stateControl.isValid(theState))
            {
                changeValue(stateControl.getId(), theState.getKey());
            }
            else
            {
                throw new DataException("Invalid state argument " + theState +
                                        " for GPI out control with URI=" + stateControl.getURI());
            }
        }
        else
        {
            throw new UnsupportedOperationException("Out line change is not supported for " +
                                                    "GPI with URI=" + getURI());
        }
    }


    /**
     * Trace: a missing or non-probing property gives false, and a probing control gives its
     * isState result. A probing property that is not a control leaves the result true, and
     * changeDirection then throws DataException from getDirectionControl.
     */
    public boolean isDirectionChangeable()
    {
        boolean result = true;
        EntityProperty prop = getProperty("directionControl");

        if (prop != null)
        {
            if (prop.isProbingData())
            {
                ProbingPropertyData probing = (ProbingPropertyData)prop;
                if (probing.isControl())
                {
                    result = ((Control)probing).isState();
                }
            }
            else
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }

        return  result;
    }


    /**
     * Applies the same rules as isDirectionChangeable to the "outControl" property.
     */
    public boolean isOutLineChangeable()
    {
        boolean result = true;
        EntityProperty prop = getProperty("outControl");

        if (prop == null || prop.isProbingData() == false)
        {
            result = false;
        }
        else
        {
            ProbingPropertyData probing = (ProbingPropertyData)prop;
            if (probing.isControl())
            {
                result = ((Control)probing).isState();
            }
        }

        return  result;
    }


    public StatusState getOutState()
    {
        if (outState != null)
        {
            return outState.getStatusState();
        }
        else
        {
            return StatusState.LEVEL_UNKNOWN;
        }
    }


    public void setOutState(StatusState theState)
    {
        if (log.isWarnEnabled())
        {
                log.warn("Trying to set out state of the GPI with URI " + getURI() + "; " +
                         "this is normally done by the data extraction module directly on the status data");
        }

        if (outState != null)
        {
            assert theState != null : "Missing mandatory out state argument";
            // Only the ON and OFF status levels of GPI_Line pass, and this is checked only when
            // assertions are enabled.
            assert theState.equals(GPI_Line.ON_STATUS) ||
                   theState.equals(GPI_Line.OFF_STATUS) : "Invalid out state argument value; " +
                                                          "must be " + GPI_Line.ON_STATUS + " or " +
                                                          GPI_Line.OFF_STATUS;

            // As with the in state, an equal level is not rewritten and does not mark the entity
            // changed.
            if (outState.getStatusState().equals(theState) == false)
            {
                outState.setState(theState);
                setChanged();
            }
        }
        else
        {
            if (log.isErrorEnabled())
            {
                log.error("Trying to set the out state of a GPI line while " +
                          "this property is not supported");
            }
        }
    }

}
