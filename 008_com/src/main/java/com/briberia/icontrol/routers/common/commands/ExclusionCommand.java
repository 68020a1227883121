/*
 * Carries one destination's exclusion change: the sources barred from it, the levels affected and
 * a free-text comment; the arrays and comment are kept as passed.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * An exclusion was set (type 0) or removed (type 1): the sources may not be routed to dest.
 */
public class ExclusionCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int dest;
  /**
   * Several sources can be barred from the one destination in a single command.
   */
  private final int[] sources;
  private final int[] levels;
  private final String comment;

  public ExclusionCommand(int type, int dest, int[] sources, int[] levels, String comment)
  {
    this.type = type;
    this.dest = dest;
    this.sources = sources;
    this.levels = levels;
    this.comment = comment;
  }

  public int getType()
  {
    return type;
  }

  public int getDest()
  {
    return dest;
  }

  public int[] getSources()
  {
    return sources;
  }

  public int[] getLevels()
  {
    return levels;
  }

  public String getComment()
  {
    return comment;
  }

  @Override
  public String toString()
  {
    // Both arrays print as their contents; a null comment prints as null.
    return "ExclusionCommand[" + type + "," + dest + "," + java.util.Arrays.toString(sources) + "," + java.util.Arrays.toString(levels) + "," + comment + "]";
  }
}
