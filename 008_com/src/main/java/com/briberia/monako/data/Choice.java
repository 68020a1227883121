package com.briberia.monako.data;

/**
 * One choice of a property whose value is picked from a list.
 */
public interface Choice extends State
{
}
