/*
 * Jini lookup entry holding the host address of a service, with the public field and public
 * no-argument constructor that entry matching uses.
 */
package com.briberia.icontrol.service;

import java.net.InetAddress;
import net.jini.entry.AbstractEntry;

/**
 * Lookup attribute: The host a service runs on.
 */
public class ServiceHost extends AbstractEntry
{
  private static final long serialVersionUID = 1L;

  public InetAddress address;

  public ServiceHost()
  {
  }

  public ServiceHost(InetAddress address)
  {
    this.address = address;
  }

  public InetAddress getAddress()
  {
    return address;
  }
}
