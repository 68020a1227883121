/*
 * Builds a RouterManagerData from router configuration XML read through a DOM parser: frame types,
 * drivers, physical routers with their port properties and levels, then logical routers with their
 * levels. Frame types are read first because each physical level looks up its frame type by name
 * in the data built so far. The result is stored only after the whole document has been read, so
 * getRouterManagerData returns null before doParse and keeps the earlier result if a parse throws.
 * Small helpers read attributes and direct children; a missing number becomes 0 and a missing
 * label becomes null.
 */
package com.briberia.icontrol.routers.common.config;

import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the router configuration XML written by RouterManagerData.saveConfig.
 */
public class StaticRouterConfigParser
{
  private RouterManagerData routerManagerData;

  public void doParse(Reader reader) throws Exception
  {
    // Each loop below reads only the direct children of its parent element, in document order.
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement();
    RouterManagerData data = new RouterManagerData(root.getAttribute("name"));
    for (Element f : children(root, "frameType"))
      data.addFrameType(new FrameTypeImpl(f.getAttribute("name"), integer(f, "sources"), integer(f, "destinations"), integer(f, "type")));
    for (Element d : children(root, "driver"))
      data.getDrivers().put(d.getAttribute("name"), d.getAttribute("class"));
    for (Element r : children(root, "physicalRouter"))
    {
      // Boolean.parseBoolean gives false for a missing redundant attribute or for any value other
      // than true (case ignored).
      PhysicalRouterData router = new PhysicalRouterData(r.getAttribute("name"), r.getAttribute("driver"),
                                                         Boolean.parseBoolean(r.getAttribute("redundant")), false, false);
      router.setPortType(r.getAttribute("portType"));
      for (Element p : children(r, "portProperty"))
        router.setPortProperty(p.getAttribute("name"), p.getAttribute("value"));
      for (Element l : children(r, "level"))
      {
        List<Element> sources = children(l, "source");
        List<Element> dests = children(l, "dest");
        // Labels are read before the level is built. Device ids and aliases are filled into the
        // level's own arrays afterwards, matched by the position of each source or dest element.
        PhysicalLevelData level = new PhysicalLevelData(l.getAttribute("name"), integer(l, "id"), labels(sources), labels(dests),
                                                        integer(l, "frameId"), integer(l, "offset"),
                                                        data.getFrameType(l.getAttribute("frameType")), false, false,
                                                        integer(l, "redundantLevelId"));
        // Source element i fills slot i of the level's arrays, so those arrays need at least as
        // many slots as there are elements.
        ports(sources, level.getSrcDeviceIds(), level.getSrcAliases());
        ports(dests, level.getDestDeviceIds(), level.getDestAliases());
        router.addLevel(level);
      }
      data.addPhysicalRouter(router);
    }
    for (Element r : children(root, "logicalRouter"))
    {
      LogicalRouterData router = new LogicalRouterData(r.getAttribute("name"), integer(r, "sources"), integer(r, "destinations"),
                                                       integer(r, "id"), false, Boolean.parseBoolean(r.getAttribute("autoUpdateLabels")),
                                                       Boolean.parseBoolean(r.getAttribute("hidden")), false);
      for (Element l : children(r, "level"))
      {
        List<Element> sources = children(l, "source");
        List<Element> dests = children(l, "dest");
        List<Element> equipments = children(l, "equipment");
        // One uuid per equipment element, in document order; a missing uuid attribute yields an
        // empty value.
        String[] uuids = new String[equipments.size()];
        for (int i = 0; i < uuids.length; i++)
          uuids[i] = equipments.get(i).getAttribute("uuid");
        // Each logical port maps to the physical port named by its equipment and port attributes,
        // or to null when it has no equipment attribute.
        router.addLevel(new LogicalLevelData(l.getAttribute("name"), integer(l, "id"), labels(sources), labels(dests),
                                             mappings(sources), mappings(dests), uuids, false, false));
      }
      data.addLogicalRouter(router);
    }
    routerManagerData = data;
  }

  public RouterManagerData getRouterManagerData()
  {
    return routerManagerData;
  }

  /**
   * Reads direct children only, unlike getElementsByTagName, which would also pick up nested
   * elements such as alias elements under a source.
   */
  private static List<Element> children(Element parent, String tag)
  {
    List<Element> r = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && ((Element) n).getTagName().equals(tag))
        r.add((Element) n);
    return r;
  }

  private static int integer(Element e, String attribute)
  {
    String v = e.getAttribute(attribute);
    // A missing attribute reads as empty and maps to 0; any other text that is not an integer
    // throws NumberFormatException. Example: id="12" gives 12, and no id gives 0.
    return v.isEmpty() ? 0 : Integer.parseInt(v);
  }

  private static String[] labels(List<Element> ports)
  {
    String[] r = new String[ports.size()];
    for (int i = 0; i < r.length; i++)
      r[i] = ports.get(i).hasAttribute("label") ? ports.get(i).getAttribute("label") : null;
    return r;
  }

  private static void ports(List<Element> ports, int[] deviceIds, String[][] aliases)
  {
    for (int i = 0; i < ports.size(); i++)
    {
      deviceIds[i] = integer(ports.get(i), "deviceId");
      List<Element> as = children(ports.get(i), "alias");
      aliases[i] = new String[as.size()];
      for (int j = 0; j < as.size(); j++)
        aliases[i][j] = as.get(j).getFirstChild() == null ? null : as.get(j).getTextContent();
    }
  }

  private static PhysicalPortData[] mappings(List<Element> ports)
  {
    PhysicalPortData[] r = new PhysicalPortData[ports.size()];
    for (int i = 0; i < r.length; i++)
      if (ports.get(i).hasAttribute("equipment"))
        r[i] = new PhysicalPortData(ports.get(i).getAttribute("equipment"), ports.get(i).getAttribute("port"));
    return r;
  }
}
