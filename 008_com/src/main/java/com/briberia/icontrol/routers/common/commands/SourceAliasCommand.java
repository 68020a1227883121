/*
 * Carries alias changes for one source on one level as two parallel arrays, which must be the same
 * length; both arrays are kept as passed. LogicalRouterImpl.setSrcAliases stores each pair on its
 * own, so these entries merge into the source's existing aliases rather than replacing all of
 * them.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * New aliases of one source: sourceAliases[i] is alias number sourceAliasIds[i].
 */
public class SourceAliasCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int levelId;
  private final int sourceId;
  /**
   * Example: ids {0, 2} with aliases {"A", "B"} set alias 0 to A and alias 2 to B, and leave alias
   * 1 as it was.
   */
  private final int[] sourceAliasIds;
  private final String[] sourceAliases;

  public SourceAliasCommand(int type, int levelId, int sourceId, int[] sourceAliasIds, String[] sourceAliases)
  {
    this.type = type;
    this.levelId = levelId;
    this.sourceId = sourceId;
    this.sourceAliasIds = sourceAliasIds;
    this.sourceAliases = sourceAliases;
  }

  public int getType()
  {
    return type;
  }

  public int getLevelId()
  {
    return levelId;
  }

  public int getSourceId()
  {
    return sourceId;
  }

  public int[] getSourceAliasIds()
  {
    return sourceAliasIds;
  }

  public String[] getSourceAliases()
  {
    return sourceAliases;
  }

  @Override
  public String toString()
  {
    return "SourceAliasCommand[" + type + "," + levelId + "," + sourceId + "," + java.util.Arrays.toString(sourceAliasIds) + "," + java.util.Arrays.toString(sourceAliases) + "]";
  }
}
