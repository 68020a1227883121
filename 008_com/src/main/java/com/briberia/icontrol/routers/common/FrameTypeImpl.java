package com.briberia.icontrol.routers.common;

import java.io.Serializable;

/**
 * A named frame size; the type number names the kind of frame.
 */
public class FrameTypeImpl implements FrameType, Serializable
{
  private static final long serialVersionUID = 1L;

  private static final String[] TYPE_NAMES = { "Generic", "Serial", "KX Router Card" };

  private final String name;
  private final int numberOfSources;
  private final int numberOfDestinations;
  private final int type;

  public FrameTypeImpl(String name, int numberOfSources, int numberOfDestinations, int type)
  {
    this.name = name;
    this.numberOfSources = numberOfSources;
    this.numberOfDestinations = numberOfDestinations;
    this.type = type;
  }

  /** The name of a kind of frame; unknown kinds are named by their number. */
  public static String getNameForType(int type)
  {
    return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "Type " + type;
  }

  public String getName()
  {
    return name;
  }

  public int getNumberOfSources()
  {
    return numberOfSources;
  }

  public int getNumberOfDestinations()
  {
    return numberOfDestinations;
  }

  public int getType()
  {
    return type;
  }
}
