/*
 * Names only the level whose destination mapping changed and a type number; it carries none of the
 * mapping itself.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * The physical mapping of a level's destinations changed.
 */
public class DestMapCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int levelId;

  public DestMapCommand(int type, int levelId)
  {
    this.type = type;
    this.levelId = levelId;
  }

  public int getType()
  {
    return type;
  }

  public int getLevelId()
  {
    return levelId;
  }

  @Override
  public String toString()
  {
    // Prints type then level, e.g. DestMapCommand[0,2].
    return "DestMapCommand[" + type + "," + levelId + "]";
  }
}
