/*
 * Holds a group's name, level ID and member destination numbers as given; getMembers returns the
 * same array passed in, so changes to it show through.
 */
package com.briberia.icontrol.routers.common;

import java.io.Serializable;

/**
 * A named set of destinations of a level.
 */
public class DestGroup implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String name;
  private final int levelId;
  private final int[] members;

  public DestGroup(String name, int levelId, int[] members)
  {
    this.name = name;
    this.levelId = levelId;
    this.members = members;
  }

  public String getName()
  {
    return name;
  }

  public int getLevelId()
  {
    return levelId;
  }

  public int[] getMembers()
  {
    return members;
  }
}
