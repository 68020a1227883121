/*
 * Holds one logical level's configuration as a serializable value: name and ID, labels, and
 * per-port mappings onto system graph ports. RouterManager.buildLevel reads labels and mappings by
 * logical port number, and RouterManagerData.saveConfig writes all of them. Arrays are stored and
 * returned as given, not copied, so changes made through a getter change this object. Name, ID and
 * the modified flag are fixed at construction; the rest can be set later.
 */
package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;

/**
 * The configuration of a logical level: labels, and the system graph port each source and
 * destination stands for (null: unassigned). equipmentUUIDs names the physical router level
 * equipment the level runs on.
 */
public class LogicalLevelData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String levelName;
  private final int levelId;
  private String[] sourceLabels;
  private String[] destLabels;
  /**
   * Entry i is the graph port of logical source i. buildLevel ignores entries beyond the router's
   * size, and a short array leaves the remaining ports unassigned.
   */
  private PhysicalPortData[] sourceMappings;
  private PhysicalPortData[] destMappings;
  /**
   * In the shown code this is only written out by saveConfig; buildLevel finds the physical
   * equipment through the destination mappings instead.
   */
  private String[] equipmentUUIDs;
  /**
   * Fixed at construction, unlike isNew, which has a setter.
   */
  private final boolean modified;
  private boolean isNew;

  public LogicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, PhysicalPortData[] sourceMappings,
                          PhysicalPortData[] destMappings, String[] equipmentUUIDs, boolean isNew, boolean modified)
  {
    this.levelName = levelName;
    this.levelId = levelId;
    this.sourceLabels = sourceLabels;
    this.destLabels = destLabels;
    this.sourceMappings = sourceMappings;
    this.destMappings = destMappings;
    this.equipmentUUIDs = equipmentUUIDs;
    this.isNew = isNew;
    this.modified = modified;
  }

  public String getLevelName()
  {
    return levelName;
  }

  public int getLevelId()
  {
    return levelId;
  }

  public String[] getSourceLabels()
  {
    return sourceLabels;
  }

  public void setSourceLabels(String[] sourceLabels)
  {
    this.sourceLabels = sourceLabels;
  }

  public String[] getDestLabels()
  {
    return destLabels;
  }

  public void setDestLabels(String[] destLabels)
  {
    this.destLabels = destLabels;
  }

  public PhysicalPortData[] getSourceMappings()
  {
    return sourceMappings;
  }

  public void setSourceMappings(PhysicalPortData[] sourceMappings)
  {
    this.sourceMappings = sourceMappings;
  }

  public PhysicalPortData[] getDestMappings()
  {
    return destMappings;
  }

  public void setDestMappings(PhysicalPortData[] destMappings)
  {
    this.destMappings = destMappings;
  }

  public String[] getEquipmentUUIDs()
  {
    return equipmentUUIDs;
  }

  public void setEquipmentUUIDs(String[] equipmentUUIDs)
  {
    this.equipmentUUIDs = equipmentUUIDs;
  }

  public boolean isModified()
  {
    return modified;
  }

  public boolean isNew()
  {
    return isNew;
  }

  public void setNew(boolean isNew)
  {
    this.isNew = isNew;
  }
}
