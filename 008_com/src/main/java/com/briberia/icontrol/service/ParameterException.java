package com.briberia.icontrol.service;

/**
 * A value given to a call is out of its range or malformed.
 */
public class ParameterException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ParameterException(String message)
  {
    super(message);
  }
}
