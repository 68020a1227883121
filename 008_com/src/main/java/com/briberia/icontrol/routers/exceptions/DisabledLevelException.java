package com.briberia.icontrol.routers.exceptions;

/**
 * The level is disabled: the router behind it is not reachable.
 */
public class DisabledLevelException extends RouterException
{
  private static final long serialVersionUID = 1L;

  public DisabledLevelException(String message)
  {
    super(message);
  }
}
