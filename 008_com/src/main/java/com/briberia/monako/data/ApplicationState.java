package com.briberia.monako.data;

/**
 * The state of an application (the data acquisition, for example).
 */
public interface ApplicationState extends Entity
{
}
