package com.briberia.icontrol.routers.common;

import java.io.Serializable;

/**
 * A monitoring destination that follows another destination: it shows the source routed there,
 * on the given level. A lock (by lock ID) keeps others from moving it.
 */
public class MonitoringOutput implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String name;
  private final int levelId;
  private final int dest;
  private int currentDest = -1;
  private int source = -1;
  private int lockId = -1;

  public MonitoringOutput(String name, int levelId, int dest)
  {
    this.name = name;
    this.levelId = levelId;
    this.dest = dest;
  }

  public String getName()
  {
    return name;
  }

  public int getLevelId()
  {
    return levelId;
  }

  /** The monitoring destination itself. */
  public int getDest()
  {
    return dest;
  }

  public int getCurrentDest()
  {
    return currentDest;
  }

  public void setCurrentDest(int currentDest)
  {
    this.currentDest = currentDest;
  }

  public int getSource()
  {
    return source;
  }

  public void setSource(int source)
  {
    this.source = source;
  }

  public int getLockId()
  {
    return lockId;
  }

  public void setLockId(int lockId)
  {
    this.lockId = lockId;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof MonitoringOutput && ((MonitoringOutput) o).name.equals(name);
  }

  @Override
  public int hashCode()
  {
    return name.hashCode();
  }
}
