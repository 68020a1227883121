package com.briberia.icontrol.routers.common.commands;

import java.io.Serializable;

/**
 * A change of a router's state, sent to its listeners and to remote clients.
 */
public interface RouterCommand extends Serializable
{
  /** The kind of change; each command type documents its values (0 is the plain change). */
  int getType();
}
