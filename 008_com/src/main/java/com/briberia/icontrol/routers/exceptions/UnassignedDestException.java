package com.briberia.icontrol.routers.exceptions;

/**
 * The destination has no physical port.
 */
public class UnassignedDestException extends RouterException
{
  private static final long serialVersionUID = 1L;

  public UnassignedDestException(String message)
  {
    super(message);
  }
}
