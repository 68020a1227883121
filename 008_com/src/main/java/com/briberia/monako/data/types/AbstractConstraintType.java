package com.briberia.monako.data.types;

/**
 * The identity of a constraint type; the subclasses say whether it is a range or a set of states.
 */
public abstract class AbstractConstraintType implements ConstraintType
{
    private final String id;
    private final String name;
    private final String description;
    private final String group;

    protected AbstractConstraintType(String id, String name, String description, String group)
    {
        this.id = id;
        this.name = name;
        this.description = description;
        this.group = group;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getGroup()
    {
        return group;
    }

    public boolean isRange()
    {
        return false;
    }

    public boolean isState()
    {
        return false;
    }
}
