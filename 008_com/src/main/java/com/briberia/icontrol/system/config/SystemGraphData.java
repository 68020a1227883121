/*
 * Collects equipment and connection records in insertion order and writes them as XML for
 * SystemGraphConfigParser to read. The getters return the live lists, so changes callers make
 * appear in this object and in saveConfig.
 */
package com.briberia.icontrol.system.config;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The saved form of a system graph; saveConfig writes the XML that SystemGraphConfigParser
 * reads.
 */
public class SystemGraphData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final List<EquipmentData> equipments = new ArrayList<EquipmentData>();
  private final List<ConnectionData> connections = new ArrayList<ConnectionData>();

  public void addEquipment(EquipmentData equipment)
  {
    equipments.add(equipment);
  }

  public void addConnection(ConnectionData connection)
  {
    connections.add(connection);
  }

  public List<EquipmentData> getEquipments()
  {
    return equipments;
  }

  public List<ConnectionData> getConnections()
  {
    return connections;
  }

  public void saveConfig(PrintWriter out)
  {
    out.println("<systemGraph>");
    for (EquipmentData e : equipments)
    {
      out.println("  <equipment type=\"" + esc(e.getType()) + "\">");
      // Parameters are written in the map's own iteration order.
      for (Iterator it = e.getParameters().entrySet().iterator(); it.hasNext();)
      {
        Map.Entry p = (Map.Entry) it.next();
        out.println("    <param name=\"" + esc(p.getKey()) + "\" value=\"" + esc(p.getValue()) + "\"/>");
      }
      out.println("  </equipment>");
    }
    // Each connection is written as one self-closing element, with internal written as true or
    // false.
    for (ConnectionData c : connections)
      out.println("  <connection outputEquipment=\"" + esc(c.getOutputEquipmentUUID()) + "\" output=\"" + esc(c.getOutputID())
        + "\" inputEquipment=\"" + esc(c.getInputEquipmentUUID()) + "\" input=\"" + esc(c.getInputID())
        + "\" internal=\"" + c.isInternalConnection() + "\"/>");
    out.println("</systemGraph>");
    // Flushes the writer but does not close it; closing is left to the caller.
    out.flush();
  }

  static String esc(Object o)
  {
    // String.valueOf turns null into the text null. escapeXml escapes markup characters such as
    // ampersand, angle brackets and quotes, so values survive as attribute text.
    return StringEscapeUtils.escapeXml(String.valueOf(o));
  }
}
