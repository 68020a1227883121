package com.briberia.icontrol.system;

import com.briberia.icontrol.system.config.ConnectionData;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.icontrol.system.config.SystemGraphData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The equipment of a system, keyed by UUID, and the cables between them. Every change marks the
 * graph modified.
 */
public class SystemGraph
{
  private static final Log log = LogFactory.getLog(SystemGraph.class);

  private final Map<String, Equipment> equipments = new LinkedHashMap<String, Equipment>();
  private final List<Connection> connections = new ArrayList<Connection>();
  private boolean modified;

  /**
   * Builds the equipment with the factory of EquipmentFactoryManager and joins the saved
   * connections; equipment the factory does not know and connections to missing ports are
   * logged and left out.
   */
  public static SystemGraph createSystemGraph(SystemGraphData data)
  {
    SystemGraph graph = new SystemGraph();
    if (data == null)
      return graph;
    EquipmentFactory factory = EquipmentFactoryManager.getFactory();
    for (EquipmentData d : data.getEquipments())
    {
      Equipment e = factory.createEquipment(d.getType(), d.getParameters());
      if (e == null)
        log.warn("createSystemGraph - unknown equipment type " + d.getType() + " " + d.getParameters());
      else
        graph.addEquipment(e);
    }
    for (ConnectionData c : data.getConnections())
    {
      Equipment out = graph.getEquipment(c.getOutputEquipmentUUID());
      Equipment in = graph.getEquipment(c.getInputEquipmentUUID());
      Output o = out == null ? null : out.getOutput(c.getOutputID());
      Input i = in == null ? null : in.getInput(c.getInputID());
      if (o == null || i == null)
        log.warn("createSystemGraph - dropping connection to a missing port: " + c.getOutputEquipmentUUID() + "/" + c.getOutputID()
                 + " -> " + c.getInputEquipmentUUID() + "/" + c.getInputID());
      else
        graph.addConnection(new Connection(o, i, c.isInternalConnection()));
    }
    graph.modified = false;
    return graph;
  }

  public synchronized void addEquipment(Equipment equipment)
  {
    equipments.put(equipment.getUUID(), equipment);
    modified = true;
  }

  public synchronized Equipment getEquipment(String uuid)
  {
    return equipments.get(uuid);
  }

  public synchronized Collection<Equipment> getEquipments()
  {
    return new ArrayList<Equipment>(equipments.values());
  }

  public synchronized void addConnection(Connection connection)
  {
    connections.add(connection);
    connection.getOutput().addConnection(connection);
    connection.getInput().addConnection(connection);
    modified = true;
  }

  public synchronized void removeConnection(Connection connection)
  {
    if (connections.remove(connection))
    {
      connection.getOutput().removeConnection(connection);
      connection.getInput().removeConnection(connection);
      modified = true;
    }
  }

  public synchronized boolean isModified()
  {
    return modified;
  }

  public synchronized void setModified(boolean modified)
  {
    this.modified = modified;
  }

  /**
   * The outputs that can feed the input, following cables upstream and, inside each equipment,
   * the inputs assignable to the output it reached. Outputs are listed nearest first; each
   * equipment port is visited once, so loops end.
   */
  public synchronized List<Output> findUpstreamOutputs(Input input)
  {
    List<Output> result = new ArrayList<Output>();
    List<Input> queue = new ArrayList<Input>();
    queue.add(input);
    for (int k = 0; k < queue.size(); k++)
      for (Output o : queue.get(k).getConnectedOutputs())
      {
        if (result.contains(o))
          continue;
        result.add(o);
        Input[] feeding = o.getEquipment().getInputsAssignableToOutput(o);
        if (feeding != null)
          for (Input i : feeding)
            if (i != null && !queue.contains(i))
              queue.add(i);
      }
    return result;
  }

  /** The saved form of this graph. */
  public synchronized SystemGraphData getSystemGraphData()
  {
    SystemGraphData data = new SystemGraphData();
    for (Equipment e : equipments.values())
      data.addEquipment(e.getEquipmentData());
    for (Connection c : connections)
      data.addConnection(new ConnectionData(c.getOutput().getEquipment().getUUID(), c.getOutput().getID(),
                                            c.getInput().getEquipment().getUUID(), c.getInput().getID(),
                                            c.isInternalConnection()));
    return data;
  }
}
