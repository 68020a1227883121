/*
 * Immutable value behind LevelStateCommand, holding a level id and a type code. The constructor
 * takes the level id first and then the type, the reverse of most other command classes.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * Level state change.
 */
public class LevelStateCommandImpl implements LevelStateCommand
{
  private static final long serialVersionUID = 1L;

  private final int levelId;
  private final int type;

  public LevelStateCommandImpl(int levelId, int type)
  {
    this.levelId = levelId;
    this.type = type;
  }

  public int getLevelId()
  {
    return levelId;
  }

  public int getType()
  {
    return type;
  }

  @Override
  public String toString()
  {
    return "LevelStateCommandImpl[" + levelId + "," + type + "]";
  }
}
