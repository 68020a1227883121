/*
 * Carries the new aliases of one destination on one level as two parallel arrays, paired by index;
 * both arrays are kept as passed and never checked for equal length.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * New aliases of one destination: destAliases[i] is alias number destAliasIds[i].
 */
public class DestAliasCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int levelId;
  private final int destId;
  /**
   * E.g. ids {1, 3} with aliases {"A", "B"} name alias 1 "A" and alias 3 "B".
   */
  private final int[] destAliasIds;
  private final String[] destAliases;

  public DestAliasCommand(int type, int levelId, int destId, int[] destAliasIds, String[] destAliases)
  {
    this.type = type;
    this.levelId = levelId;
    this.destId = destId;
    this.destAliasIds = destAliasIds;
    this.destAliases = destAliases;
  }

  public int getType()
  {
    return type;
  }

  public int getLevelId()
  {
    return levelId;
  }

  public int getDestId()
  {
    return destId;
  }

  public int[] getDestAliasIds()
  {
    return destAliasIds;
  }

  public String[] getDestAliases()
  {
    return destAliases;
  }

  @Override
  public String toString()
  {
    // Arrays.toString prints array contents, e.g. [1, 3], and null for a null array.
    return "DestAliasCommand[" + type + "," + levelId + "," + destId + "," + java.util.Arrays.toString(destAliasIds) + "," + java.util.Arrays.toString(destAliases) + "]";
  }
}
