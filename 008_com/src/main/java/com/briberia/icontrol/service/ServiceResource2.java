package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * Lookup attribute: the resource a service stands for, by name and ID within a directory domain.
 */
public class ServiceResource2 extends AbstractEntry
{
  private static final long serialVersionUID = 1L;

  public String name;
  public String resourceID;
  public String domain;

  public ServiceResource2()
  {
  }

  public ServiceResource2(String name, String resourceID, String domain)
  {
    this.name = name;
    this.resourceID = resourceID;
    this.domain = domain;
  }
}
