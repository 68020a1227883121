/*
 * Holds one crosspoint as four ints; the three-argument constructor makes a status by delegating
 * with type 0, which is what LocalRouterCommandHandler forwards.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * A crosspoint status or take request.
 */
public class CrosspointCommandImpl implements CrosspointCommand
{
  private static final long serialVersionUID = 1L;

  private final int source;
  private final int dest;
  private final int level;
  /**
   * 0 for a status, 1 for a take request; other values pass through unchecked.
   */
  private final int type;

  /** A crosspoint status (type 0). */
  public CrosspointCommandImpl(int source, int dest, int level)
  {
    this(source, dest, level, 0);
  }

  public CrosspointCommandImpl(int source, int dest, int level, int type)
  {
    this.source = source;
    this.dest = dest;
    this.level = level;
    this.type = type;
  }

  public int getSource()
  {
    return source;
  }

  public int getDest()
  {
    return dest;
  }

  public int getLevel()
  {
    return level;
  }

  public int getType()
  {
    return type;
  }

  @Override
  public String toString()
  {
    // Prints source, dest, level, type, e.g. CrosspointCommandImpl[7,4,2,0].
    return "CrosspointCommandImpl[" + source + "," + dest + "," + level + "," + type + "]";
  }
}
