/*
 * Pairs a type code with the router view object itself. LogicalRouterImpl fires type 0 on every
 * add, duplicates included, and type 1 only when the view was actually in its list.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.RouterView;

/**
 * A router view was added (0) or removed (1).
 */
public class RouterViewCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final RouterView view;

  public RouterViewCommand(int type, RouterView view)
  {
    this.type = type;
    this.view = view;
  }

  public int getType()
  {
    return type;
  }

  public RouterView getView()
  {
    return view;
  }

  @Override
  public String toString()
  {
    return "RouterViewCommand[" + type + "," + view + "]";
  }
}
