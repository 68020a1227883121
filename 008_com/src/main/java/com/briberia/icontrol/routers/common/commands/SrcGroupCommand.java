/*
 * Holds a type code, the category name and the source group object itself. LogicalRouterImpl fires
 * type 0 on every add, and type 1 only when removeSrcGroup actually found the group in that
 * category.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.SrcGroup;

/**
 * A source group was added (0) or removed (1).
 */
public class SrcGroupCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final String category;
  private final SrcGroup group;

  public SrcGroupCommand(int type, String category, SrcGroup group)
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

  public SrcGroup getGroup()
  {
    return group;
  }

  @Override
  public String toString()
  {
    return "SrcGroupCommand[" + type + "," + category + "," + group + "]";
  }
}
