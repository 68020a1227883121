/*
 * Pairs a destination group with its category and a change type; the group is held by reference.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.DestGroup;

/**
 * A destination group was added (0) or removed (1).
 */
public class DestGroupCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final String category;
  private final DestGroup group;

  public DestGroupCommand(int type, String category, DestGroup group)
  {
    this.type = type;
    this.category = category;
    this.group = group;
  }

  public int getType()
  {
    return type;
  }

  public String getCategory()
  {
    return category;
  }

  public DestGroup getGroup()
  {
    return group;
  }

  @Override
  public String toString()
  {
    // DestGroup has no toString of its own, so the group appears as its class name and hash code.
    return "DestGroupCommand[" + type + "," + category + "," + group + "]";
  }
}
