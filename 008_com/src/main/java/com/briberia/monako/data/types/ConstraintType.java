package com.briberia.monako.data.types;

/**
 * A constraint on the values of an entity: a range or a set of states.
 */
public interface ConstraintType
{
    String getId();

    String getName();

    String getDescription();

    String getGroup();

    boolean isRange();

    boolean isState();
}
