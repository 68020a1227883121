/*
 * Holds an input's owner, ID, label, internal flag and list of connections. SystemGraph adds and
 * removes connections here when cables change. Access to the list is synchronized on the input,
 * and readers get a copy, so the list can change while a copy is walked.
 */
package com.briberia.icontrol.system.impl;

import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

import java.util.ArrayList;
import java.util.List;

/**
 * A port that keeps its connections.
 */
public abstract class AbstractInput implements Input
{
  private final Equipment equipment;
  private final String id;
  private final List<Connection> connections = new ArrayList<Connection>();
  private String label;
  private boolean internalPort;

  protected AbstractInput(Equipment equipment, String id)
  {
    this.equipment = equipment;
    this.id = id;
  }

  public String getID()
  {
    return id;
  }

  public Equipment getEquipment()
  {
    return equipment;
  }

  public String getFriendlyName()
  {
    // The friendly name is the ID unless a subclass overrides it.
    return id;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public boolean isInternalPort()
  {
    return internalPort;
  }

  public void setInternalPort(boolean internalPort)
  {
    this.internalPort = internalPort;
  }

  public synchronized Connection[] getConnections()
  {
    // Returns a snapshot array that does not see later changes to the list.
    return connections.toArray(new Connection[connections.size()]);
  }

  public Output[] getConnectedOutputs()
  {
    Connection[] c = getConnections();
    // Keeps the same order and length as the connections, including a connection that was added
    // twice.
    Output[] result = new Output[c.length];
    for (int i = 0; i < c.length; i++)
      result[i] = c[i].getOutput();
    return result;
  }

  public synchronized void addConnection(Connection connection)
  {
    connections.add(connection);
  }

  public synchronized void removeConnection(Connection connection)
  {
    // Removes only the first equal entry; removing an absent connection does nothing.
    connections.remove(connection);
  }

  @Override
  public String toString()
  {
    return equipment.getUUID() + "/" + id;
  }
}
