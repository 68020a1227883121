package com.briberia.monako.data;

/**
 * Probing has no properties
 */
public interface EmptyProbing extends Probing
{

    //Nothing to add

}
