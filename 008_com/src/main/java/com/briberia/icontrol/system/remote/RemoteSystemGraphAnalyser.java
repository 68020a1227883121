/*
 * Answers the JMX queries about physical ports from the router manager's system graph and logical
 * routers, read afresh on each call with no state kept between calls. getConnectedPorts resolves
 * the port in the graph and returns either the outputs upstream of an input or the inputs cabled
 * to an output. getLogicalPort searches the source or destination map of every logical level for
 * an entry with the same equipment UUID and port ID.
 */
package com.briberia.icontrol.system.remote;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.service.LogicalLevelImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.SystemGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the router manager's system graph and logical routers.
 */
public class RemoteSystemGraphAnalyser implements RemoteSystemGraphAnalyserMBean
{
  public static final String MBEAN_NAME = RemoteSystemGraphAnalyserMBean.MBEAN_NAME;

  private final RouterManager routerManager;

  public RemoteSystemGraphAnalyser(RouterManager routerManager)
  {
    this.routerManager = routerManager;
  }

  public PhysicalPort[] getConnectedPorts(PhysicalPort port)
  {
    SystemGraph graph = routerManager.getSystemGraph();
    Equipment e = graph.getEquipment(port.equipmentUUID);
    List<PhysicalPort> result = new ArrayList<PhysicalPort>();
    // An unknown equipment, an unknown port ID or a direction other than INPUT or OUTPUT skips
    // both branches and yields an empty array, never null.
    if (e != null && port.direction == PhysicalPort.INPUT && e.getInput(port.portID) != null)
      for (Output o : graph.findUpstreamOutputs(e.getInput(port.portID)))
        result.add(new PhysicalPort(PhysicalPort.OUTPUT, o.getEquipment().getUUID(), o.getID()));
    else if (e != null && port.direction == PhysicalPort.OUTPUT && e.getOutput(port.portID) != null)
      for (Input i : e.getOutput(port.portID).getConnectedInputs())
        result.add(new PhysicalPort(PhysicalPort.INPUT, i.getEquipment().getUUID(), i.getID()));
    return result.toArray(new PhysicalPort[result.size()]);
  }

  public LogicalPort getLogicalPort(PhysicalPort port)
  {
    for (LogicalRouter r : routerManager.getLogicalRouters())
      for (int levelId : r.getLevelIds())
      {
        Level l = r.getLevel(levelId);
        if (!(l instanceof LogicalLevelImpl))
          continue;
        // An output is searched among the level's destinations and an input among its sources. The
        // index n in that map becomes the logical port number.
        Object[] map = port.direction == PhysicalPort.OUTPUT ? ((LogicalLevelImpl) l).getLDestMapping() : ((LogicalLevelImpl) l).getLSourceMapping();
        for (int n = 0; n < map.length; n++)
        {
          if (map[n] == null)
            continue;
          // A non-null entry that is not an Output is cast to Input.
          String uuid = map[n] instanceof Output ? ((Output) map[n]).getEquipment().getUUID() : ((Input) map[n]).getEquipment().getUUID();
          String id = map[n] instanceof Output ? ((Output) map[n]).getID() : ((Input) map[n]).getID();
          // The first match wins, in router order and then level order. The method returns null
          // when no logical level maps the port.
          if (uuid.equals(port.equipmentUUID) && id.equals(port.portID))
            return new LogicalPort(r.getRouterName(), levelId, n);
        }
      }
    return null;
  }
}
