/*
 * Names one port of a logical router level by router name, level ID and port number, as an
 * immutable serializable value.
 */
package com.briberia.icontrol.system.remote;

import java.io.Serializable;

/**
 * A source or destination of a logical router level.
 */
public class LogicalPort implements Serializable
{
  private static final long serialVersionUID = 1L;

  public final String logicalRouterName;
  public final int logicalLevelID;
  public final int logicalPortNo;

  public LogicalPort(String logicalRouterName, int logicalLevelID, int logicalPortNo)
  {
    this.logicalRouterName = logicalRouterName;
    this.logicalLevelID = logicalLevelID;
    this.logicalPortNo = logicalPortNo;
  }

  @Override
  public String toString()
  {
    // For example, router "R", level 2, port 5 gives "R/LV2/5".
    return logicalRouterName + "/LV" + logicalLevelID + "/" + logicalPortNo;
  }
}
