/*
 * Parses a system graph XML document into a SystemGraphData. Each equipment element becomes an
 * EquipmentData built from its type and its param name/value pairs, and each connection element
 * becomes a ConnectionData. getSystemGraphData returns null until a parse succeeds.
 */
package com.briberia.icontrol.system.config;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the XML written by SystemGraphData.saveConfig.
 */
public class SystemGraphConfigParser
{
  private SystemGraphData systemGraphData;

  public void doParse(Reader reader) throws Exception
  {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement();
    SystemGraphData data = new SystemGraphData();
    // getElementsByTagName searches all descendants in document order, so nesting depth does not
    // matter.
    NodeList list = root.getElementsByTagName("equipment");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element e = (Element) list.item(i);
      Map<String, String> params = new HashMap<String, String>();
      NodeList ps = e.getElementsByTagName("param");
      for (int j = 0; j < ps.getLength(); j++)
      {
        Element p = (Element) ps.item(j);
        // A repeated param name keeps its last value, and a missing attribute reads as an empty
        // string.
        params.put(p.getAttribute("name"), p.getAttribute("value"));
      }
      data.addEquipment(new EquipmentData(e.getAttribute("type"), params));
    }
    list = root.getElementsByTagName("connection");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element c = (Element) list.item(i);
      // Boolean.parseBoolean gives false for anything but "true" in any case, including a missing
      // attribute.
      data.addConnection(new ConnectionData(c.getAttribute("outputEquipment"), c.getAttribute("output"),
                                            c.getAttribute("inputEquipment"), c.getAttribute("input"),
                                            Boolean.parseBoolean(c.getAttribute("internal"))));
    }
    // Set only after the whole document is read, so a failed parse leaves the earlier result in
    // place.
    systemGraphData = data;
  }

  public SystemGraphData getSystemGraphData()
  {
    return systemGraphData;
  }
}
