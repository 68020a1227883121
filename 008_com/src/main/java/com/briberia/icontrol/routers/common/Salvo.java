/*
 * Collects the crosspoint commands of a salvo in the order added; getCrosspoints returns the live
 * list, so adding through it or through addCrosspoint changes the same salvo.
 */
package com.briberia.icontrol.routers.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.briberia.icontrol.routers.common.commands.CrosspointCommand;

/**
 * A named list of takes applied together.
 */
public class Salvo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String name;
  private final List<CrosspointCommand> crosspoints = new ArrayList<CrosspointCommand>();

  public Salvo(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void addCrosspoint(CrosspointCommand crosspoint)
  {
    // Duplicates are kept.
    crosspoints.add(crosspoint);
  }

  public List<CrosspointCommand> getCrosspoints()
  {
    return crosspoints;
  }
}
