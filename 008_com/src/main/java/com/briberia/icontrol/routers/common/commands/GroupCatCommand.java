/*
 * Carries a destination group category change as an immutable, serializable value: the type code
 * and category name are set once in the constructor, read back through getters and printed
 * together by toString.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * A destination group category was added (0) or removed (1).
 */
public class GroupCatCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final String category;

  public GroupCatCommand(int type, String category)
  {
    this.type = type;
    this.category = category;
  }

  public int getType()
  {
    return type;
  }

  public String getCategory()
  {
    return category;
  }

  @Override
  public String toString()
  {
    return "GroupCatCommand[" + type + "," + category + "]";
  }
}
