/*
 * Callback interface whose single method receives each crosspoint change as a CrosspointCommand.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.CrosspointCommand;

/**
 * Told of crosspoint changes.
 */
public interface CrosspointListener
{
  void handleCrosspoint(CrosspointCommand command);
}
