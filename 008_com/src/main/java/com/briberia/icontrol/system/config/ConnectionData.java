/*
 * Immutable, serializable record of one cable that names its ends by equipment UUID and port ID
 * rather than by object. This lets it be written out and joined again to rebuilt equipment. When a
 * graph is rebuilt, a record whose ends cannot be found is dropped.
 */
package com.briberia.icontrol.system.config;

import java.io.Serializable;

/**
 * The saved form of a connection, by equipment UUIDs and port IDs.
 */
public class ConnectionData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String outputEquipmentUUID;
  private final String outputID;
  private final String inputEquipmentUUID;
  private final String inputID;
  private final boolean internalConnection;

  /**
   * Arguments give the output end first and then the input end, matching the connection attributes
   * that SystemGraphData writes.
   */
  public ConnectionData(String outputEquipmentUUID, String outputID, String inputEquipmentUUID, String inputID, boolean internalConnection)
  {
    this.outputEquipmentUUID = outputEquipmentUUID;
    this.outputID = outputID;
    this.inputEquipmentUUID = inputEquipmentUUID;
    this.inputID = inputID;
    this.internalConnection = internalConnection;
  }

  public String getOutputEquipmentUUID()
  {
    return outputEquipmentUUID;
  }

  public String getOutputID()
  {
    return outputID;
  }

  public String getInputEquipmentUUID()
  {
    return inputEquipmentUUID;
  }

  public String getInputID()
  {
    return inputID;
  }

  public boolean isInternalConnection()
  {
    return internalConnection;
  }
}
