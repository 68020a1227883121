/*
 * Holds a view's name with the source and destination numbers it shows; both arrays are kept and
 * returned as passed, so a caller editing one changes the view.
 */
package com.briberia.icontrol.routers.common;

import java.io.Serializable;

/**
 * A named subset of a router's sources and destinations shown to a user.
 */
public class RouterView implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String viewName;
  private final int[] sources;
  private final int[] destinations;

  public RouterView(String viewName, int[] sources, int[] destinations)
  {
    this.viewName = viewName;
    this.sources = sources;
    this.destinations = destinations;
  }

  public String getViewName()
  {
    return viewName;
  }

  public int[] getSources()
  {
    return sources;
  }

  public int[] getDestinations()
  {
    return destinations;
  }
}
