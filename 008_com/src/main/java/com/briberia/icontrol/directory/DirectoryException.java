package com.briberia.icontrol.directory;

/**
 * The directory cannot be read or written.
 */
public class DirectoryException extends Exception
{
  private static final long serialVersionUID = 1L;

  public DirectoryException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
