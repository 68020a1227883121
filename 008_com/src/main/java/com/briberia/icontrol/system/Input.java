package com.briberia.icontrol.system;

/**
 * A port of an equipment, named by an ID unique within it.
 */
public interface Input
{
  String getID();

  Equipment getEquipment();

  String getFriendlyName();

  String getLabel();

  /** An internal port joins two parts of one device and is not cabled by users. */
  boolean isInternalPort();

  Connection[] getConnections();

  Output[] getConnectedOutputs();

  void addConnection(Connection connection);

  void removeConnection(Connection connection);
}
