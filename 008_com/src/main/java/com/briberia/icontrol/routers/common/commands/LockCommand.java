/*
 * Records a lock or unlock that applies to every pairing of the listed levels and destinations.
 * The arrays are kept as passed, not copied, and the getters return those same arrays.
 */
package com.briberia.icontrol.routers.common.commands;

/**
 * Destinations were locked (type 0) or unlocked (type 1) on levels.
 */
public class LockCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final int[] levels;
  private final int[] dests;
  /**
   * LogicalRouterImpl puts the owner's user name here when it locks, and null when it unlocks.
   */
  private final String lockMessage;

  public LockCommand(int type, int[] levels, int[] dests, String lockMessage)
  {
    this.type = type;
    this.levels = levels;
    this.dests = dests;
    this.lockMessage = lockMessage;
  }

  public int getType()
  {
    return type;
  }

  public int[] getLevels()
  {
    return levels;
  }

  public int[] getDests()
  {
    return dests;
  }

  public String getLockMessage()
  {
    return lockMessage;
  }

  @Override
  public String toString()
  {
    // Arrays.toString prints the array contents, and prints null for a null array.
    return "LockCommand[" + type + "," + java.util.Arrays.toString(levels) + "," + java.util.Arrays.toString(dests) + "," + lockMessage + "]";
  }
}
