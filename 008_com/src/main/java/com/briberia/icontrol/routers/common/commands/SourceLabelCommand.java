/*
 * Carries a run of source labels for one level, starting at firstSource; the labels array is kept
 * as passed. LogicalRouterImpl sends either one label at the changed source or a whole array
 * starting at source 0.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * New labels of a level's sources (labels[i] names source firstSource + i).
 */
public class SourceLabelCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int levelId;
  /**
   * Example: firstSource 4 with three labels names sources 4, 5 and 6.
   */
  private final int firstSource;
  private final String[] labels;

  public SourceLabelCommand(int type, int levelId, int firstSource, String[] labels)
  {
    this.type = type;
    this.levelId = levelId;
    this.firstSource = firstSource;
    this.labels = labels;
  }

  public int getType()
  {
    return type;
  }

  public int getLevelId()
  {
    return levelId;
  }

  public int getFirstSource()
  {
    return firstSource;
  }

  public String[] getLabels()
  {
    return labels;
  }

  @Override
  public String toString()
  {
    return "SourceLabelCommand[" + type + "," + levelId + "," + firstSource + "," + java.util.Arrays.toString(labels) + "]";
  }
}
