/*
 * Holds one logical router's configuration: name, size, protocol-facing ID, flags and an ordered
 * list of level data. RouterManager builds a LogicalRouterImpl from it and sizes every level by
 * this router's source and destination counts. Levels keep the order they were added in, and
 * getLevel returns the first level with a matching ID.
 */
package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The configuration of a logical router: its ID (the matrix ID protocols use), size and levels.
 */
public class LogicalRouterData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String routerName;
  private final int numberOfSources;
  private final int numberOfDestinations;
  /**
   * Can be changed after construction; RouterManagerData.checkValidity requires it to be unique
   * among logical routers.
   */
  private int routerId;
  private final boolean modified;
  /**
   * Passed to the built LogicalRouterImpl through setAutoUpdateLabels.
   */
  private final boolean autoUpdateLabels;
  /**
   * In the shown code this is only written out by saveConfig.
   */
  private final boolean hidden;
  private boolean isNew;
  /**
   * getLevels returns this list itself, so callers can change the router's levels through it.
   */
  private final List<LogicalLevelData> levels = new ArrayList<LogicalLevelData>();

  public LogicalRouterData(String routerName, int numberOfSources, int numberOfDestinations, int routerId, boolean modified,
                           boolean autoUpdateLabels, boolean hidden, boolean isNew)
  {
    this.routerName = routerName;
    this.numberOfSources = numberOfSources;
    this.numberOfDestinations = numberOfDestinations;
    this.routerId = routerId;
    this.modified = modified;
    this.autoUpdateLabels = autoUpdateLabels;
    this.hidden = hidden;
    this.isNew = isNew;
  }

  public String getRouterName()
  {
    return routerName;
  }

  public int getNumberOfSources()
  {
    return numberOfSources;
  }

  public int getNumberOfDestinations()
  {
    return numberOfDestinations;
  }

  public int getRouterId()
  {
    return routerId;
  }

  public void setRouterId(int routerId)
  {
    this.routerId = routerId;
  }

  public boolean isModified()
  {
    return modified;
  }

  public boolean isAutoUpdateLabels()
  {
    return autoUpdateLabels;
  }

  public boolean isHidden()
  {
    return hidden;
  }

  public boolean isNew()
  {
    return isNew;
  }

  public void setNew(boolean isNew)
  {
    this.isNew = isNew;
  }

  public void addLevel(LogicalLevelData level)
  {
    levels.add(level);
  }

  public LogicalLevelData getLevel(int levelId)
  {
    for (LogicalLevelData l : levels)
      if (l.getLevelId() == levelId)
        return l;
    return null;
  }

  public Collection<LogicalLevelData> getLevels()
  {
    return levels;
  }
}
