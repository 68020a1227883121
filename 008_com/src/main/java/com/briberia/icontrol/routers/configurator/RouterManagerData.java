/*
 * Holds the whole router configuration: frame types keyed by name, a driver name table, and
 * ordered lists of physical and logical router data. Lookups by name or ID scan the lists and
 * return the first match, and checkValidity rejects duplicates.
 * RouterManager.loadRouterManagerData consumes the object. saveConfig writes it as XML in a fixed
 * order: frame types, drivers, physical routers with their port properties and levels, then
 * logical routers with their levels. Every text value goes through esc.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.exceptions.RouterException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The whole router configuration: frame types, driver names, physical and logical routers.
 * saveConfig writes the XML that StaticRouterConfigParser reads back.
 */
public class RouterManagerData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String routerManagerName;
  /**
   * Keyed by frame type name; addFrameType replaces an existing type of the same name.
   */
  private final Map<String, FrameType> frameTypes = new LinkedHashMap<String, FrameType>();
  /**
   * Raw maps, replaceable through their setters; saveConfig writes both keys and values as text
   * through esc.
   */
  private Map drivers = new LinkedHashMap();
  private Map redundancyDrivers = new LinkedHashMap();
  private final List<PhysicalRouterData> physicalRouters = new ArrayList<PhysicalRouterData>();
  private final List<LogicalRouterData> logicalRouters = new ArrayList<LogicalRouterData>();

  public RouterManagerData(String routerManagerName)
  {
    this.routerManagerName = routerManagerName;
  }

  public String getRouterManagerName()
  {
    return routerManagerName;
  }

  public void setRouterManagerName(String routerManagerName)
  {
    this.routerManagerName = routerManagerName;
  }

  public Map<String, FrameType> getFrameTypes()
  {
    return frameTypes;
  }

  public void addFrameType(FrameType frameType)
  {
    frameTypes.put(frameType.getName(), frameType);
  }

  public FrameType getFrameType(String name)
  {
    return frameTypes.get(name);
  }

  /** Driver name to driver class name. */
  public Map getDrivers()
  {
    return drivers;
  }

  public void setDrivers(Map drivers)
  {
    this.drivers = drivers;
  }

  public Map getRedundancyDrivers()
  {
    return redundancyDrivers;
  }

  public void setRedundancyDrivers(Map redundancyDrivers)
  {
    this.redundancyDrivers = redundancyDrivers;
  }

  public Collection<PhysicalRouterData> getPhysicalRouters()
  {
    return physicalRouters;
  }

  public void addPhysicalRouter(PhysicalRouterData router)
  {
    physicalRouters.add(router);
  }

  public PhysicalRouterData getPhysicalRouter(String name)
  {
    for (PhysicalRouterData r : physicalRouters)
      if (r.getRouterName().equals(name))
        return r;
    return null;
  }

  /** The physical router that owns the physical level. */
  public PhysicalRouterData getPhysicalRouter(int physicalLevelId)
  {
    for (PhysicalRouterData r : physicalRouters)
      if (r.getLevel(physicalLevelId) != null)
        return r;
    return null;
  }

  public Collection<LogicalRouterData> getLogicalRouters()
  {
    return logicalRouters;
  }

  public void addLogicalRouter(LogicalRouterData router)
  {
    logicalRouters.add(router);
  }

  public LogicalRouterData getLogicalRouter(String name)
  {
    for (LogicalRouterData r : logicalRouters)
      if (r.getRouterName().equals(name))
        return r;
    return null;
  }

  /** One more than the highest physical level ID in use. */
  public int getUniquePhysicalLevelID()
  {
    // Starts at -1 so that an empty configuration gives 0. For levels 0, 2 and 7 it gives 8.
    int max = -1;
    for (PhysicalRouterData r : physicalRouters)
      for (PhysicalLevelData l : r.getLevels())
        max = Math.max(max, l.getLevelId());
    return max + 1;
  }

  /** Router names, logical router IDs and physical level IDs must be unique. */
  public void checkValidity() throws RouterException
  {
    // Names are stored as "p:" or "l:" plus the name, so a physical and a logical router may share
    // a name, but two routers of the same kind may not.
    Set<String> names = new HashSet<String>();
    // This set first holds physical level IDs across all physical routers; it is then cleared and
    // reused for logical router IDs, so a logical router ID may equal a physical level ID.
    Set<Integer> ids = new HashSet<Integer>();
    for (PhysicalRouterData r : physicalRouters)
    {
      if (!names.add("p:" + r.getRouterName()))
        throw new RouterException("Duplicate physical router name " + r.getRouterName());
      for (PhysicalLevelData l : r.getLevels())
        if (!ids.add(l.getLevelId()))
          throw new RouterException("Duplicate physical level ID " + l.getLevelId());
    }
    ids.clear();
    for (LogicalRouterData r : logicalRouters)
    {
      if (!names.add("l:" + r.getRouterName()))
        throw new RouterException("Duplicate logical router name " + r.getRouterName());
      if (!ids.add(r.getRouterId()))
        throw new RouterException("Duplicate logical router ID " + r.getRouterId());
    }
  }

  /** Writes the configuration XML; an error of the writer underneath is thrown. */
  public void saveConfig(PrintWriter out) throws IOException
  {
    // esc turns a null name into the text "null".
    out.println("<routerManager name=\"" + esc(routerManagerName) + "\">");
    for (FrameType f : frameTypes.values())
      out.println("  <frameType name=\"" + esc(f.getName()) + "\" sources=\"" + f.getNumberOfSources() + "\" destinations=\""
        + f.getNumberOfDestinations() + "\" type=\"" + f.getType() + "\"/>");
    for (Object e : drivers.entrySet())
      out.println("  <driver name=\"" + esc(((Map.Entry) e).getKey()) + "\" class=\"" + esc(((Map.Entry) e).getValue()) + "\"/>");
    for (PhysicalRouterData r : physicalRouters)
    {
      // The driver is written as configured, whether it is a registered name or a class name.
      out.println("  <physicalRouter name=\"" + esc(r.getRouterName()) + "\" driver=\"" + esc(r.getDriverClass()) + "\" redundant=\""
        + r.isRedundant() + "\" portType=\"" + esc(r.getPortType()) + "\">");
      // stringPropertyNames also includes default properties, and Properties does not keep the
      // order the values were set in.
      for (String p : r.getPortProperties().stringPropertyNames())
        out.println("    <portProperty name=\"" + esc(p) + "\" value=\"" + esc(r.getPortProperties().getProperty(p)) + "\"/>");
      for (PhysicalLevelData l : r.getLevels())
      {
        // A level without a frame type is written with an empty frameType attribute.
        out.println("    <level name=\"" + esc(l.getLevelName()) + "\" id=\"" + l.getLevelId() + "\" frameId=\"" + l.getFrameId()
          + "\" offset=\"" + l.getOffset() + "\" frameType=\"" + esc(l.getFrameType() == null ? "" : l.getFrameType().getName())
          + "\" redundantLevelId=\"" + l.getRedundantLevelId() + "\">");
        // Labels, device IDs and aliases are parallel arrays indexed by port; the
        // PhysicalLevelData constructor gives them equal lengths.
        for (int i = 0; i < l.getSourceLabels().length; i++)
          writePort(out, "source", l.getSourceLabels()[i], l.getSrcDeviceIds()[i], l.getSrcAliases()[i]);
        for (int i = 0; i < l.getDestLabels().length; i++)
          writePort(out, "dest", l.getDestLabels()[i], l.getDestDeviceIds()[i], l.getDestAliases()[i]);
        out.println("    </level>");
      }
      out.println("  </physicalRouter>");
    }
    for (LogicalRouterData r : logicalRouters)
    {
      out.println("  <logicalRouter name=\"" + esc(r.getRouterName()) + "\" id=\"" + r.getRouterId() + "\" sources=\""
        + r.getNumberOfSources() + "\" destinations=\"" + r.getNumberOfDestinations() + "\" autoUpdateLabels=\""
        + r.isAutoUpdateLabels() + "\" hidden=\"" + r.isHidden() + "\">");
      for (LogicalLevelData l : r.getLevels())
      {
        out.println("    <level name=\"" + esc(l.getLevelName()) + "\" id=\"" + l.getLevelId() + "\">");
        writeMapped(out, "source", l.getSourceLabels(), l.getSourceMappings());
        writeMapped(out, "dest", l.getDestLabels(), l.getDestMappings());
        if (l.getEquipmentUUIDs() != null)
          for (String u : l.getEquipmentUUIDs())
            out.println("      <equipment uuid=\"" + esc(u) + "\"/>");
        out.println("    </level>");
      }
      out.println("  </logicalRouter>");
    }
    out.println("</routerManager>");
    // PrintWriter does not throw on write errors; checkError flushes and reports whether any
    // occurred, so one failure anywhere surfaces here after the whole document has been written.
    if (out.checkError())
      throw new IOException("Cannot write the router configuration");
  }

  private static void writePort(PrintWriter out, String tag, String label, int deviceId, String[] aliases)
  {
    // A null label leaves out the label attribute; deviceId is always written.
    out.print("      <" + tag + (label == null ? "" : " label=\"" + esc(label) + "\"") + " deviceId=\"" + deviceId + "\"");
    if (aliases == null || aliases.length == 0)
    {
      out.println("/>");
      return;
    }
    out.print(">");
    // Each alias becomes its own element, and a null alias becomes an empty one: {"A", null} gives
    // <alias>A</alias><alias/>.
    for (String a : aliases)
      out.print("<alias" + (a == null ? "/>" : ">" + esc(a) + "</alias>"));
    out.println("</" + tag + ">");
  }

  private static void writeMapped(PrintWriter out, String tag, String[] labels, PhysicalPortData[] map)
  {
    // One element is written per index up to the longer array, with missing entries treated as
    // null. For example, 3 labels and 5 mappings give 5 elements, the last two without a label.
    int n = Math.max(labels == null ? 0 : labels.length, map == null ? 0 : map.length);
    for (int i = 0; i < n; i++)
    {
      String label = labels != null && i < labels.length ? labels[i] : null;
      PhysicalPortData p = map != null && i < map.length ? map[i] : null;
      out.println("      <" + tag + (label == null ? "" : " label=\"" + esc(label) + "\"")
        + (p == null ? "" : " equipment=\"" + esc(p.getEquipmentUID()) + "\" port=\"" + esc(p.getPortID()) + "\"") + "/>");
    }
  }

  private static String esc(Object o)
  {
    // String.valueOf makes null into "null"; escapeXml then escapes the XML special characters, so
    // values are safe inside quoted attributes and text.
    return StringEscapeUtils.escapeXml(String.valueOf(o));
  }
}
