/*
 * Names only the level whose source mapping changed, together with a type code. It carries no
 * mapping data, so receivers must look up the new mapping themselves.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * The physical mapping of a level's sources changed.
 */
public class SourceMapCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int levelId;

  public SourceMapCommand(int type, int levelId)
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
    return "SourceMapCommand[" + type + "," + levelId + "]";
  }
}
