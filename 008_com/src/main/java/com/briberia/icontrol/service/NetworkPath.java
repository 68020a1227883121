package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * Lookup attribute: Where a service sits in the network tree.
 */
public class NetworkPath extends AbstractEntry
{
  private static final long serialVersionUID = 1L;

  public String path;

  public NetworkPath()
  {
  }

  public NetworkPath(String path)
  {
    this.path = path;
  }
}
