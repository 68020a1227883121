/*
 * Serializable holder of a device's long ID string, compared and hashed by that string so it can
 * key maps and sets.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

/**
 * The long, system-wide ID of a device.
 */
public class MirandaLongID implements Serializable
{
  private static final long serialVersionUID = 1L;

  public String longId;

  public MirandaLongID(String longId)
  {
    this.longId = longId;
  }

  @Override
  public boolean equals(Object o)
  {
    // String.valueOf turns a null ID into text, so two null IDs compare equal and hash alike
    // instead of throwing.
    return o instanceof MirandaLongID && String.valueOf(longId).equals(String.valueOf(((MirandaLongID) o).longId));
  }

  @Override
  public int hashCode()
  {
    return String.valueOf(longId).hashCode();
  }

  @Override
  public String toString()
  {
    return longId;
  }
}
