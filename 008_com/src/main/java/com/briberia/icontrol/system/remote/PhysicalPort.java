package com.briberia.icontrol.system.remote;

import java.io.Serializable;

/**
 * A port of the system graph named for remote callers: its direction (INPUT or OUTPUT), the
 * equipment UUID and the port ID.
 */
public class PhysicalPort implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final int OUTPUT = 0;
  public static final int INPUT = 1;

  public final int direction;
  public final String equipmentUUID;
  public final String portID;

  public PhysicalPort(int direction, String equipmentUUID, String portID)
  {
    this.direction = direction;
    this.equipmentUUID = equipmentUUID;
    this.portID = portID;
  }

  @Override
  public String toString()
  {
    return (direction == INPUT ? "in " : "out ") + equipmentUUID + "/" + portID;
  }
}
