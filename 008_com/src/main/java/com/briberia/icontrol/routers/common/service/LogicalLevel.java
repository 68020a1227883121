package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.Level;

/**
 * A level of a logical router.
 */
public interface LogicalLevel extends Level
{
  /** The source routed to dest, -1 when none. */
  int getDestStatus(int dest);
}
