package com.briberia.monako.data;

/**
 * A property whose value is one of a set of valid states.
 */
public interface StateProperty extends EntityProperty
{
    State getCurrentState();

    State[] getValideStates();

    boolean isValid(int aOrdinalKey);

    boolean isValid(State aState);

    boolean isValid(String aLiteral);

    State getState(int aOrdinalKey);

    State getState(String aLiteral);

    String getStateName();

    int getStateValue();
}
