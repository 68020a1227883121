package com.briberia.icontrol.routers.exceptions;

import java.rmi.RemoteException;

/**
 * A request to a router failed.
 */
public class RouterException extends RemoteException
{
  private static final long serialVersionUID = 1L;

  public RouterException(String message)
  {
    super(message);
  }
}
