package com.briberia.icontrol.routers.common.commands;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects commands in the order they are added; its type is that of a plain change (0).
 */
public class GroupCommandImpl implements GroupCommand
{
  private static final long serialVersionUID = 1L;

  private final List<RouterCommand> commands = new ArrayList<RouterCommand>();

  public synchronized void addCommand(RouterCommand command)
  {
    commands.add(command);
  }

  public synchronized RouterCommand[] getCommands()
  {
    return commands.toArray(new RouterCommand[commands.size()]);
  }

  public int getType()
  {
    return 0;
  }

  @Override
  public String toString()
  {
    return "GroupCommand" + commands;
  }
}
