package com.briberia.icontrol.system.impl;

import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Input;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/**
 * A port that keeps its connections.
 */
public abstract class AbstractOutput implements Output
{
  private final Equipment equipment;
  private final String id;
  private final List<Connection> connections = new ArrayList<Connection>();
  private String label;
  private boolean internalPort;

  protected AbstractOutput(Equipment equipment, String id)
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
    return connections.toArray(new Connection[connections.size()]);
  }

  public Input[] getConnectedInputs()
  {
    Connection[] c = getConnections();
    Input[] result = new Input[c.length];
    for (int i = 0; i < c.length; i++)
      result[i] = c[i].getInput();
    return result;
  }

  public boolean isAutoUpdateOutput()
  {
    return true;
  }

  public boolean isConnectedTo(Input input)
  {
    for (Connection c : getConnections())
      if (c.getInput() == input)
        return true;
    return false;
  }

  public synchronized void addConnection(Connection connection)
  {
    connections.add(connection);
  }

  public synchronized void removeConnection(Connection connection)
  {
    connections.remove(connection);
  }

  /**
   * Tells what is downstream of this output that its source changed: each output of the equipment
   * cabled to it that uses the connected input and follows its source hears it, and so on down
   * the graph; each output hears it once, so loops end.
   */
  protected void propagateSourceChangedEvent()
  {
    propagateSourceChangedEvent(new HashSet<Output>());
  }

  private void propagateSourceChangedEvent(Set<Output> reached)
  {
    for (Input input : getConnectedInputs())
      for (Output o : input.getEquipment().getOutputsUsingInput(input))
        if (o instanceof AbstractOutput && o.isAutoUpdateOutput() && reached.add(o))
        {
          ((AbstractOutput) o).sourceChanged();
          ((AbstractOutput) o).propagateSourceChangedEvent(reached);
        }
  }

  /** Called when the source routed to this output changed upstream. */
  protected void sourceChanged()
  {
  }

  @Override
  public String toString()
  {
    return equipment.getUUID() + "/" + id;
  }
}
