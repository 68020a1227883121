/*
 * Immutable, serializable record of a source group category change: a type code and the category
 * name, both fixed at construction and printed by toString.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * A source group category was added (0) or removed (1).
 */
public class SrcGroupCatCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final String category;

  public SrcGroupCatCommand(int type, String category)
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
    return "SrcGroupCatCommand[" + type + "," + category + "]";
  }
}
