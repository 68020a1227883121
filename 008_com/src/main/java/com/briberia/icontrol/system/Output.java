package com.briberia.icontrol.system;

/**
 * A port of an equipment, named by an ID unique within it.
 */
public interface Output
{
  String getID();

  Equipment getEquipment();

  String getFriendlyName();

  String getLabel();

  /** An internal port joins two parts of one device and is not cabled by users. */
  boolean isInternalPort();

  Connection[] getConnections();

  Input[] getConnectedInputs();

  boolean isConnectedTo(Input input);

  /** Whether the output's label follows the source routed to it. */
  boolean isAutoUpdateOutput();

  void addConnection(Connection connection);

  void removeConnection(Connection connection);
}
