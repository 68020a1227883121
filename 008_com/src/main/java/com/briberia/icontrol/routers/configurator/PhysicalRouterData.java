/*
 * Holds one physical router's configuration: its name, the driver to run it, port settings and an
 * ordered list of level data. The driver value may be a registered driver name or a class name;
 * RouterManager resolves it and passes the port properties to the driver's init. getLevel returns
 * the first level with a matching ID.
 */
package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * The configuration of a physical router: the driver class that runs it, its port (type and
 * properties, e.g. "serial" with "port") and its levels.
 */
public class PhysicalRouterData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String routerName;
  private final String driverClass;
  /**
   * In the shown code this is only written out by saveConfig.
   */
  private final boolean redundant;
  private boolean isNew;
  private boolean modified;
  /**
   * Starts as "" so that saveConfig writes an empty attribute; esc would turn a null into the text
   * "null".
   */
  private String portType = "";
  /**
   * Returned as the live object: setPortProperty writes into it, and RouterManager hands this same
   * object to the driver.
   */
  private final Properties portProperties = new Properties();
  private final List<PhysicalLevelData> levels = new ArrayList<PhysicalLevelData>();

  public PhysicalRouterData(String routerName, String driverClass, boolean redundant, boolean isNew, boolean modified)
  {
    this.routerName = routerName;
    this.driverClass = driverClass;
    this.redundant = redundant;
    this.isNew = isNew;
    this.modified = modified;
  }

  public String getRouterName()
  {
    return routerName;
  }

  public String getDriverClass()
  {
    return driverClass;
  }

  public boolean isRedundant()
  {
    return redundant;
  }

  public void setNew(boolean isNew)
  {
    this.isNew = isNew;
  }

  public boolean isNew()
  {
    return isNew;
  }

  public void setModified(boolean modified)
  {
    this.modified = modified;
  }

  public boolean isModified()
  {
    return modified;
  }

  public String getPortType()
  {
    return portType;
  }

  public void setPortType(String portType)
  {
    this.portType = portType;
  }

  public void setPortProperty(String name, String value)
  {
    portProperties.setProperty(name, value);
  }

  public Properties getPortProperties()
  {
    return portProperties;
  }

  public void addLevel(PhysicalLevelData level)
  {
    levels.add(level);
  }

  public PhysicalLevelData getLevel(int levelId)
  {
    for (PhysicalLevelData l : levels)
      if (l.getLevelId() == levelId)
        return l;
    return null;
  }

  public Collection<PhysicalLevelData> getLevels()
  {
    return levels;
  }
}
