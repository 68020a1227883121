/*
 * Gives equipment a fixed UUID, which also serves as its friendly name, and an enabled flag that
 * starts false. Visibility and dispose are defaults that subclasses may override.
 */
package com.briberia.icontrol.system.impl;

import com.briberia.icontrol.system.Equipment;

/**
 * Base of equipment: its UUID and enabled state. Equipment is visible unless it says otherwise.
 */
public abstract class AbstractEquipment implements Equipment
{
  protected final String uuid;
  private boolean enabled;

  protected AbstractEquipment(String uuid)
  {
    this.uuid = uuid;
  }

  public String getUUID()
  {
    return uuid;
  }

  public String getFriendlyName()
  {
    return uuid;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public boolean isVisible()
  {
    return true;
  }

  public void dispose()
  {
  }

  @Override
  public String toString()
  {
    // Prints as the simple class name followed by the UUID in brackets.
    return getClass().getSimpleName() + "[" + uuid + "]";
  }
}
