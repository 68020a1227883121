/*
 * Immutable, serializable record of a level rename, holding the type code, the level id and the
 * new label. LogicalRouterImpl.setLevelLabel builds it with type 0 and sends it to the router
 * listeners.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * A level was renamed.
 */
public class LevelLabelCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int levelId;
  private final String label;

  public LevelLabelCommand(int type, int levelId, String label)
  {
    this.type = type;
    this.levelId = levelId;
    this.label = label;
  }

  public int getType()
  {
    return type;
  }

  public int getLevelId()
  {
    return levelId;
  }

  public String getLabel()
  {
    return label;
  }

  @Override
  public String toString()
  {
    return "LevelLabelCommand[" + type + "," + levelId + "," + label + "]";
  }
}
