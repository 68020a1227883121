package com.briberia.icontrol.routers.exceptions;

/**
 * The source may not be routed to the destination.
 */
public class ExclusionException extends RouterException
{
  private static final long serialVersionUID = 1L;

  public ExclusionException(String message)
  {
    super(message);
  }
}
