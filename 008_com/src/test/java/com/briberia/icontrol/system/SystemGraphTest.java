/*
 * Builds a configuration with physical levels a and b and a logical router L whose destination 1
 * sits on a's out2. It derives system graph data from that configuration, adds one valid cable and
 * one to a missing port, and round-trips the graph through XML. It then rebuilds the graph inside
 * `RouterManager` and checks the equipment count, the single remaining cable, the upstream search
 * and the logical name lookup. Finally it removes the cable and checks that the search comes back
 * empty and the graph reports itself modified.
 */
package com.briberia.icontrol.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.system.ICRouterRuntimeEquipmentFactory;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.icontrol.system.config.ConnectionData;
import com.briberia.icontrol.system.config.SystemGraphConfigParser;
import com.briberia.icontrol.system.config.SystemGraphData;
import com.briberia.icontrol.system.remote.LogicalPort;
import com.briberia.icontrol.system.remote.PhysicalPort;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyser;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.After;
import org.junit.Test;

/**
 * Two physical router levels in cascade: output 2 of level 1 is cabled to input 1 of level 2.
 * The path search finds, for an input of level 2, the output cabled to it and the outputs of level
 * 1 upstream; the analyser names the logical destination mapped on the found output.
 */
public class SystemGraphTest
{
  @After
  public void tearDown()
  {
    RouterManager.getInstance().stop();
  }

  @Test
  public void savedGraphIsRebuiltAndSearchedUpstream() throws Exception
  {
    RouterManagerData data = new RouterManagerData("RM");
    PhysicalRouterData pr = new PhysicalRouterData("P", "", false, false, false);
    pr.addLevel(new PhysicalLevelData("a", 1, new String[2], new String[3], 1, 0, null, false, false, -1));
    pr.addLevel(new PhysicalLevelData("b", 2, new String[2], new String[2], 2, 0, null, false, false, -1));
    data.addPhysicalRouter(pr);
    String a = PhysicalRouterLevelEquipmentData.getEquipmentUUID("P", 1);
    String b = PhysicalRouterLevelEquipmentData.getEquipmentUUID("P", 2);
    // Only index 1 of the three destination ports is mapped, to a's out2, so the analyser later
    // reports port number 1. The null entries stay unmapped.
    LogicalRouterData lr = new LogicalRouterData("L", 2, 3, 4, false, false, false, false);
    lr.addLevel(new LogicalLevelData("v", 0, null, null, null,
                                     new PhysicalPortData[] { null, new PhysicalPortData(a, "out2"), null }, null, false, false));
    data.addLogicalRouter(lr);

    // Graph data is derived from the router configuration first, and cables are added afterwards.
    SystemGraphData graphData = SystemGraphConfigHelper.createSystemGraphData(data);
    graphData.addConnection(new ConnectionData(a, "out2", b, "in1", false));
    graphData.addConnection(new ConnectionData(a, "out9", b, "in1", false)); // no such port: dropped
    StringWriter xml = new StringWriter();
    graphData.saveConfig(new PrintWriter(xml));
    // Only the graph comes from the parsed copy. The physical and logical routers are added from
    // the original data.
    SystemGraphConfigParser parser = new SystemGraphConfigParser();
    parser.doParse(new StringReader(xml.toString()));

    System.setProperty(EquipmentFactoryManager.FACTORY_PROPERTY, ICRouterRuntimeEquipmentFactory.class.getName());
    RouterManager m = RouterManager.getInstance();
    m.addPhysicalRouters(data);
    SystemGraph graph = SystemGraph.createSystemGraph(parser.getSystemGraphData());
    m.setSystemGraph(graph);
    m.addLogicalRouters(data);
    // One equipment per physical level, a and b.
    assertEquals(2, graph.getEquipments().size());
    Input in1 = graph.getEquipment(b).getInput("in1");
    // Only the out2 cable remains after the graph is built from the parsed data.
    assertEquals(1, in1.getConnections().length);

    RemoteSystemGraphAnalyser analyser = new RemoteSystemGraphAnalyser(m);
    PhysicalPort[] up = analyser.getConnectedPorts(new PhysicalPort(PhysicalPort.INPUT, b, "in1"));
    assertEquals(1, up.length); // level a's inputs have no cables upstream
    assertEquals("out2", up[0].portID);
    // Maps the found physical output back to router L, destination index 1.
    LogicalPort port = analyser.getLogicalPort(up[0]);
    assertEquals("L", port.logicalRouterName);
    assertEquals(1, port.logicalPortNo);
    // Level b's out1 has no logical destination mapped on it, so the lookup returns null.
    assertNull(analyser.getLogicalPort(new PhysicalPort(PhysicalPort.OUTPUT, b, "out1")));

    // Removing the only cable makes the same search return nothing and sets the graph's modified
    // flag.
    graph.removeConnection(in1.getConnections()[0]);
    assertEquals(0, analyser.getConnectedPorts(new PhysicalPort(PhysicalPort.INPUT, b, "in1")).length);
    assertEquals(true, graph.isModified());
  }
}
