/*
 * Carries a run of destination labels for one level, starting at firstDest; the labels array is
 * kept as passed.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * New labels of a level's destinations (labels[i] names destination firstDest + i).
 */
public class DestLabelCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int levelId;
  /**
   * Offset of labels[0]; e.g. firstDest 8 with three labels covers destinations 8, 9 and 10.
   */
  private final int firstDest;
  private final String[] labels;

  public DestLabelCommand(int type, int levelId, int firstDest, String[] labels)
  {
    this.type = type;
    this.levelId = levelId;
    this.firstDest = firstDest;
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

  public int getFirstDest()
  {
    return firstDest;
  }

  public String[] getLabels()
  {
    return labels;
  }

  @Override
  public String toString()
  {
    // Arrays.toString lists every label, so long runs make long log lines.
    return "DestLabelCommand[" + type + "," + levelId + "," + firstDest + "," + java.util.Arrays.toString(labels) + "]";
  }
}
