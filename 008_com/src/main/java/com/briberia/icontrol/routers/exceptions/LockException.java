/*
 * Thrown as a RouterException, and so also as a RemoteException, for locked destinations.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * The destination is locked.
 */
public class LockException extends RouterException
{
  private static final long serialVersionUID = 1L;

  public LockException(String message)
  {
    super(message);
  }
}
