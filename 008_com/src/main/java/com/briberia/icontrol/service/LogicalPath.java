package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * Lookup attribute: Where a service sits in the logical tree of a browser.
 */
public class LogicalPath extends AbstractEntry
{
  private static final long serialVersionUID = 1L;

  public String path;

  public LogicalPath()
  {
  }

  public LogicalPath(String path)
  {
    this.path = path;
  }
}
