package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.Level;

import java.util.Arrays;

/**
 * A level of a physical router: which source each destination shows (-1: unknown). frameId
 * names the frame (card slot) that carries the level. markUpdated flags a change the router
 * manager has not sent on yet.
 */
public class PhysicalLevel implements Level
{
  private final int levelId;
  private final String levelName;
  private final int frameId;
  private final int[] destStatus;
  private final int numberOfSources;
  private boolean enabled;
  private boolean updated;

  public PhysicalLevel(int levelId, String levelName, int frameId, int numberOfSources, int numberOfDestinations)
  {
    this.levelId = levelId;
    this.levelName = levelName;
    this.frameId = frameId;
    this.numberOfSources = numberOfSources;
    destStatus = new int[numberOfDestinations];
    Arrays.fill(destStatus, -1);
  }

  public int getLevelId()
  {
    return levelId;
  }

  public String getLevelName()
  {
    return levelName;
  }

  public int getFrameId()
  {
    return frameId;
  }

  public int getNumberOfSources()
  {
    return numberOfSources;
  }

  public int getNumberOfDestinations()
  {
    return destStatus.length;
  }

  public synchronized boolean isEnabled()
  {
    return enabled;
  }

  public synchronized void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public synchronized void setDestStatus(int source, int dest)
  {
    destStatus[dest] = source;
  }

  public synchronized int getDestStatus(int dest)
  {
    return destStatus[dest];
  }

  public synchronized void markUpdated()
  {
    updated = true;
  }

  /** True once after each markUpdated. */
  public synchronized boolean takeUpdated()
  {
    boolean u = updated;
    updated = false;
    return u;
  }
}
