package com.briberia.monako.data;

/**
 * One state of a state property: a name and its key.
 */
public interface State
{
    String getName();

    byte getKey();

    Number getKeyNumber();
}
