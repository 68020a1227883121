package com.briberia.icontrol.routers.common.commands;

/**
 * Several commands sent as one.
 */
public interface GroupCommand extends RouterCommand
{
  void addCommand(RouterCommand command);
  RouterCommand[] getCommands();
}
