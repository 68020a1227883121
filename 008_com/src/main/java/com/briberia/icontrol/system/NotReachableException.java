package com.briberia.icontrol.system;

/**
 * The equipment cannot route that input to that output.
 */
public class NotReachableException extends Exception
{
  private static final long serialVersionUID = 1L;

  public NotReachableException()
  {
  }

  public NotReachableException(String message)
  {
    super(message);
  }
}
