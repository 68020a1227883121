package com.briberia.monako.data.entity;

import com.briberia.monako.data.ApplicationState;

/**
 * The data form of ApplicationState, as ApplicationStateDataImpl implements it.
 */
public interface ApplicationStateData extends ApplicationState, EntityData
{
}
