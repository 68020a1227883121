/*
 * Holds one physical level's configuration. Its port count is the length of the label arrays given
 * to the constructor, which also sizes the per-port device ID and alias arrays to match. Device
 * IDs start at 0 and every port starts with an empty alias array. The getters return these live
 * arrays, so callers fill in device IDs and aliases by writing into them. RouterManager builds a
 * PhysicalLevel from the ID, name, frame ID and label counts; saveConfig writes every field.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.icontrol.routers.common.FrameType;

import java.io.Serializable;

/**
 * The configuration of a physical level: its size (from the frame type), labels, device IDs and
 * aliases per port, and the frame (card slot) carrying it.
 */
public class PhysicalLevelData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String levelName;
  /**
   * Can be changed, for example to a value from getUniquePhysicalLevelID. It must stay unique
   * across all physical routers, because crosspoint and level state reports are matched to logical
   * levels by this ID.
   */
  private int levelId;
  private final String[] sourceLabels;
  private final String[] destLabels;
  private final int frameId;
  private final int offset;
  private final FrameType frameType;
  private final boolean isNew;
  private final boolean modified;
  private final int redundantLevelId;
  private final int[] srcDeviceIds;
  private final int[] destDeviceIds;
  private final String[][] srcAliases;
  private final String[][] destAliases;

  public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, int frameId, int offset,
                           FrameType frameType, boolean isNew, boolean modified, int redundantLevelId)
  {
    this.levelName = levelName;
    this.levelId = levelId;
    this.sourceLabels = sourceLabels;
    this.destLabels = destLabels;
    this.frameId = frameId;
    this.offset = offset;
    this.frameType = frameType;
    this.isNew = isNew;
    this.modified = modified;
    this.redundantLevelId = redundantLevelId;
    // Both label arrays must be non-null, since the per-port arrays are sized from them.
    srcDeviceIds = new int[sourceLabels.length];
    destDeviceIds = new int[destLabels.length];
    // Each port gets a zero-length alias array, so writePort writes it as a self-closing tag until
    // aliases are added.
    srcAliases = new String[sourceLabels.length][0];
    destAliases = new String[destLabels.length][0];
  }

  public String getLevelName()
  {
    return levelName;
  }

  public int getLevelId()
  {
    return levelId;
  }

  public void setLevelId(int levelId)
  {
    this.levelId = levelId;
  }

  public int getFrameId()
  {
    return frameId;
  }

  public int getOffset()
  {
    return offset;
  }

  public FrameType getFrameType()
  {
    return frameType;
  }

  public boolean isNew()
  {
    return isNew;
  }

  public boolean isModified()
  {
    return modified;
  }

  public int getRedundantLevelId()
  {
    return redundantLevelId;
  }

  public String[] getSourceLabels()
  {
    return sourceLabels;
  }

  public String[] getDestLabels()
  {
    return destLabels;
  }

  public int[] getSrcDeviceIds()
  {
    return srcDeviceIds;
  }

  public int[] getDestDeviceIds()
  {
    return destDeviceIds;
  }

  public String[][] getSrcAliases()
  {
    return srcAliases;
  }

  public String[][] getDestAliases()
  {
    return destAliases;
  }
}
