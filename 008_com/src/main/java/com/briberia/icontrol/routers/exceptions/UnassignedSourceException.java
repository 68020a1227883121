package com.briberia.icontrol.routers.exceptions;

/**
 * The source has no physical port.
 */
public class UnassignedSourceException extends RouterException
{
  private static final long serialVersionUID = 1L;

  public UnassignedSourceException(String message)
  {
    super(message);
  }
}
